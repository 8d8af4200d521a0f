/*
 * Builds the settings of each platform and environment once, at class load, as read-only maps from
 * setting key to value. Only the two ENTAGJP maps are filled, both by entagJp, and they differ
 * only in their site base, API base and cookie domain. Every other map is empty, so any key looked
 * up there is absent.
 */
package com.tellelio.gaia.android.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of each platform and environment, read by GaiaResourceManager._getString(key).
 * The sandbox points every server at the stand-in server on this machine; no production host is
 * known, so production holds placeholder hosts.
 */
public class GaiaConstants {

	/** The stand-in server on this machine that the sandbox uses. */
	private static final String SANDBOX_HOST = "http://localhost:47180/";

	public static final Map<String, String> ENTAGJP_PRODUCTION = entagJp("https://www.gaia.example/", "https://api.gaia.example/", "gaia.example");
	/**
	 * SANDBOX_HOST is a constant expression, so its value is already in place here even though
	 * static fields otherwise initialise in textual order.
	 */
	public static final Map<String, String> ENTAGJP_SANDBOX = entagJp(SANDBOX_HOST + "gaia/", SANDBOX_HOST + "gaia/api/", "localhost");

	public static final Map<String, String> YAMADA_PRODUCTION = Collections.emptyMap();
	public static final Map<String, String> YAMADA_SANDBOX = Collections.emptyMap();
	public static final Map<String, String> JIBEENTAGCOM_PRODUCTION = Collections.emptyMap();
	public static final Map<String, String> JIBEENTAGCOM_SANDBOX = Collections.emptyMap();
	public static final Map<String, String> SMP_PRODUCTION = Collections.emptyMap();
	public static final Map<String, String> SMP_SANDBOX = Collections.emptyMap();
	public static final Map<String, String> ENTAGCOM_PRODUCTION = Collections.emptyMap();
	public static final Map<String, String> ENTAGCOM_SANDBOX = Collections.emptyMap();

	/**
	 * The api argument is stored as restful_api_url, and the endpoint values are relative paths
	 * with a trailing slash. The site argument is prefixed directly to page paths, so it needs its
	 * own trailing slash: a site ending in "gaia/" gives "gaia/top/" for gaia_top_url.
	 */
	private static Map<String, String> entagJp(String site, String api, String cookieDomain) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("restful_api_url", api);
		m.put("api_endpoint_people", "people/");
		m.put("api_endpoint_achievement", "achievements/");
		m.put("api_endpoint_score", "scores/");
		m.put("api_endpoint_activity", "activities/");
		m.put("api_endpoint_appdata", "appdata/");
		m.put("api_endpoint_appreject", "appreject/");
		m.put("api_endpoint_freeword", "freeword/");
		m.put("api_endpoint_jibecheckout", "jibecheckout/");
		m.put("api_endpoint_leaderboard", "leaderboard/");
		m.put("api_endpoint_matching", "matching/");
		m.put("api_endpoint_message", "messages/");
		m.put("api_endpoint_payment", "payment/");
		m.put("api_endpoint_rejectlist", "rejectlist/");
		m.put("api_endpoint_sso", "sso/");
		m.put("api_endpoint_wallet", "wallet/");
		m.put("gaia_top_url", site + "top/");
		// The legacy keys and a few others hold empty strings instead of being left out, so a
		// lookup returns "" rather than null.
		m.put("gaia_top_url_legacy", "");
		m.put("settle_url", site + "settle/");
		m.put("settle_url_legacy", "");
		m.put("jso_url", site + "jso/");
		m.put("jso_url_legacy", "");
		m.put("qualefen_url", site + "qualefen/");
		m.put("inner_site_url", site + "inner/");
		m.put("gaia_game_url", site + "game/");
		// These scheme values are fixed, the same in both environments, and do not use site.
		m.put("oauth_login_url", "entag://login");
		m.put("game_app_url", "gaiagame://");
		m.put("suica_app_url", "suica://");
		m.put("market_url", "market://");
		m.put("mailto_url", "mailto:");
		m.put("check_uid", site + "check_uid");
		m.put("gaia_cookie_domain", cookieDomain);
		m.put("gaia_cookie_full_domain", site);
		m.put("sso_api_url", site + "sso");
		m.put("pull_infor_url", site + "info.json");
		m.put("user_agent_add", "");
		m.put("invite_friend_url", site + "invite");
		// The invite values are ready-made query fragments of the form "name=value"; the finish
		// URL points at the site's game page.
		m.put("invite_friend_finish_url", "finish_url=" + site + "game/");
		m.put("invite_friend_message_subject", "subject=");
		m.put("invite_friend_message_body", "body=");
		m.put("luna_community_appId", "");
		// Wrapped unmodifiable, so a put on the shared static map throws
		// UnsupportedOperationException.
		return Collections.unmodifiableMap(m);
	}
}
