/*
 * Shows inner-site pages in a web view and sends other links elsewhere. With no "url" extra, the
 * screen opens the gaia_top_url setting. InnerClientWeb keeps inner-site URLs on this screen and
 * passes every other URL first to the parent client, and then, if the parent client declines it,
 * to a sub web viewer.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

/**
 * WebViewer画面（内部サイト用）<br>
 *
 * ・内部サイトのリンクはこの画面で表示し、それ以外はサブWebViewerへ渡す<br>
 * ・URL指定なしの場合はGaiaトップを表示する
 */
public class GaiaWebViewer extends GaiaSubWebViewer {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra("url") == null) {
			getIntent().putExtra("url", GaiaResourceManager._getInstance()._getString("gaia_top_url"));
		}
		setWebViewClient(new InnerClientWeb(this));
		super.onCreate(savedInstanceState);
	}

	protected class InnerClientWeb extends ClientWeb {

		public InnerClientWeb(Context context) {
			super(context);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (GaiaEntagJpUtil._isForWebViewerUrl(url)) {
				//内部サイトはこの画面で表示
				return false;
			}
			if (!super.shouldOverrideUrlLoading(view, url)) {
				GaiaFactory.getGaia().startSubWebViewer(GaiaWebViewer.this, url);
			}
			// Returning true in every case that is not inner-site means this web view never loads
			// outside URLs itself.
			return true;
		}
	}
}
