/*
 * Exercises GaiaWebViewer and GaiaSubWebViewer under Robolectric: which activity a URL is routed
 * to, the page each loads, the sub-viewer's header button and options menu, and how its
 * WebViewClient turns links into intents, service starts or a sign-in. conf reads configured URLs
 * and strings through GaiaResourceManager, and id resolves resource ids by name and type, so the
 * tests follow the configuration rather than fixed values.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldatec.mi.R;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;
import com.tellelio.gaia.android.sdk.util.service.AutoinstallService;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GaiaWebViewerTest {

	private static String conf(String key) {
		return GaiaResourceManager._getInstance()._getString(key);
	}

	@Test
	public void routesInnerUrlsToWebViewerAndOthersToSubWebViewer() {
		Activity act = Robolectric.setupActivity(Activity.class);
		// An inner URL goes to GaiaWebViewer even though startSubWebViewer was called, so routing
		// follows the URL and not the method name.
		String inner = conf("settle_url") + "pay";
		GaiaFactory.getGaia().startSubWebViewer(act, inner);
		Intent started = shadowOf(act).getNextStartedActivity();
		assertEquals(GaiaWebViewer.class.getName(), started.getComponent().getClassName());
		assertEquals(inner, started.getStringExtra("url"));

		// An outside URL goes to GaiaSubWebViewer even through startWebViewer.
		GaiaFactory.getGaia().startWebViewer(act, "http://example.test/page");
		started = shadowOf(act).getNextStartedActivity();
		assertEquals(GaiaSubWebViewer.class.getName(), started.getComponent().getClassName());
		assertEquals("http://example.test/page", started.getStringExtra("url"));
	}

	@Test
	public void webViewerShowsTopPageKeepsInnerLinksAndHandsOnOthers() {
		GaiaWebViewer viewer = Robolectric.buildActivity(GaiaWebViewer.class).setup().get();
		WebView web = viewer.getWebView();
		// With no url extra the main viewer opens the configured top page.
		assertEquals(conf("gaia_top_url"), shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// A jso_url link returns false, so the WebView loads it in place and no activity starts.
		assertTrue(!client.shouldOverrideUrlLoading(web, conf("jso_url") + "a"));
		assertNull(shadowOf(viewer).getNextStartedActivity());

		// An outside link is taken by the client and handed to GaiaSubWebViewer.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://example.test/out"));
		Intent started = shadowOf(viewer).getNextStartedActivity();
		assertEquals(GaiaSubWebViewer.class.getName(), started.getComponent().getClassName());
	}

	private static GaiaSubWebViewer subViewer(String url) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GaiaSubWebViewer.class).putExtra("url", url);
		// setup runs the full lifecycle to resumed, so the page load and view wiring are done
		// before the tests look.
		return Robolectric.buildActivity(GaiaSubWebViewer.class, i).setup().get();
	}

	private static int id(String name, String type) {
		return GaiaFactory.getGaia().getResourceId(name, type);
	}

	@Test
	public void subWebViewerShowsPageWithHeaderButtonsAndMenu() {
		GaiaSubWebViewer viewer = subViewer("http://example.test/page");
		assertEquals("http://example.test/page", shadowOf(viewer.getWebView()).getLastLoadedUrl());

		View close = viewer.findViewById(id("imv_gaia_close", "id"));
		// The close button starts with the header-close drawable; an ACTION_DOWN touch at 0,0 must
		// replace it with a BitmapDrawable.
		assertEquals(id("gaia_ic_header_close", "drawable"), shadowOf(close.getBackground()).getCreatedFromResId());
		shadowOf(close).getOnTouchListener().onTouch(close, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(close.getBackground() instanceof BitmapDrawable);

		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		// The menu is expected to hold return, reload and close in that order; selecting the third
		// finishes the viewer.
		assertEquals(viewer.getString(id("btn_return", "string")), menu.getItem(0).getTitle());
		assertEquals(viewer.getString(id("btn_reload", "string")), menu.getItem(1).getTitle());
		assertEquals(viewer.getString(id("btn_close", "string")), menu.getItem(2).getTitle());
		viewer.onOptionsItemSelected(menu.getItem(2));
		assertTrue(viewer.isFinishing());

		// For a game URL (gaia_game_url plus an app id) the third item becomes the closing-game
		// title, and the logo opens GaiaWebViewer and finishes the game viewer.
		GaiaSubWebViewer game = subViewer(conf("gaia_game_url") + "100001");
		game.onCreateOptionsMenu(menu = new RoboMenu(game));
		assertEquals(game.getString(id("btn_closing_game", "string")), menu.getItem(2).getTitle());
		game.findViewById(id("imv_gaia_logo", "id")).performClick();
		assertEquals(GaiaWebViewer.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void subWebViewerInAirplaneModeToastsAndFinishes() {
		// Airplane mode is set before the viewer is built, so it finishes during creation and
		// shows the airplane toast.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		GaiaSubWebViewer viewer = subViewer("http://example.test/page");
		assertTrue(viewer.isFinishing());
		assertEquals(viewer.getString(id("toast_airplane_mode", "string")), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linkRoutingStartsTheMatchingIntents() {
		GaiaSubWebViewer viewer = subViewer("http://example.test/page");
		WebView web = viewer.getWebView();
		WebViewClient client = shadowOf(web).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(viewer).getNextStartedActivity().getAction());
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:0123"));
		assertEquals("tel:0123", shadowOf(viewer).getNextStartedActivity().getDataString());
		// The mailto query is split: the address stays in the data, subject and the
		// percent-decoded body become extras, and cc becomes an array extra.
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.test?subject=Hi&body=Hello%20there&cc=c@d.test"));
		Intent mail = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:a@b.test", mail.getDataString());
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello there", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("c@d.test", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);

		// Older service starts are cleared so the next started service is the one this link
		// causes.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		// An .apk link starts AutoinstallService with the file name taken from the path, without
		// the "?v=2" query.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://example.test/app/game.apk?v=2"));
		Intent install = shadowOf(viewer).getNextStartedService();
		assertEquals(AutoinstallService.class.getName(), install.getComponent().getClassName());
		assertEquals("game.apk", install.getStringExtra("apk"));

		// A link into the inner site opens GaiaWebViewer and closes this sub-viewer.
		assertTrue(client.shouldOverrideUrlLoading(web, conf("inner_site_url") + "x"));
		assertEquals(GaiaWebViewer.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		assertTrue(viewer.isFinishing());

		// A custom scheme is started as an intent carrying the URL; a plain web link returns false
		// and loads in the WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "gaiagame://start"));
		assertEquals("gaiagame://start", shadowOf(viewer).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(web, "http://example.test/other"));

		// A page start shows a ProgressDialog and the matching page finish dismisses it.
		client.onPageStarted(web, "http://example.test/other", null);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		client.onPageFinished(web, "http://example.test/other");
		assertFalse(loading.isShowing());
	}

	@Test
	public void linkWithNoAppToOpenItIsHandledWithoutCrashing() {
		GaiaSubWebViewer viewer = subViewer("http://example.test/page");
		WebView web = viewer.getWebView();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// With activity checks on, Robolectric throws when no app resolves an intent; the client
		// must still take each link and keep the viewer open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:0123"));
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.test?subject=Hi"));
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void loginLinkSignsInFirstOrShowsTheError() throws Exception {
		String target = conf("inner_site_url") + "mypage";
		// The login link carries the target page URL-encoded in its url parameter.
		String link = conf("oauth_login_url") + "?url=" + URLEncoder.encode(target, "UTF-8");
		GaiaSubWebViewer viewer = subViewer("http://example.test/page");
		WebView web = viewer.getWebView();
		// With no channel.account property the sign-in fails after the looper runs and shows the
		// access-token error.
		System.clearProperty("channel.account");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(viewer.getString(R.string.access_token_fail), shadowOf(error).getMessage().toString());

		// The property is set for this second round and cleared in finally so other tests start
		// signed out.
		System.setProperty("channel.account", "u1|Player|");
		try {
			viewer = subViewer("http://example.test/page");
			web = viewer.getWebView();
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
			shadowOf(Looper.getMainLooper()).idle();
			// Confirming the alert completes the sign-in; the target page then opens in
			// GaiaWebViewer and the user counts as logged in.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(viewer).getNextStartedActivity();
			assertEquals(GaiaWebViewer.class.getName(), started.getComponent().getClassName());
			assertEquals(target, started.getStringExtra("url"));
			assertTrue(GaiaFactory.getGaia().isLoggedIn());
		} finally {
			System.clearProperty("channel.account");
		}
	}

	@Test
	public void apkLinkOpensTheBrowserWithoutAutoinstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The autoinstall metadata is turned off on the package info before the viewer is built.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putBoolean("autoinstall", false);
		GaiaSubWebViewer viewer = subViewer("http://example.test/page");
		WebView web = viewer.getWebView();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.test/game.apk"));
		// Without autoinstall the .apk link goes to an activity with the URL as its data, not to
		// AutoinstallService.
		assertEquals("http://example.test/game.apk", shadowOf(viewer).getNextStartedActivity().getDataString());
	}
}
