/*
 * Static helpers for the platform's web views and sessions. They route URLs between the two
 * viewers, read and clear cookies in the shared Android CookieManager, and check session ids
 * against remote endpoints using Apache HttpClient. URLs and cookie domains come from
 * GaiaResourceManager strings, which are read again on every call. The session checks block on
 * network I/O and return false when the request fails with a protocol or I/O error.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.tellelio.gaia.android.exception.GaiaSdkException;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GaiaEntagJpUtil {
	
	public static boolean _isForWebViewerUrl(String url){
		
		return isForInnerURL(url);
		
	}
	
	/**
	 * Always the exact opposite of _isForWebViewerUrl, which the viewer routing in GaiaEntagJp
	 * relies on.
	 */
	public static boolean _isForSubWebViewerUrl(String url){
		
		return !isForInnerURL(url);
		
	}
	
	/**
	 * The list of eight configured prefixes is rebuilt on every call. An entry that resolves to an
	 * empty string is skipped, because startsWith with an empty prefix would match every URL.
	 */
	private static boolean isForInnerURL(String url){
		
		List<String> SITE_URL_LIST = new ArrayList<String>();
		SITE_URL_LIST.add(GaiaResourceManager._getInstance()._getString("gaia_top_url"));
		SITE_URL_LIST.add(GaiaResourceManager._getInstance()._getString("gaia_top_url_legacy"));
		SITE_URL_LIST.add(GaiaResourceManager._getInstance()._getString("settle_url"));
		SITE_URL_LIST.add(GaiaResourceManager._getInstance()._getString("settle_url_legacy"));
		SITE_URL_LIST.add(GaiaResourceManager._getInstance()._getString("jso_url"));
		SITE_URL_LIST.add(GaiaResourceManager._getInstance()._getString("jso_url_legacy"));
		SITE_URL_LIST.add(GaiaResourceManager._getInstance()._getString("qualefen_url"));
		SITE_URL_LIST.add(GaiaResourceManager._getInstance()._getString("inner_site_url"));
		
		String urlWithoutPort = url.replace(":80", "");
		
		boolean is_inner_url = false;
		for(String site_url : SITE_URL_LIST){
			if(!"".equals(site_url) && urlWithoutPort.startsWith(site_url)){
				is_inner_url = true;
				break;
			}
		}
		
		return is_inner_url;
		
	}
	
	/**
	 * Returns null when url is null or empty, when no cookie is stored, or when no name matches.
	 * For example, the header "a=1; sid=xyz" with key sid splits into "a=1" and " sid=xyz", the
	 * trimmed name matches, and "xyz" is returned. A pair whose value contains "=" splits into
	 * more than two parts and is skipped. key must not be null once a cookie is found.
	 */
	public static String _getCookieFromCookieManager(Context ctx ,String key,String url) {
		
		String result = null;

		CookieManager cookieManager = CookieManager.getInstance();

		CookieSyncManager.createInstance(ctx);

		if (url != null && !url.equals("")) {

			String cookie = cookieManager.getCookie(url);

			if (cookie != null) {

				String[] cookie_arry = cookie.split(";");

				for (String c : cookie_arry) {

					String[] nameValue = c.split("=");
					if (nameValue.length == 2) {
						if (key.equals(nameValue[0].trim())) {
							result = nameValue[1].trim();
							break;
						}
					}

				}
			}
		}
		return result;
	}
	
	/**
	 * Cookie からsession idを削除。
	 * @param session_id cookie名
	 * @param cookie_domain cookie URL
	 * @return 常にnull
	 */
	public static String _clearCookieInCookieManager(String session_id, String cookie_domain){
		
		// removeSessionCookie drops every session cookie, not just the named one. The named cookie
		// is then written back with an empty value for cookie_domain.
		CookieManager cookieManager = CookieManager.getInstance();
    	cookieManager.getCookie(cookie_domain);
    	
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		
		String session_id_ss = session_id + "=";//空文字
		cookieManager.setCookie(cookie_domain, session_id_ss);
		
		return null;
	}
	
	/**
	 * 
	 * session id の有効性を判定します。
	 * 
	 * @param ctx コンテキスト
	 * @param mobageSessionValue qualefen session id
	 * @return true:有効　false:無効
	 */
	public static boolean _isQualefenSessionIdValid(Context ctx, String mobageSessionValue){
		// The view exists only to read the default user agent and is destroyed right away. The
		// delegate then stores that string as the SDK's base user agent.
		WebView web = new WebView(ctx);
		String userAgent = web.getSettings().getUserAgentString();
		web.destroy();
		
		return _isQualefenSessionIdValid(userAgent, mobageSessionValue);
	}
	
	/**
	 * 
	 * 139sz session id の有効性を判定します。
	 * 
	 * @param userAgent ユーザーエージェント（未使用）
	 * @param sessionValue 139sz session id
	 * @param usName ユーザー名
	 * @return true:有効　false:無効
	 */
	public static boolean _is139szSessionIdValid(String userAgent, String sessionValue, String usName){
		// Returns false without a request when usName is null or empty. Otherwise sessionValue is
		// posted as the form field ticked to the sso_api_url resource. Only status 200 with a body
		// that parses to 0 counts as valid. A non-numeric body keeps the default of 1 and counts
		// as invalid, and any nonzero result clears every cookie in CookieManager. A non-200 reply
		// returns false and leaves cookies alone.
		boolean isOk = false;
		String SSO_API_URL = GaiaResourceManager._getInstance()._getString("sso_api_url");
		if(!"".equals(usName) && usName != null){
			HttpPost httpPost = new HttpPost(SSO_API_URL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("ticked", sessionValue));
	        try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity resEntity = response.getEntity();
					String result = EntityUtils.toString(resEntity);
					int resulttoint = 1;
					try {
						resulttoint = Integer.parseInt(result);
					} catch (Exception e) {

					}
					if (resulttoint != 0) {
						CookieManager.getInstance().removeAllCookie();// 0以外は無効なsessionのためcookieを削除
					} else {
						isOk = true;
					}
				}
				client.getConnectionManager().shutdown();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return isOk;
	}
	
	/**
	 * 
	 * session id の有効性を判定します。
	 * 
	 * @param userAgent ユーザーエージェント
	 * @param mobageSessionValue qualefen session id
	 * @return true:有効　false:無効
	 */
	public static boolean _isQualefenSessionIdValid(String userAgent, String mobageSessionValue){
		// A null or empty session id returns false with no request.
		boolean isOk = false;
		
		if((mobageSessionValue == null) || ("".equals(mobageSessionValue))){
			// session id がない場合は無効
		}
		else{
			// session id がNOTNULLの場合
			
			// qualefen uidチェックを行う
			DefaultHttpClient dhc = new DefaultHttpClient();
			// The session id is sent as the cookie iai_mtisess on the gaia_cookie_domain domain
			// with path /, so the check_uid GET carries it.
			BasicClientCookie proxyCookie = new BasicClientCookie("iai_mtisess", mobageSessionValue);
			proxyCookie.setDomain(GaiaResourceManager._getInstance()._getString("gaia_cookie_domain"));
			proxyCookie.setPath("/");
			dhc.getCookieStore().addCookie(proxyCookie);

			HttpGet httpGet = new HttpGet(GaiaResourceManager._getInstance()._getString("check_uid"));
			String result = null;
			try {					
				HttpParams params = new BasicHttpParams();
				// アプリ独自のユーザーエージェントを設定する
				GaiaFactory.getGaia().setUserAgent(userAgent);
				params.setParameter(CoreProtocolPNames.USER_AGENT, GaiaFactory.getGaia().getUserAgent());
				dhc.setParams(params);
				HttpResponse response = dhc.execute(httpGet);
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
				if(result != null && !"".equals(result)){
					// The status code is not checked. Only a body of exactly OK makes the id
					// valid.
					if("OK".equals(result)){
						isOk= true;
					}
				}
			} catch (ClientProtocolException e) {
				// Protocol errors are logged with code 301 and I/O errors with code 90001. In both
				// cases the result stays false.
				GaiaLogUtil.d(new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_ENTAG, GaiaSdkException.LIB_GAIA, 301, e));
			}catch (IOException e) {
				GaiaLogUtil.d(new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_ENTAG, GaiaSdkException.LIB_GAIA, 90001, e));
			}finally{
				//接続をクローズする
				dhc.getConnectionManager().shutdown();
			}
			
		}
		
		return isOk;
	}
	
}
