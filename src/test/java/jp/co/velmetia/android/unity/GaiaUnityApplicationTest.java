/*
 * Checks that the Robolectric application is a GaiaUnityApplication whose start has already set up
 * the SDK: the Gaia from GaiaFactory carries environment, application id, name and user agent, the
 * logo resource is registered, the OAuth consumer signs requests, and a PullInfoService start with
 * the info url is queued.
 */
package jp.co.velmetia.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaResourceIDManager;
import com.tellelio.gaia.android.sdk.util.service.PullInfoService;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GaiaUnityApplicationTest {

	@Test
	public void startInitialisesTheSdk() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof GaiaUnityApplication);
		Gaia gaia = GaiaFactory.getGaia();
		assertEquals("sandbox", gaia.getEnvironment());
		assertEquals("100001", gaia.getApplicationId());
		assertEquals("Pirates for Android", gaia.getApplicationFullName());
		// Only the suffix of the user agent is compared, trailing space included; the message
		// argument prints the whole value on failure.
		assertTrue(gaia.getUserAgent(), gaia.getUserAgent().endsWith(" gaia_app_ver(1 1.0) gaia_dlm(android) gaia_sdk(2.6.0) gaia_appid(100001) "));
		// The logo id is resolved by name at run time, so the check holds whatever number the
		// build assigns; 0 would mean the drawable is absent.
		int logo = app.getResources().getIdentifier("gaia_logo", "drawable", app.getPackageName());
		assertNotEquals(0, logo);
		assertEquals(logo, GaiaResourceIDManager._getInstance()._getGaiaLogo());

		// the consumer decrypted from the native key library signs requests
		HttpGet get = new HttpGet("http://localhost:47180/gaia/api/people/@me/@self");
		gaia.getmOAuthConsumer().sign(get);
		// Only the consumer key in the Authorization header is compared, since OAuth nonce and
		// timestamp change on each signing.
		assertTrue(get.getFirstHeader("Authorization").getValue().contains("oauth_consumer_key=\"standin-consumer-key\""));

		Intent service;
		// Earlier started services are skipped; if PullInfoService was never started, the null
		// intent ends the loop with a NullPointerException.
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!service.getComponent().getClassName().equals(PullInfoService.class.getName()));
		assertEquals("http://localhost:47180/gaia/info.json", service.getStringExtra("url"));
	}
}
