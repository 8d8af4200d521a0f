package com.tellelio.gaia.android.platform.entagjp.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaiaWebViewerTest {

	private static String conf(String key) {
		return GaiaResourceManager._getInstance()._getString(key);
	}

	@Test
	public void routesInnerUrlsToWebViewerAndOthersToSubWebViewer() {
		Activity act = Robolectric.setupActivity(Activity.class);
		String inner = conf("settle_url") + "pay";
		GaiaFactory.getGaia().startSubWebViewer(act, inner);
		Intent started = shadowOf(act).getNextStartedActivity();
		assertEquals(GaiaWebViewer.class.getName(), started.getComponent().getClassName());
		assertEquals(inner, started.getStringExtra("url"));

		GaiaFactory.getGaia().startWebViewer(act, "http://example.test/page");
		started = shadowOf(act).getNextStartedActivity();
		assertEquals(GaiaSubWebViewer.class.getName(), started.getComponent().getClassName());
		assertEquals("http://example.test/page", started.getStringExtra("url"));
	}

	@Test
	public void webViewerShowsTopPageKeepsInnerLinksAndHandsOnOthers() {
		GaiaWebViewer viewer = Robolectric.buildActivity(GaiaWebViewer.class).setup().get();
		WebView web = viewer.getWebView();
		assertEquals(conf("gaia_top_url"), shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(!client.shouldOverrideUrlLoading(web, conf("jso_url") + "a"));
		assertNull(shadowOf(viewer).getNextStartedActivity());

		assertTrue(client.shouldOverrideUrlLoading(web, "http://example.test/out"));
		Intent started = shadowOf(viewer).getNextStartedActivity();
		assertEquals(GaiaSubWebViewer.class.getName(), started.getComponent().getClassName());
	}
}
