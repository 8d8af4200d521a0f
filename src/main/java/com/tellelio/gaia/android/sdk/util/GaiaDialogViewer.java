/*
 * Shows a web page inside a dialog whose window holds a small close button above a WebView, with a
 * spinner dialog while pages load. The constructor builds every view once through
 * configDialogViewer; loadUrl records the start host, begins loading and shows the dialog. The
 * inner DefaultWebViewClient shares the outer fields: it toggles progressDialog, records loadUrl
 * when a page finishes, and reads host and javaScriptBound to route links. Closing by button or
 * cancel notifies the listener with GAIA_WINDOW_CLOSE, and any dismissal destroys the WebView, so
 * each viewer serves a single showing.
 */
package com.tellelio.gaia.android.sdk.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldatec.mi.R;
import com.tellelio.gaia.android.constants.GaiaEventCode;
import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

public class GaiaDialogViewer {

	private WebView webView;
	private Dialog dialog;
	private Context context;
	/**
	 * Shared with DefaultWebViewClient, which shows it on page start and hides it on page finish;
	 * closeDialog also hides it.
	 */
	private ProgressDialog progressDialog;
	private GaiaEventListener eventListener;
	/**
	 * Null until the first page finishes; after redirects it holds the URL of the last finished
	 * page.
	 */
	private String loadUrl;
	/**
	 * Host of the URL passed to loadUrl, compared against each navigated link's host once a
	 * JavaScript object is bound.
	 */
	private String host;
	private boolean javaScriptBound;

	public GaiaDialogViewer (Context context, Integer... dialogWH) {
		this.context = context;
		// dialog configuration.
		configDialogViewer(dialogWH);
	}

	public void setEventListener(GaiaEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setWebViewClient(WebViewClient cli) {
		// Replacing the client drops DefaultWebViewClient's spinner, mailto and tel handling, the
		// off-host rule and the tracking of getLoadUrl.
		webView.setWebViewClient(cli);
	}

	/**
	 * Once an object is bound, links to sites other than the loaded url's open in the browser.
	 * @see <a href="http://developer.android.com/reference/android/webkit/WebView.html#addJavascriptInterface(java.lang.Object, java.lang.String)">WebView.addJavascriptInterface</a>
	 * @param key : An identifier for the Java Object by which it will be accessible from JavaScript code.
	 * @param object : The Java Object that will be bound to the JavaScript code, without use of annotation @see WebView.addJavascriptInterface
	 */
	public void addJavaScript(String key, Object object) {
		webView.addJavascriptInterface(object, key);
		// From here on, DefaultWebViewClient sends links whose host differs from the loaded one to
		// an external activity.
		javaScriptBound = true;
	}

	/**
	 * @return this value is final load url.
	 */
	public String getLoadUrl() {
		return loadUrl;
	}

	private Display getDisplay(Context context) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}

	/**
	 * Configuration of DialogViewer
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configDialogViewer(Integer... dialogWH) {

		Gaia gaia = GaiaFactory.getGaia();
		
		Button button;
		
		// progress dialog.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getText(gaia.getResourceId("progress_dialog_loading", "string")));
		progressDialog.setCancelable(false);
		
		//dialog config.
		dialog = new Dialog(context);				
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Cancel comes from the back key once the WebView has no history left; it reports the same
		// close event as the button.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dg) {
				dg.dismiss();
				if (eventListener != null) {
					eventListener.notify(GaiaEventCode.GAIA_WINDOW_CLOSE, null);
				}
			}
		});
		
		// change height and width depending on layout.
		Display display = getDisplay(context);
		// Landscape uses 75% of the screen height, portrait 80%; on a 1280x720 landscape display
		// that is 720*0.75 = 540 px, on 720x1280 portrait 1280*0.8 = 1024 px.
		Integer dialogH = display.getWidth()>display.getHeight() ?
								(int)(display.getHeight()*0.75) :
								(int)(display.getHeight()*0.8);
								
		Integer dialogW = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Caller sizes apply only when exactly two values are given; no arguments give an empty
		// array, and one or three values are ignored.
		if (dialogWH != null && dialogWH.length == 2) {
			dialogW = dialogWH[0];
			dialogH = dialogWH[1];
		}

		// linear layout config.
		LinearLayout frame = new LinearLayout(context);
		frame.setOrientation(LinearLayout.VERTICAL);
		frame.setGravity(Gravity.CENTER);
		frame.setHorizontalGravity(Gravity.CENTER);
		frame.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
		float tmpDensity = context.getResources().getDisplayMetrics().density;
		// Converts 5 dp to pixels with rounding: at density 2.0, 5*2 + 0.5 = 10.5, truncated to
		// 10.
		frame.setPadding((int)(5*tmpDensity + 0.5f), 0, 0, 0);
		// _getString can return null, in which case equals is false and the default background
		// stays.
		if (context.getString(R.string.application_id).equals(GaiaResourceManager._getInstance()._getString("luna_community_appId"))) {
			frame.setBackgroundColor(Color.rgb(255, 102, 153));
		}

		// button config.
		button = new Button(context);
		button.setText("close");
		button.setTextSize(12);
		button.setGravity(Gravity.CENTER);
		button.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.FILL_PARENT));
		button.setEnabled(true);
		button.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        closeDialog();
				if (eventListener != null) {
					eventListener.notify(GaiaEventCode.GAIA_WINDOW_CLOSE, null);
				}
		    }
		});
		LinearLayout.LayoutParams buttonAreaLy = new LinearLayout.LayoutParams(
												android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
												android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonAreaLy.topMargin = (int)(5*tmpDensity + 0.5f);
		// A 36 dp button area; at density 2.0 that is 72 px.
		buttonAreaLy.height = (int)(36*tmpDensity + 0.5f);
		buttonAreaLy.bottomMargin = 0;
		buttonAreaLy.gravity = Gravity.RIGHT;

		frame.addView(button, 0, buttonAreaLy);

		// web view config.
		webView = new WebView(context) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event)
			{
				boolean bResult;
				// Back walks the page history first; only with no history does the key reach the
				// dialog, which then cancels.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack())
				{
					goBack();
					bResult = true;
				}
				else
				{
					bResult = super.onKeyDown(keyCode, event);
				}
				return bResult;
			}
		};
		webView.setWebViewClient(new DefaultWebViewClient());
		webView.setVerticalScrollbarOverlay(true);
		webView.setWebChromeClient(new WebChromeClient());		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);

		//view config.
		frame.addView(webView, 1, new LinearLayout.LayoutParams(dialogW, dialogH));

		dialog.setContentView(frame);
		// Window height is button height plus four top margins plus the WebView height; at density
		// 2.0 and dialogH 540 that is 72 + 40 + 540 = 652 px.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, buttonAreaLy.height + buttonAreaLy.topMargin*4 + dialogH);
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				webView.stopLoading();
				webView.setWebChromeClient(null);
				webView.setWebViewClient(null);
				webView.destroy();
			}
		});
	}

	/**
	 * load url and show dialog.
	 * @param url : The URL of the resource to load.
	 */
	public void loadUrl(String url) {
		// clear cache and load url
		webView.clearCache(true);
		// Recorded before loading starts so that shouldOverrideUrlLoading can compare hosts from
		// the first navigation on.
		host = Uri.parse(url).getHost();
		webView.loadUrl(url);
		dialog.show();
	}

	public  void closeDialog() {
		// Hides a spinner left showing by an unfinished load so it does not outlive the dialog.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		dialog.dismiss();
	}

	/**
	 * Builds a separate spinner with the same settings as the shared one; it is returned unshown
	 * and the caller owns it.
	 */
	public ProgressDialog createLoadingDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(context.getString(GaiaFactory.getGaia().getResourceId("progress_dialog_loading", "string")));
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * default web view client
	 * @see <a href="http://developer.android.com/reference/android/webkit/WebViewClient.html">WebViewClient</a>.
	 */
	public class DefaultWebViewClient extends WebViewClient {

		protected DefaultWebViewClient() {}

		/* 
		 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
		 *      java.lang.String, android.graphics.Bitmap)
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressDialog.show();
		}

		/* 
		 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
		 *      java.lang.String)
		 */
		@Override
		public void onPageFinished(WebView wv, String url) {
			progressDialog.dismiss();
			// Backs getLoadUrl.
			loadUrl = url;
		}

		/* 
		 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
		 *      java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("mailto:")) {
				// Mail links are turned into a send intent built from the parsed fields, and the
				// current page is reloaded.
				MailTo mt = MailTo.parse(url);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {mt.getTo()});
				intent.putExtra(Intent.EXTRA_TEXT, mt.getBody());
				intent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
				intent.putExtra(Intent.EXTRA_CC, new String[] {mt.getCc()});
				intent.setType("message/rfc822");
				context.startActivity(intent);
				view.reload();
				return true;
			} else if (url.startsWith("tel:")) {
				// Phone links go to whatever activity handles viewing a tel URI.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
				return true;
			} else if (javaScriptBound && !TextUtils.equals(host, Uri.parse(url).getHost())) {
				// pages of other sites must not reach the bound object
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			} else {
				// Same-host links, and every link while no object is bound, load in the WebView
				// itself.
				return false;
			}

		}
	}
	
}
