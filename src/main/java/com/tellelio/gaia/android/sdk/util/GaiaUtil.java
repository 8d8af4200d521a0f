/*
 * Static helpers with no shared state: a plain GET that returns the body or null, an airplane-mode
 * check, cookie string parsing and WebView cookie writing, checks on the Gaia instance's runtime
 * class, an empty-string test and query-string parsing. _setCookie works through the process-wide
 * CookieManager and CookieSyncManager singletons.
 */
package com.tellelio.gaia.android.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tellelio.gaia.android.sdk.base.Gaia;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GaiaUtil {

	/**
	 * 渡されたURLで GET Requestします.
	 * 取得したレスポンスbodyのContentEncodingはUTF-8で決め打ち.
	 * 例外発生時には、nullが返ります.
	 * 例外は無視します.
	 * 
	 * @param url
	 * @param userAgent
	 * @return body get response body. / null
	 */
	public static String _doGet(String url, String userAgent) {

		// A new client is made for each call and shut down in the finally block, so its
		// connections are released on success and failure alike.
		DefaultHttpClient client = new DefaultHttpClient();
		String body = null;

		try {
			HttpGet method = new HttpGet(url);

			// user-agent
			if (userAgent != null && !"".equals(userAgent)) {
				method.setHeader("User-Agent",userAgent);
			}

			HttpResponse res = client.execute(method);
			// Any status other than 200, including other 2xx codes such as 204, is treated as a
			// failure, and the method returns null.
			if (res.getStatusLine().getStatusCode() != 200) {
				throw new Exception("status code is not 200!");
			}
			body = EntityUtils.toString(res.getEntity(), HTTP.UTF_8);

		} catch (Exception e) {
			GaiaLogUtil.d("Jibe Auth", "doGet Failed." + e.getMessage());
		} finally {
			// クライアントを解放する
			client.getConnectionManager().shutdown();
		}

		return body;
	}

	public static boolean isAirplaneMode(Context context){
		// A missing setting reads as 0; only the value 1 counts as airplane mode on.
		int airPlaneMode = Settings.System.getInt(context.getContentResolver(),
		  Settings.System.AIRPLANE_MODE_ON, 0);
		if(airPlaneMode == 1){
			return true;
		}else{
			return false;
		}
	}

	public static HashMap<String,String> _getHashMapCookie(String cookie) {
		HashMap<String,String> map = null;
		if (cookie != null) {
			map = new HashMap<String, String>();
			// Pairs must be separated by exactly "; ". Each pair splits at its first "=", so
			// "a=b=c" gives key a and value "b=c"; items without "=" are skipped, and a repeated
			// key keeps its last value.
			List<String> cookies = Arrays.asList(cookie.split("; "));
			for (String str : cookies) {
				String[] tmp = str.split("=", 2);
				if (tmp.length == 2) {
					map.put(tmp[0], tmp[1]);
				}
			}
		}
		return map;
	}

	public static void _setCookie(Context context, String key, String val) {
		CookieManager cookieManager = CookieManager.getInstance();
		CookieSyncManager cookie = null;
		try {
			// getInstance throws IllegalStateException until createInstance has run; that leaves
			// cookie null and triggers the one-time setup below.
			cookie = CookieSyncManager.getInstance();
		} catch (IllegalStateException e) {
			// not created yet
		}
		if (cookie == null) {
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeExpiredCookie();
		}
		String cookieStr = key + "=" + val;
		// The cookie is stored under the URL held in the gaia_cookie_full_domain string resource,
		// and sync then pushes it to storage.
		cookieManager.setCookie(GaiaResourceManager._getInstance()._getString("gaia_cookie_full_domain"), cookieStr);
		CookieSyncManager.getInstance().sync();
	}


	/**
	 * This check and the next four compare the exact runtime class name, so a subclass of the
	 * named class does not match.
	 */
	public static boolean _isYamadaPlatform(Gaia gaia){
		if("com.tellelio.gaia.android.platform.yamada.sdk.GaiaYamada".equals(gaia.getClass().getName())){
			return true;
		}else{
			return false;
		}
	}

	public static boolean _isEntagPlatform(Gaia gaia){
		if("com.tellelio.gaia.android.platform.entagjp.sdk.GaiaEntagJp".equals(gaia.getClass().getName())){
			return true;
		}else{
			return false;
		}
	}

	public static boolean _isJibeEntagComPlatform(Gaia gaia){
		if("com.tellelio.gaia.android.platform.jibeentagcom.sdk.GaiaJibeEntagCom".equals(gaia.getClass().getName())){
			return true;
		}else{
			return false;
		}
	}

	public static boolean _isEntagComPlatform(Gaia gaia){
		if("com.tellelio.gaia.android.platform.entagcom.sdk.GaiaEntagCom".equals(gaia.getClass().getName())){
			return true;
		}else{
			return false;
		}
	}

	public static boolean _isSMPPlatform(Gaia gaia){
		if("com.tellelio.gaia.android.platform.smp.sdk.GaiaSMP".equals(gaia.getClass().getName())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Only null and "" count as empty; a string of spaces does not.
	 */
	public static boolean _isEmpty(String val){
		if(val == null || "".equals(val)){
			return true;
		}else{
			return false;
		}
	}


	public static HashMap<String,String> getUrlParameters(String url){
		HashMap<String,String> hashMap = new HashMap<String, String>();
		try{
			if(url != null && !url.equals("")){
				String[] pString = url.split("\\?");
				if(pString.length == 2){
					String[] pArray = pString[1].split("&");
					for (String str : pArray) {
						String[] keyValue = str.split("=", 2);
						hashMap.put(keyValue[0], keyValue.length == 2 ? keyValue[1] : "");
					}

				}
			}
		}catch(Exception e){
			GaiaLogUtil.d("GaiaUtil getUrlParameters Failed. "+ e.getMessage());
			hashMap.clear();
		}
		return hashMap;
	}


}
