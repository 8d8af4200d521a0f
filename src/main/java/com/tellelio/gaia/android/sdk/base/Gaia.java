/*
 * Keeps the state that every platform shares, each value stored and read through plain accessors:
 * resources and package name for resource lookup, environment, application id and names, the OAuth
 * consumer, the login flag, version data, market and icon. Everything platform-specific, such as
 * initialisation, login, web viewers, payment and the Jibe services, is abstract and supplied by a
 * subclass. The instance is reached through GaiaFactory.getGaia(), which LoginManager uses to mark
 * the player logged in after a channel sign-in.
 */
package com.tellelio.gaia.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.restful.extension.jco.JibeCheckOutData;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

/**
 * GaiaSDKの基底クラスです。プラットフォームごとのクラスがこれを継承します。
 * The constructor and the field initialisers touch neither GaiaLogUtil nor GaiaResourceManager:
 * both call GaiaFactory.getGaia() while they initialise.
 */
public abstract class Gaia {

	/** Connect timeout (ms) of the SDK's own HTTP requests. */
	private static final int TIMEOUT_FOR_INTERNAL_HTTP_CONNECTION = 10000;

	protected String mApplicationId;
	protected String userAgent;

	private Resources resources;
	private String mApplicationPackageName;
	private String environment;
	private String applicationFullName;
	private CommonsHttpOAuthConsumer mOAuthConsumer;
	private boolean gotAccessToken;
	private String appVersionCode;
	private String appVersionName;
	private String dlMarket;
	private Bitmap icon;

	/**
	 * Static, so the timeout can be read before any Gaia instance exists.
	 */
	public static int getTimeoutForInternalHTTPConnection() {
		return TIMEOUT_FOR_INTERNAL_HTTP_CONNECTION;
	}

	public abstract String getPsid();

	public abstract void setPsid(String sid);

	public abstract String getUserAgent();

	/**
	 * Resource ids are passed as boxed Integer values; the second overload takes consumer key,
	 * secret and public key strings in place of the site id.
	 */
	public abstract void initAll(Context ctx, Integer gaiaEnvironmentId, Integer appIdId, Integer appNameId, Integer appSiteId);

	public abstract void initAll(Context ctx, Integer gaiaEnvironmentId, Integer appIdId, Integer appNameId, String consumer, String secret, String publickey);

	public abstract void finish(Activity activity);

	public abstract void startWebViewer(Activity activity, String url);

	public abstract void startSubWebViewer(Activity activity, String url);

	public abstract void paymentLogin(Activity act, String userid, String m_product_id);

	public abstract String getVersion();

	public abstract void platformLogin(Activity act, GaiaEventListener listener);

	/**
	 * These two overloads report the login result through a Handler rather than a
	 * GaiaEventListener; one takes an Activity and the other takes any Context.
	 */
	public abstract void platformLogin(Activity act, Integer loginDestination, Handler gaiaLoginHandler);

	public abstract void platformLogin(Context ctx, Integer loginDestination, Handler gaiaLoginHandler);

	public abstract boolean getJibeCheckOutAsync(JibeCheckOutData jibecheckout_data, Handler handler);

	public abstract void finishPlatformLogin();

	public abstract boolean checkPlatformLoginState();

	public abstract void connectToJibe(Context context);

	public abstract void reConnectToJibe(Context context, Handler handler, String tag);

	public abstract void disconnectFromJibe();

	/**
	 * The services are returned as Object, so callers cast them to the concrete service type.
	 */
	public abstract Object getmEventService();

	public abstract Object getmVideoSharingService();

	public abstract Object getmCallService();

	public abstract Object getmSessionService();

	public abstract Object getmChatService();

	public abstract Object getmAuthService();

	public abstract int getJibeEventServiceState();

	public abstract int getVideoSharingServiceState();

	public abstract int getCallServiceState();

	public abstract int getSessionServiceState();

	public abstract int getChatServiceState();

	public abstract int getAuthenticationServiceState();

	public void setIcon(Bitmap platformIcon) {
		icon = platformIcon;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setResources(Resources res) {
		resources = res;
	}

	/**
	 * Null until setResources is called; getResourceId depends on it.
	 */
	public Resources getResources() {
		return resources;
	}

	/**
	 * @return the id of the app's resource of that name and type, or 0 when there is none
	 */
	public int getResourceId(String name, String type) {
		// Needs both setResources and setmApplicationPackageName to have been called first, and a
		// null resources throws NullPointerException here. For example, getResourceId("app_name",
		// "string") finds the app's R.string.app_name.
		return resources.getIdentifier(name, type, mApplicationPackageName);
	}

	public void setmApplicationPackageName(String packageName) {
		mApplicationPackageName = packageName;
	}

	/** @return "production" or "sandbox"; null until initAll sets it */
	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String env) {
		environment = env;
	}

	public String getApplicationId() {
		return mApplicationId;
	}

	public void setApplicationId(String applicationId) {
		mApplicationId = applicationId;
	}

	public String getApplicationFullName() {
		return applicationFullName;
	}

	public void setApplicationFullName(String fullName) {
		applicationFullName = fullName;
	}

	/** Sets up the OAuth consumer that signs the SDK's requests. */
	public void setConsumer(String consumerKey, String consumerSecret) {
		// Each call replaces the consumer; getmOAuthConsumer returns null until this is first
		// called.
		mOAuthConsumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
	}

	public CommonsHttpOAuthConsumer getmOAuthConsumer() {
		return mOAuthConsumer;
	}

	/**
	 * isLoggedIn reads this flag directly, so setting it to true is all that counts as a login in
	 * this class.
	 */
	public void setGotAccessToken(boolean got) {
		gotAccessToken = got;
	}

	/** @return true once the player has signed in through the platform login */
	public boolean isLoggedIn() {
		return gotAccessToken;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String versionCode) {
		appVersionCode = versionCode;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String versionName) {
		appVersionName = versionName;
	}

	public String getDlMarket() {
		return dlMarket;
	}

	public void setDlMarket(String market) {
		dlMarket = market;
	}

	/**
	 * Stores the protected userAgent field; getUserAgent is abstract, so a subclass decides
	 * whether to return this value.
	 */
	public void setUserAgent(String ua) {
		userAgent = ua;
	}

	/** @return the base URL of the invite-friends page */
	public String getFriendInviteUrl() {
		// Read from GaiaResourceManager on each call, so the value follows the platform and
		// environment map in use; in the ENTAGJP maps it is the site base plus "invite".
		return GaiaResourceManager._getInstance()._getString("invite_friend_url");
	}
}
