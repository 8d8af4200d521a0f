/*
 * Routes links clicked in a WebView: URLs matching configured prefixes for market, game app,
 * avatar, another app, mailto, .apk downloads and tel: go to other apps, a mail composer or an
 * install service, and any other URL is left for the WebView to load. A spinner dialog is shown
 * from page start to page finish, and cookies are synced when a page finishes. The context given
 * to the constructor must be an Activity, since two of the app branches cast it to finish it.
 * After an app has been launched, later market links are swallowed without opening anything.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;
import com.tellelio.gaia.android.sdk.util.GaiaUtil;
import com.tellelio.gaia.android.sdk.util.service.AutoinstallService;

import java.net.URLDecoder;

/**
 * 共通WebViewClient<br>
 *
 * ・特定URLを外部アプリ・メール・インストール処理へ振り分ける<br>
 *
 */
public class GaiaWebViewClient extends WebViewClient {

	/**
	 * Built against the constructor's context, shown in onPageStarted and dismissed in
	 * onPageFinished; it is cancelable, so the user can close it before loading ends.
	 */
	ProgressDialog progressDialog;
	Context context;
	/**
	 * Set after an app launch succeeds in the game, avatar or app branch; once true, market links
	 * return true without opening anything.
	 */
	private boolean isAppStarted = false;

	public GaiaWebViewClient (Context ctx) {
		super();
		Gaia gaia = GaiaFactory.getGaia();
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(ctx.getString(gaia.getResourceId("progress_dialog_loading","string")));
		progressDialog.setCancelable(true);
		context = ctx;
		// onPageFinished syncs cookies, which needs the sync manager to exist
		CookieSyncManager.createInstance(ctx);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon){
		progressDialog.show();
	}

	@Override
	public void onLoadResource(WebView wv,String url) {
	}

	@Override
	public void onPageFinished(WebView wv,String url) {
		progressDialog.dismiss();
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		//ゲームアプリ起動用
		String game_app_url = GaiaResourceManager._getInstance()._getString("game_app_url");
		//SUICA対応
		String suica_app_url = GaiaResourceManager._getInstance()._getString("suica_app_url");
		//マーケット対応
		String market_url = GaiaResourceManager._getInstance()._getString("market_url");
		//mailto
		String mailto_url = GaiaResourceManager._getInstance()._getString("mailto_url");
		
		// Branches are tested top to bottom and the first match wins; a prefix whose resource is
		// null is skipped, while the avatar and tel checks use fixed schemes.
		if(market_url != null && url.startsWith(market_url)) { // マーケット対応
			if(isAppStarted) {
				return true;
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				GaiaLogUtil.d("GaiaWebViewClient", "market: " + e.getMessage());
			}

			return true;

		} else if(game_app_url != null && url.startsWith(game_app_url)) { // ゲームアプリ起動用

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
				((Activity)context).finish();
				// Set only when startActivity did not throw, because an exception jumps to the
				// catch first.
				isAppStarted = true;
			} catch (Exception e) {//念の為
				GaiaLogUtil.d("GaiaWebViewClient","\u30b2\u30fc\u30e0\u8d77\u52d5\u5931\u6557" + e.getMessage());
			}
			return true;
			
		} else if(url.startsWith("avatar:")){
			
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
				// Unlike the game and app branches, the avatar branch does not finish the
				// activity.
				isAppStarted = true;
			}catch (Exception e) {//念の為
				GaiaLogUtil.d("GaiaWebViewClient","\u30a2\u30d0\u30bf\u30fc\u8d77\u52d5\u5931\u6557" + e.getMessage());
			}

			return true;
				
		}else if(suica_app_url != null && url.startsWith(suica_app_url)) { // SUICA対応
			
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
				((Activity)context).finish();
				isAppStarted = true;
			} catch (Exception e) {//念の為
				GaiaLogUtil.d("GaiaWebViewClient","suica\u30a2\u30d7\u30ea\u8d77\u52d5\u5931\u6557" + e.getMessage());
			}

			return true;
		}else if(mailto_url != null && url.startsWith(mailto_url)) {	
			
			// The recipient, subject and CC come from MailTo; the body is read separately by
			// getBody, and CC is added only when non-empty.
			MailTo mt = MailTo.parse(url);   
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);  
			intent.setData((Uri.parse("mailto:" + mt.getTo())));  
			intent.putExtra(android.content.Intent.EXTRA_TEXT, getBody(url));  
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mt.getSubject());
			if(!GaiaUtil._isEmpty(mt.getCc())){
				intent.putExtra(android.content.Intent.EXTRA_CC, new String[]{mt.getCc()});
			}
			
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				GaiaLogUtil.d("GaiaWebViewClient", "mailto: " + e.getMessage());
			}
			// Reloads the current page once the mail composer has been started or failed.
			view.reload();
			
			return true;
		} else if (url.contains(".apk")) {
			
			String strQuery[] = url.split("\\?");			
			if (strQuery[0].endsWith(".apk")) {
				
				boolean autoInstall = false;		
				try {
					ApplicationInfo appliInfo = context.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
					// When the metadata or the key is missing, the exception is caught and
					// autoInstall stays false, so the browser or other viewer opens the URL.
					autoInstall = appliInfo.metaData.getBoolean("autoinstall");	
				}catch(Exception e) {
					//メタデータ未定義
				}

				if(autoInstall) {
					String pathSegments[]  =  strQuery[0].split("\\/");
					Intent install = new Intent(context, AutoinstallService.class);
					install.putExtra("apk",pathSegments[pathSegments.length-1]);
					install.putExtra("url",url);
					context.startService(install);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(intent);
				}

				return true;
				
			}	

		}else if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				GaiaLogUtil.d("GaiaWebViewClient", "tel: " + e.getMessage());
			}

			return true;
			
		}
		
		// Unmatched URLs return false so the WebView loads them itself.
		return false;
	}
	
	/**
	 * Takes everything after the first '?', splits it on '&' and decodes the value of the last
	 * parameter starting with "body"; "mailto:a@b?subject=hi&body=see%20you" yields "see you".
	 */
	private String getBody(String url) {

		String body = ""; 
		
		try {
			String  params[]  = url.substring(url.indexOf("?")+1).split("&");
			for(int i = 0 ; i < params.length;i++) {
				if(params[i].startsWith("body"))  { 
					String  bodys[] =  params[i].split("=");
					body = URLDecoder.decode(bodys[1],"UTF-8");
				}
			}
		} catch (Exception e){
			
		}
		// Any exception during parsing is swallowed, leaving the body found so far, or "" if none.
		return  body;
	}
}
