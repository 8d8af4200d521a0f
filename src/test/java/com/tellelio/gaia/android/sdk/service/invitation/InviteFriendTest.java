/*
 * Tests the invite dialog of InviteFriend: startInviteFriendDialog shows a Dialog holding a
 * WebView that loads the invite page built from config strings. A listener, when given, receives
 * event codes. The WebView client intercepts the game URL ending in "?invite_member", toasts the
 * sent message and reports 12, and the dialog's button closes it and reports 11. conf reads config
 * values through GaiaResourceManager, and find walks the view tree to reach the WebView and the
 * button.
 */
package com.tellelio.gaia.android.sdk.service.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

	private static String conf(String key) {
		return GaiaResourceManager._getInstance()._getString(key);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void inviteDialogSendsToastsAndReportsSentAndClosed() {
		Activity act = Robolectric.setupActivity(Activity.class);
		final List<Integer> codes = new ArrayList<Integer>();
		InviteFriend invite = new InviteFriend();
		invite.setSubject("subject=Hi");
		invite.startInviteFriendDialog(act, new GaiaEventListener() {
			@Override
			public void notify(Integer code, Map<String, Object> extras) {
				codes.add(code);
			}
		});

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
		// The subject text is appended after "&" exactly as given, and body= stays empty because
		// no body was set.
		assertEquals(conf("invite_friend_url") + "?" + conf("invite_friend_finish_url") + "&subject=Hi&body=",
				shadowOf(web).getLastLoadedUrl());

		// The URL that reports a sent invite: gaia_game_url, then the application id, then
		// "?invite_member".
		String sent = conf("gaia_game_url") + GaiaFactory.getGaia().getApplicationId() + "?invite_member";
		// true means the client handled the URL itself instead of letting the WebView load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sent));
		TextView text = ShadowToast.getLatestToast().getView().findViewById(GaiaFactory.getGaia().getResourceId("toast_text", "id"));
		assertEquals(act.getString(GaiaFactory.getGaia().getResourceId("invite_friend_has_been_sent_message", "string")), text.getText().toString());
		assertEquals(Integer.valueOf(12), codes.get(0));

		// The first Button in the dialog's tree is the one that closes it.
		find(dialog.getWindow().getDecorView(), Button.class).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Integer.valueOf(11), codes.get(1));
	}

	@Test
	public void stopClosesTheDialog() {
		InviteFriend invite = new InviteFriend();
		// This overload takes no listener, so no codes are reported.
		invite.startInviteFriendDialog(Robolectric.setupActivity(Activity.class));
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
		// Other game URLs return false, so the WebView loads them itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, conf("gaia_game_url") + "other"));
		invite.stopInviteFriendDialog();
		assertFalse(dialog.isShowing());
	}
}
