/*
 * Checks GaiaEntagJpUtil's session checks, the signed API call of HttpRequest, and GaiaUtil._doGet
 * against the local StandIn server. setUp registers one live session mapped to a user and removes
 * another, so both states hold whatever earlier tests stored.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellelio.gaia.android.platform.entagjp.sdk.util.qualefen.HttpRequest;
import com.tellelio.gaia.android.sdk.KeyManager;
import com.tellelio.gaia.android.sdk.util.GaiaUtil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GaiaEntagJpUtilTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandIn.put("/gaia/sessions/live-1", "user-1");
		StandIn.delete("/gaia/sessions/gone-1");
	}

	@Test
	public void qualefenSessionIsCheckedByCookie() {
		// Only the session the server knows is valid; the removed one and an empty id give false.
		assertTrue(GaiaEntagJpUtil._isQualefenSessionIdValid(app, "live-1"));
		assertFalse(GaiaEntagJpUtil._isQualefenSessionIdValid(app, "gone-1"));
		assertFalse(GaiaEntagJpUtil._isQualefenSessionIdValid("ua", ""));
	}

	@Test
	public void ssoSessionIsCheckedAndAStaleOneClearsCookies() {
		// A live session passes with its user id, but an empty user id fails even for that
		// session.
		assertTrue(GaiaEntagJpUtil._is139szSessionIdValid("ua", "live-1", "user-1"));
		assertFalse(GaiaEntagJpUtil._is139szSessionIdValid("ua", "live-1", ""));

		// A cookie for the stale session is planted so the test can see the failed check remove
		// every cookie, not only the session one.
		CookieManager.getInstance().setCookie(StandIn.BASE + "/gaia/", "iai_mtisess=gone-1");
		assertFalse(GaiaEntagJpUtil._is139szSessionIdValid("ua", "gone-1", "user-1"));
		assertFalse(CookieManager.getInstance().hasCookies());
	}

	@Test
	public void signedQualefenApiAnswersOnlyAValidSignature() throws Exception {
		StandIn.put("/gaia/qualefen/api/profile", "{\"nickname\":\"p1\"}");
		KeyManager keys = KeyManager._getInstance();
		HttpRequest req = new HttpRequest(app);
		req.setApiUrl(StandIn.BASE + "/gaia/qualefen/api/profile");
		req.setAplId(keys._goGetQualefenAplId());
		req.setKey(keys._goGetQualefenKey());
		req.setSecret(keys._goGetQualefenSecret());
		// The session is passed as a full cookie pair, name and value.
		req.setSessionKeyValue("iai_mtisess=live-1");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("method", "profile");
		// With the real app id, key and secret the server answers and the body comes back
		// unchanged.
		assertEquals("{\"nickname\":\"p1\"}", req._callQualefenApi(params));

		// A wrong secret makes the signature fail, which the call reports as null rather than as a
		// body.
		req.setSecret("wrong");
		assertNull(req._callQualefenApi(params));
	}

	@Test
	public void qualefenTimestampIsJapanTimeOnAnyDevice() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The device zone is moved to GMT-5 and restored in finally, so only a stamp written in
		// Japan time can pass the check below.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
		try {
			HttpRequest req = new HttpRequest(app);
			req.setApiUrl(StandIn.BASE + "/gaia/pages/sent");
			req.setKey("k");
			req.setSecret("s");
			// The page answers an empty body, which the call returns as an empty string, not null.
			assertEquals("", req._callQualefenApi(new HashMap<String, Object>()));
		} finally {
			TimeZone.setDefault(zone);
		}
		// The StandIn server keeps the posted form under its path, which lets the test read back
		// what was sent.
		String form = new String(StandInServer.store().get("/gaia/pages/sent"), StandardCharsets.UTF_8);
		// The regex keeps only the iai_req value, which is URL-decoded, then MIME Base64-decoded
		// into JSON holding iai_atms.
		String sent = URLDecoder.decode(form.replaceAll(".*iai_req=([^&]*).*", "$1"), "UTF-8");
		String atms = new Gson().fromJson(new String(Base64.getMimeDecoder().decode(sent), StandardCharsets.UTF_8),
				JsonObject.class).get("iai_atms").getAsString();
		SimpleDateFormat japan = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		japan.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
		// The stamp is parsed as GMT+9 and must lie within 60 s of now; a stamp written in the
		// GMT-5 device zone would be off by 14 hours.
		assertTrue(atms, Math.abs(japan.parse(atms).getTime() - System.currentTimeMillis()) < 60000);
	}

	@Test
	public void doGetAnswersTheBodyOnlyOn200() throws Exception {
		StandIn.put("/gaia/pages/a.txt", "page");
		// A stored page gives its body, while a path the server lacks gives null.
		assertEquals("page", GaiaUtil._doGet(StandIn.BASE + "/gaia/pages/a.txt", "ua"));
		assertNull(GaiaUtil._doGet(StandIn.BASE + "/gaia/pages/none.txt", "ua"));
	}
}
