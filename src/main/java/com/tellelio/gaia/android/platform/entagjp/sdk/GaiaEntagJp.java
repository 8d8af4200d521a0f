/*
 * Implements the Gaia platform for this SDK. initAll loads settings from Android string resources
 * into the shared SDK state, the resource ID manager and the key manager. It then reads package
 * data, captures the WebView user agent, and starts a billing check and the pull-info service.
 * getUserAgent builds on that captured user agent, so initAll must run first. startWebViewer and
 * startSubWebViewer send each URL to one of two viewer activities, and login and payment are
 * handed to LoginManager and PaymentManager.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.webkit.WebView;

import com.hyron.game.login.LoginManager;
import com.hyron.game.payment.PaymentManager;
import com.tellelio.gaia.android.platform.entagjp.sdk.util.GaiaEntagJpUtil;
import com.tellelio.gaia.android.platform.entagjp.sdk.util.GaiaSubWebViewer;
import com.tellelio.gaia.android.platform.entagjp.sdk.util.GaiaWebViewer;
import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.KeyManager;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.iab.IabManager;
import com.tellelio.gaia.android.sdk.util.GaiaCipher;
import com.tellelio.gaia.android.sdk.util.GaiaHex;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaModeUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceIDManager;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;
import com.tellelio.gaia.android.sdk.util.service.PullInfoService;

/**
 * GaiaSDKのベースとなるEnTagJPのクラスです。
 * 
 */
public class GaiaEntagJp extends GaiaEntagAdaptor {
	
	/**
	 * Session id kept for getPsid and setPsid. It stays null until setPsid is called, and initAll
	 * does not touch it.
	 */
	private String pSid;
	
	@Override
	public String getPsid() {
		return pSid;
	}
	
	@Override
	public void setPsid(String sid){
		pSid = sid;
	}
	
	
	/**
	 * Each token is put in front of the last, so the first one built ends up last. With app id A,
	 * market M, version code 5 and name 1.0, the suffix reads "gaia_app_ver(5 1.0) gaia_dlm(M)
	 * gaia_sdk(2.6.0) gaia_appid(A)" followed by the user_agent_add resource. That suffix is added
	 * after a space to the base string that initAll captured.
	 */
	@Override
	public String getUserAgent(){
		String add_param = GaiaResourceManager._getInstance()._getString("user_agent_add");
		add_param = "gaia_appid(" + mApplicationId + ") " + add_param;
		add_param = "gaia_sdk(" + getVersion() + ") " + add_param;
		add_param = "gaia_dlm(" + getDlMarket() + ") " + add_param;
		add_param = "gaia_app_ver(" + getAppVersionCode() + " " + getAppVersionName() + ") " + add_param;
		// In debug mode, every "sdk" in the base string is replaced by a fixed token. The added
		// suffix is left as it is.
		if(GaiaModeUtil._isDebugMode()){
			return userAgent.replace("sdk", "HTCX06HT") + " " + add_param;
		}
		return userAgent + " " + add_param;
		
	}

	/**
	 * Each Integer argument is a string resource id. It is resolved with context.getString for the
	 * SDK state and also stored as-is in the resource ID manager. A null appSiteId just skips the
	 * site id.
	 */
	@Override
	public void initAll(Context context, Integer gaiaEnvironmentId, Integer appIdId, Integer appNameId, Integer appSiteId) {
		// モードの初期化
		GaiaModeUtil._initialize(context);
		setResources(context.getResources());
		setEnvironment(context.getString(gaiaEnvironmentId));
		setApplicationId(context.getString(appIdId));
		setApplicationFullName(context.getString(appNameId));
		setmApplicationPackageName(context.getPackageName());
		
		// リソースIDマネージャの初期化
		GaiaResourceIDManager resIDManager = GaiaResourceIDManager._getInstance();
		
		resIDManager._setEnvironment(gaiaEnvironmentId);
		resIDManager._setApplicationID(appIdId);
		resIDManager._setApplicationFullName(appNameId);
		if(appSiteId != null){
			resIDManager._setApplicationSiteID(appSiteId);
		}
		
		resIDManager._setGaiaLogo(getResourceId("gaia_logo", "drawable"));
		resIDManager._setGaiaLogoS(getResourceId("gaia_logo_s", "drawable"));
		resIDManager._setGaiaGame(getResourceId("gaia_game", "drawable"));
		resIDManager._setGaiaGameDim(getResourceId("gaia_game_dim", "drawable"));
		resIDManager._setGaiaMenu(getResourceId("gaia_menu", "drawable"));
		resIDManager._setGaiaMenuDim(getResourceId("gaia_menu_dim", "drawable"));
		resIDManager._setGaiaBar(getResourceId("gaia_bar", "drawable"));
		resIDManager._setGaiaClose(getResourceId("gaia_close", "drawable"));
		resIDManager._setGaiaCloseDim(getResourceId("gaia_close_dim", "drawable"));
		resIDManager._setGaiaHeader(getResourceId("gaia_header", "drawable"));
		resIDManager._setMenuBack(getResourceId("gaia_ic_menu_back", "drawable"));
		resIDManager._setMenuClose(getResourceId("gaia_ic_menu_close", "drawable"));
		resIDManager._setMenuMygame(getResourceId("gaia_ic_menu_mygame", "drawable"));
		resIDManager._setMenuRefresh(getResourceId("gaia_ic_menu_refresh", "drawable"));

		// Each stored key is hex-decoded and then AES-decrypted, using the application id as the
		// key. For this reason, setApplicationId must run before this step.
		KeyManager km = KeyManager._getInstance();
		km._init();
		// アプリIDでConsumerKey/SecretKeyを復号化
		setConsumer
			(
				GaiaCipher._decryptByAES(getApplicationId(), GaiaHex._decodeHex(km._goGetConsumerKey()))
				, GaiaCipher._decryptByAES(getApplicationId(), GaiaHex._decodeHex(km._goGetSecretKey()))
			);

		setGotAccessToken(false);
		
		// If package info cannot be read, the failure is only logged. The version code and name
		// stay unchanged, and getUserAgent reports them as they are.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        setAppVersionCode(packageInfo.versionCode + "");
	        setAppVersionName(packageInfo.versionName);
		} catch (Exception e) {
			GaiaLogUtil.e("===========get application versionCode VersionName failed ." + e.getMessage());
		}
		
		try {
			ApplicationInfo appliInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			
			// The market is taken from the dl_market manifest meta-data. A missing bundle, a
			// missing entry or an empty value leaves the current market unchanged.
			String market = appliInfo.metaData != null ? appliInfo.metaData.getString("dl_market") : null;
			if(market != null && !"".equals(market)){
				GaiaFactory.getGaia().setDlMarket(market);
				GaiaLogUtil.d("===========download market = " + market);
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			GaiaLogUtil.d("initAll get dl_market NameNotFoundException : " + e.getMessage());
			
		}

		// The default WebView user agent is read here and becomes the base string for
		// getUserAgent.
		WebView webview = new WebView(context);
		String userAgentString  = webview.getSettings().getUserAgentString();
		GaiaFactory.getGaia().setUserAgent(userAgentString);
		
		// googlePlayの課金サポートチェック
		if("android".equals(GaiaFactory.getGaia().getDlMarket())){
			IabManager.startCheckBillingSupported(context);
		}
		
		Intent intent = new Intent(context, PullInfoService.class);
		intent.putExtra("url", GaiaResourceManager._getInstance()._getString("pull_infor_url"));
		context.startService(intent);
	}

	/**
	 * Does nothing on this platform.
	 */
	@Override
	public void finish(Activity activity) {
		//TODO : not implemented method
		
	}
	
	

	/**
	 * URLs that match no configured inner-site prefix are passed to startSubWebViewer. All others
	 * open GaiaWebViewer with the URL as the url extra.
	 */
	@Override
	public void startWebViewer(Activity activity, String url) {
		if(GaiaEntagJpUtil._isForSubWebViewerUrl(url)){
			startSubWebViewer(activity, url);
		}
		else{
			Intent intent = new Intent(activity, GaiaWebViewer.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}

	/**
	 * The two URL tests are exact opposites, so a call through either method starts exactly one
	 * activity after at most one hand-off.
	 */
	@Override
	public void startSubWebViewer(Activity activity, String url) {
		
		if(GaiaEntagJpUtil._isForWebViewerUrl(url)){
			startWebViewer(activity, url);
		}
		else{
			Intent intent = new Intent(activity, GaiaSubWebViewer.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
		
	}

	
	/**
	 * The Handler is bound to the caller's Looper. The worker thread only posts to it, so
	 * PaymentManager.paymentManager runs later on the calling thread. This method returns before
	 * that happens.
	 */
	@Override
	public void paymentLogin(final Activity act,final String userid,final String m_product_id) {

		//xiaomi
		final Handler han = new Handler();
		Thread thread = new Thread(new Runnable() {	
			@Override
			public void run() {
				han.post(new Runnable() {

					@Override
					public void run() {
						PaymentManager.paymentManager(act,userid,m_product_id);						
					}});
			}});
		thread.start();
		
		
	}

	/**
	 * This value is the gaia_sdk token in getUserAgent.
	 */
	@Override
	public String getVersion() {
		return "2.6.0";
	}

	@Override
	public void platformLogin(Activity act, final GaiaEventListener listener) {
		//xiaomi
		LoginManager lm = new LoginManager(act, listener);
		lm.startLoginForXIAOMI();
	}
}
