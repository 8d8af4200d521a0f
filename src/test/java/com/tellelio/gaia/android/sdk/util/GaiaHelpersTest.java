/*
 * Tests the util helpers one by one against a Robolectric activity: the custom toast, the SMS and
 * mail intents and their error codes, the three alert dialog types, the ciphers, TypeUtils, URL
 * and cookie parsing, link handling in the dialog WebView, and GaiaAsyncRequestManager under
 * concurrent use. Resource ids are looked up by name through GaiaFactory.getGaia(), so the
 * assertions follow whatever ids the build assigns.
 */
package com.tellelio.gaia.android.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelio.gaia.android.exception.GaiaSdkException;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GaiaHelpersTest {

	private static int id(String name, String type) {
		return GaiaFactory.getGaia().getResourceId(name, type);
	}

	@Test
	public void entagToastShowsTextAndLogo() {
		Activity act = Robolectric.setupActivity(Activity.class);
		// The toast view must hold toast_text with the given string and an entag_logo image
		// created from the gaia_logo_s drawable.
		GaiaToaster._cookEntagToast(act, id("download_apk_start", "string"));
		TextView text = ShadowToast.getLatestToast().getView().findViewById(id("toast_text", "id"));
		assertEquals(act.getString(id("download_apk_start", "string")), text.getText().toString());
		ImageView logo = ShadowToast.getLatestToast().getView().findViewById(id("entag_logo", "id"));
		assertEquals(id("gaia_logo_s", "drawable"), shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void smsAndMailOpenTheirAppsOrFailWithTheirCodes() throws Exception {
		Activity act = Robolectric.setupActivity(Activity.class);
		// The SMS goes out as an intent of the mms-sms type, with address and sms_body extras.
		GaiaSmsSend._sendSmsMessage(act, "0901234", "Hello");
		Intent sms = shadowOf(act).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("0901234", sms.getStringExtra("address"));
		assertEquals("Hello", sms.getStringExtra("sms_body"));
		GaiaEmailSend._sendIntent(act, "a@b.test", "Q&A #2", "Rum & 50% off");
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// &, # and % are encoded, so the subject and body reach the mail app whole
		assertEquals("mailto:a@b.test?subject=Q%26A%20%232&body=Rum%20%26%2050%25%20off", mail.getDataString());

		// checkActivities(true) makes startActivity throw when no activity resolves the intent, as
		// on a device without an SMS or mail app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		try {
			GaiaSmsSend._sendSmsMessage(act, "0901234", "Hello");
			fail();
		} catch (GaiaSdkException e) {
			// A missing app maps to its own error code, and the exception message is the localized
			// toast string.
			assertEquals("E0000010002", e._getErrorCode());
			assertEquals(act.getString(id("toast_not_sms_application", "string")), e.getMessage());
		}
		try {
			GaiaEmailSend._sendIntent(act, "a@b.test", "Hi", "Body");
			fail();
		} catch (GaiaSdkException e) {
			assertEquals("E0000010001", e._getErrorCode());
			assertEquals(act.getString(id("toast_not_mail_application", "string")), e.getMessage());
		}
	}

	@Test
	public void alertsShowTheirButtons() {
		Activity act = Robolectric.setupActivity(Activity.class);
		GaiaAlertManager alerts = new GaiaAlertManager();
		alerts.showDialogType1(act, "T1", "M1");
		AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("M1", shadowOf(one).getMessage().toString());
		// Type 1 shows only a positive button.
		assertFalse(one.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
		one.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The idle lets the dismiss triggered by the click run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(one.isShowing());

		alerts.showDialogType2(act, "T2", "M2");
		AlertDialog two = ShadowAlertDialog.getLatestAlertDialog();
		// Type 2 has a negative button that closes the dialog.
		two.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(two.isShowing());

		final List<Integer> clicked = new ArrayList<Integer>();
		DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				clicked.add(which);
			}
		};
		// Type 3 passes the caller's listeners through; the which value recorded on a negative
		// click is BUTTON_NEGATIVE.
		alerts.showDialogType3(act, "T3", "M3", record, record);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(AlertDialog.BUTTON_NEGATIVE), clicked.get(0));
	}

	@Test
	public void ciphersRoundTrip() throws Exception {
		// Decrypting with a different key returns null instead of throwing.
		byte[] aes = GaiaCipher._encryptByAES("100001", "secret text");
		assertEquals("secret text", GaiaCipher._decryptByAES("100001", aes));
		assertEquals(null, GaiaCipher._decryptByAES("other", aes));

		// RSA round trip through the encoded public and private keys, as they would be stored or
		// sent.
		KeyPair pair = GaiaCipher._createKeyPair(1024);
		byte[] rsa = GaiaCipher._encrypt(GaiaCipher._loadPublicKey(pair.getPublic().getEncoded()), "hi".getBytes("UTF-8"));
		assertArrayEquals("hi".getBytes("UTF-8"), GaiaCipher._decrypt(GaiaCipher._loadPrivateKey(pair.getPrivate().getEncoded()), rsa));

		// The derived 16-character key for "abc" is pinned and then used directly, so
		// CryptUtils._decrypt must derive the same key and use AES/CBC/PKCS5Padding with the IV it
		// is given.
		String key = CryptUtils._getKeyString("abc");
		assertEquals("cba6543210987654", key);
		javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new javax.crypto.spec.IvParameterSpec("0123456789abcdef".getBytes("UTF-8")));
		assertEquals("body", CryptUtils._decrypt(c.doFinal("body".getBytes("UTF-8")), "abc", "0123456789abcdef"));
	}

	@Test
	public void typeUtilsEncodeAndBuildLists() throws Exception {
		byte[] bytes = { 0, -1, 65, 66, 67 };
		// Five bytes fill one full 3-byte group and one group of two bytes, giving eight Base64
		// characters with a single "=" of padding.
		assertEquals("AP9BQkM=", TypeUtils.byteToBase64(bytes));
		assertArrayEquals(bytes, TypeUtils.base64ToByte("AP9BQkM="));
		List<String> list = TypeUtils.newStringList("a", "b");
		assertEquals("b", list.get(1));
		assertEquals("a", TypeUtils.newStringMap("k", "a").get("k"));
	}

	@Test
	public void urlParametersAndCookies() {
		// Query parameters are split on & and =; a URL without a query gives an empty map, not
		// null.
		assertEquals("2", GaiaUtil.getUrlParameters("http://h/p?a=1&b=2").get("b"));
		assertTrue(GaiaUtil.getUrlParameters("http://h/p").isEmpty());
		// A cookie header is split into pairs on "; " and each pair on "=".
		assertEquals("v", GaiaUtil._getHashMapCookie("k=v; x=y").get("k"));

		// _setCookie stores name=value in the WebView CookieManager under the
		// gaia_cookie_full_domain URL.
		GaiaUtil._setCookie(RuntimeEnvironment.getApplication(), "iai_mtisess", "s1");
		assertTrue(android.webkit.CookieManager.getInstance()
				.getCookie(GaiaResourceManager._getInstance()._getString("gaia_cookie_full_domain")).contains("iai_mtisess=s1"));
	}

	@Test
	public void dialogWithABoundObjectOpensOtherSitesInTheBrowser() {
		Activity act = Robolectric.setupActivity(Activity.class);
		GaiaDialogViewer viewer = new GaiaDialogViewer(act);
		// With a JavaScript object bound, pages under the Gaia domain stay in the dialog and other
		// sites are handed to an external activity.
		viewer.addJavaScript("gaia", new Object());
		String site = GaiaResourceManager._getInstance()._getString("gaia_cookie_full_domain");
		viewer.loadUrl(site + "game/");
		// The content view's first child is a layout whose second child is the WebView, so this
		// lookup depends on the viewer's child order.
		ViewGroup frame = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) frame.getChildAt(1);
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "game/next"));
		// true, together with an activity started with that URL as its data, shows that other
		// sites leave the dialog.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.test/page"));
		assertEquals("http://elsewhere.test/page", shadowOf(act).getNextStartedActivity().getDataString());
	}

	@Test
	public void requestsAddedWhileOthersEndEachRunOnce() throws Exception {
		// Eight threads each add the same Runnable 4000 times, and each run calls _end on itself,
		// so adds and ends race with each other.
		final AtomicInteger ran = new AtomicInteger();
		// One count per expected run: 8 × 4000 = 32000.
		final CountDownLatch done = new CountDownLatch(8 * 4000);
		final Runnable request = new Runnable() {
			@Override
			public void run() {
				ran.incrementAndGet();
				done.countDown();
				GaiaAsyncRequestManager._getInstance()._end(this);
			}
		};
		for (int t = 0; t < 8; t++) {
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < 4000; i++) {
						GaiaAsyncRequestManager._getInstance()._add(request);
					}
				}
			}.start();
		}
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// The extra 200 ms lets any surplus run happen, so the equality below also catches runs
		// beyond 32000.
		Thread.sleep(200);
		assertEquals(8 * 4000, ran.get());
	}
}
