package com.hyron.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.beldatec.mi.R;
import com.google.gson.Gson;
import com.hyron.game.tools.DataSaveUtil;
import com.tellelio.gaia.android.platform.entagjp.sdk.util.GaiaWebViewer;
import com.tellelio.gaia.android.platform.entagjp.sdk.util.GaiaSubWebViewer;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.restful.core.people.PeopleAPI;
import com.unity3d.player.UnityPlayer;

import jp.co.velmetia.gaia.android.sdk.unity.GaiaUnity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.channel.ChannelAccount;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

	private static final String AVATAR = "http://localhost:47180/gaia/avatar/u1001.png";

	private Gaia gaia;

	@Before
	public void setUp() {
		// Set first in each test; tearDown clears it so no account leaks into the next test.
		System.setProperty(ChannelAccount.SETTING, "u1001|Taro|" + AVATAR);
		GaiaUnity.Initialize();
		GaiaUnity.SetCallbackObjectName("GaiaObject");
		// Cleared under the same lock that lastUnityMessage reads with, so message counts start
		// from zero in each test.
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
		gaia = GaiaFactory.getGaia();
	}

	@After
	public void tearDown() {
		System.clearProperty(ChannelAccount.SETTING);
	}

	/** Answers the channel's sign-in dialog: sign in, or cancel. */
	private static void answerSignIn(boolean signIn) {
		// The first idle shows the posted dialog; the second runs whatever the click posted back
		// to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(signIn ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The newest message to Unity, as a map; waits for the async requests' answer. */
	private static Map<?, ?> lastUnityMessage(int count) throws InterruptedException {
		// Polls at most 500 times 10 ms, about 5 seconds, idling the looper each round so posted
		// callbacks can add messages.
		for (int i = 0; i < 500 && UnityPlayer.messages.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		synchronized (UnityPlayer.messages) {
			// An exact count, so an extra or missing message fails the test.
			assertEquals(count, UnityPlayer.messages.size());
			// Element 2 of each message array is the JSON payload; count 3 reads
			// messages.get(2)[2].
			return new Gson().fromJson(UnityPlayer.messages.get(count - 1)[2], Map.class);
		}
	}

	@Test
	public void loginFromUnityStoresThePlayerAndReportsSuccess() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// Precondition: nobody is signed in before the login starts.
		assertFalse(gaia.isLoggedIn());

		gaia.platformLogin(act, GaiaUnity.PLATFORM_LOGIN);
		answerSignIn(true);

		assertEquals("u1001", DataSaveUtil.getSharePersistent(act, "UserID"));
		assertEquals("Taro", DataSaveUtil.getSharePersistent(act, "UserNiceName"));
		assertEquals(AVATAR, DataSaveUtil.getSharePersistent(act, "UserAvatar"));
		assertTrue(gaia.isLoggedIn());
		Map<?, ?> login = lastUnityMessage(1);
		assertEquals("PlatformLogin", login.get("ApiName"));
		assertEquals("LoginSuccess", login.get("Code"));

		new PeopleAPI().getPeople(GaiaUnity.GET_USER_BASIC_INFO_SELF_ASYNC, act);
		// Count 3: the login message plus two from getPeople, the last being the user info.
		Map<?, ?> people = lastUnityMessage(3);
		assertEquals("GetUserBasicInfoSelf", people.get("ApiName"));
		assertEquals("Succeed", people.get("Status"));
		assertEquals("u1001", people.get("0_Id"));
		assertEquals("Taro", people.get("0_Nickname"));
		assertEquals(AVATAR, people.get("0_ThumbnailUrl"));
	}

	@Test
	public void cancelledLoginReportsFailure() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();

		gaia.platformLogin(act, GaiaUnity.PLATFORM_LOGIN);
		answerSignIn(false);

		assertFalse(gaia.isLoggedIn());
		// A cancelled sign-in stores no UserID at all.
		assertEquals(null, DataSaveUtil.getSharePersistent(act, "UserID"));
		assertEquals("LoginFailed", lastUnityMessage(1).get("Code"));
	}

	private static GaiaSubWebViewer openLoginLink(String target) throws Exception {
		Intent intent = new Intent().putExtra("url", "http://localhost:47180/gaia/pages/top.html");
		GaiaSubWebViewer viewer = Robolectric.buildActivity(GaiaSubWebViewer.class, intent).setup().get();
		WebView webView = findWebView(viewer.getWindow().getDecorView());
		// Calls the WebViewClient as a link tap would; the target is URL-encoded, so ?a=1 travels
		// as %3Fa%3D1.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"entag://login?url=" + URLEncoder.encode(target, "UTF-8"));
		return viewer;
	}

	/**
	 * Depth-first search of the view tree; returns the first WebView found, or null.
	 */
	private static WebView findWebView(android.view.View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView w = findWebView(g.getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	private static void assertTargetLoads(GaiaSubWebViewer viewer, String target) {
		// A successful link opens GaiaWebViewer with the target as its url extra and finishes the
		// sub viewer.
		Intent next = shadowOf(viewer).getNextStartedActivity();
		assertEquals(GaiaWebViewer.class.getName(), next.getComponent().getClassName());
		assertEquals(target, next.getStringExtra("url"));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void webPageLoginLinkSignsInThenLoadsTheTarget() throws Exception {
		String target = "http://localhost:47180/gaia/inner/mypage.html?a=1";
		GaiaSubWebViewer viewer = openLoginLink(target);
		answerSignIn(true);
		assertTargetLoads(viewer, target);

		// Once logged in, the link loads the target without asking again.
		int dialogs = ShadowAlertDialog.getShownDialogs().size();
		viewer = openLoginLink(target);
		shadowOf(Looper.getMainLooper()).idle();
		// The count taken before the second link is unchanged, so no sign-in prompt appeared.
		assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
		assertTargetLoads(viewer, target);
	}

	@Test
	public void webPageLoginLinkShowsTheErrorWhenSignInFails() throws Exception {
		// Without the property the channel has no account, so sign-in fails.
		System.clearProperty(ChannelAccount.SETTING);
		GaiaSubWebViewer viewer = openLoginLink("http://localhost:47180/gaia/pages/mypage.html");
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(viewer.getString(R.string.error_title), shadowOf(alert).getTitle().toString());
		assertEquals(viewer.getString(R.string.access_token_fail), shadowOf(alert).getMessage().toString());
		// No activity started, so the target page was not opened.
		assertEquals(null, shadowOf(viewer).getNextStartedActivity());
		assertFalse(gaia.isLoggedIn());
	}
}
