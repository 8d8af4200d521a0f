/*
 * Shows a page in a dialog web view and reacts when the page navigates to a completion address.
 * That address is the game URL resource followed by the application id and "?invite_member". A
 * navigation starting with it shows a toast and, when a listener was given, sends that listener
 * GAIA_TOAST_COOKED.
 */
package com.tellelio.gaia.android.sdk.service.invitation;

import android.app.Activity;
import android.webkit.WebView;

import com.tellelio.gaia.android.constants.GaiaEventCode;
import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaDialogViewer;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;
import com.tellelio.gaia.android.sdk.util.GaiaToaster;

public class InviteFriendDialogViewer extends GaiaDialogViewer {

	/**
	 * Built by a field initializer as each viewer is created, so GaiaFactory and the resource
	 * manager must be ready before construction.
	 */
	private final String finishUrl = GaiaResourceManager._getInstance()._getString("gaia_game_url") + GaiaFactory.getGaia().getApplicationId() + "?invite_member";

	private Activity activity;

	private GaiaEventListener eventListener;

	public InviteFriendDialogViewer(Activity activity) {
		super(activity);
		this.activity = activity;
		// This constructor leaves eventListener null, so a completion only shows the toast and the
		// page load goes on.
		super.setWebViewClient(new InviteFriendWebClient());
	}

	public InviteFriendDialogViewer(Activity activity, GaiaEventListener dListener) {
		super(activity);
		this.eventListener = dListener;
		super.setEventListener(dListener);
		this.activity = activity;
		super.setWebViewClient(new InviteFriendWebClient());
	}

	@Override
	public void closeDialog() {
		super.closeDialog();
	}

	private class InviteFriendWebClient extends DefaultWebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The base client decides first; when it takes the URL, the completion check is
			// skipped.
			if (!super.shouldOverrideUrlLoading(view, url)) {

				if (url.startsWith(finishUrl)) {
					GaiaLogUtil.d("InviteFriendDialogViewer CookToast url:" + url);
					GaiaToaster._cookEntagToast(activity, GaiaFactory.getGaia().getResourceId("invite_friend_has_been_sent_message", "string"));
					// The toast is shown either way, but the load is stopped only when there is a
					// listener; without one, false lets the web view load the completion address.
					if (eventListener != null) {
						eventListener.notify(GaiaEventCode.GAIA_TOAST_COOKED, null);
						return true;
					}
				}

				return false;

			}

			return true;

		}

	}

}
