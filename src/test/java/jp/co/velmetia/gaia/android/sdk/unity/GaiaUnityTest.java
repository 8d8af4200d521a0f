/*
 * Tests GaiaUnity's callbacks to Unity. Each test calls one of the SDK's REST API classes with a
 * GaiaUnity api constant, and the results arrive as JSON strings in the shared
 * UnityPlayer.messages list. callbacks polls that list while idling the main looper and returns
 * one ApiName's messages once the last is no longer Start, clearing the list; result narrows this
 * to a final Succeed. stored reads what the server holds at a path, so tests can check writes
 * there.
 */
package jp.co.velmetia.gaia.android.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.hyron.game.tools.DataSaveUtil;
import com.tellelio.gaia.android.sdk.restful.core.appdata.AppdataAPI;
import com.tellelio.gaia.android.sdk.restful.core.appdata.AppdataRequestData;
import com.tellelio.gaia.android.sdk.restful.core.message.MessageAPI;
import com.tellelio.gaia.android.sdk.restful.core.people.PeopleAPI;
import com.tellelio.gaia.android.sdk.restful.extension.freeword.FreewordAPI;
import com.tellelio.gaia.android.sdk.restful.extension.payment.PaymentAPI;
import com.tellelio.gaia.android.sdk.restful.extension.rejectlist.RejectListAPI;
import com.tellelio.gaia.android.sdk.restful.extension.wallet.WalletAPI;
import com.tellelio.gaia.android.sdk.restful.game.score.ScoreAPI;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GaiaUnityTest {

	/**
	 * Path prefix of the REST endpoints on the server.
	 */
	static final String API = "/gaia/api/";

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// The list is read and cleared under its own lock, matching callbacks; setUp empties it
		// and sets the object name each test expects.
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
		GaiaUnity.Initialize();
		GaiaUnity.SetCallbackObjectName("GaiaObject");
	}

	/** Runs the main looper until Unity was sent the end (Succeed or Error) of api's call; returns all of api's callbacks. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> callbacks(String api) throws InterruptedException {
		// Up to 1000 rounds, each an idle plus a 10 ms sleep, before failing.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			synchronized (UnityPlayer.messages) {
				for (String[] m : UnityPlayer.messages) {
					// Every message, not only api's, must go to GaiaObject.GaiaCallback; each
					// entry holds object name, method name and JSON body.
					assertEquals("GaiaObject.GaiaCallback", m[0] + "." + m[1]);
					// Gson reads untyped JSON numbers as Double, which is why the tests compare
					// with values such as 200.0.
					Map<String, Object> r = new Gson().fromJson(m[2], Map.class);
					if (api.equals(r.get("ApiName"))) {
						found.add(r);
					}
				}
				// A lone Start keeps the loop polling; clearing the list also drops other APIs'
				// messages, so a later call sees only new ones.
				if (!found.isEmpty() && !"Start".equals(found.get(found.size() - 1).get("Status"))) {
					UnityPlayer.messages.clear();
					return found;
				}
			}
			Thread.sleep(10);
		}
		fail("no result for " + api);
		// fail throws, so this return is never reached; it only satisfies the return type.
		return null;
	}

	static Map<String, Object> result(String api) throws InterruptedException {
		List<Map<String, Object>> all = callbacks(api);
		// The last callback is the end state and must be Succeed.
		Map<String, Object> r = all.get(all.size() - 1);
		assertEquals("Succeed", r.get("Status"));
		return r;
	}

	static String stored(String path) {
		byte[] b = StandInServer.store().get(path);
		// null when the server holds nothing at path, otherwise the body decoded as UTF-8.
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	@Test
	public void callbackNameGatesDelivery() {
		// An empty name reads back as null, and with no name CallbackMessage delivers nothing.
		GaiaUnity.SetCallbackObjectName("");
		assertNull(GaiaUnity.GetCallbackObjectName());
		GaiaUnity.CallbackMessage(new HashMap<String, Object>(Collections.singletonMap("ApiName", "X")));
		assertTrue(UnityPlayer.messages.isEmpty());

		GaiaUnity.SetCallbackObjectName("Other");
		GaiaUnity.CallbackMessage(new HashMap<String, Object>(Collections.singletonMap("ApiName", "X")));
		// Entry 0 holds the object name and entry 2 the map serialised as JSON.
		assertEquals("{\"ApiName\":\"X\"}", UnityPlayer.messages.get(0)[2]);
		assertEquals("Other", UnityPlayer.messages.get(0)[0]);
	}

	@Test
	public void appdataIsPutReadAndDeleted() throws Exception {
		AppdataAPI api = new AppdataAPI();
		AppdataRequestData data = new AppdataRequestData();
		@SuppressWarnings("unchecked")
		Map<String, String>[] entry = new Map[] {Collections.singletonMap("level", "7")};
		data.setEntry(entry);
		api.updateAppdata(data, GaiaUnity.SET_APPDATA);
		// Gson parses the status as 200.0.
		assertEquals(200.0, result("SetAppdata").get("HttpStatus"));

		api.getAppdata(GaiaUnity.GET_APPDATA);
		assertEquals(Collections.singletonList(Collections.singletonMap("level", "7")), result("GetAppdata").get("DataMaps"));

		api.deleteAppdata(GaiaUnity.DELETE_APPDATA);
		assertEquals(200.0, result("DeleteAppdata").get("HttpStatus"));
		// gone: a 404 gives the default, one empty map
		api.getAppdata(GaiaUnity.GET_APPDATA);
		Map<String, Object> r = result("GetAppdata");
		assertEquals(404.0, r.get("HttpStatus"));
		// The expected list holds one empty HashMap, and it compares equal because Map equality is
		// by entries.
		assertEquals(Collections.singletonList(new HashMap<String, Object>()), r.get("DataMaps"));
	}

	@Test
	public void paymentIsCreatedUnpaid() throws Exception {
		PaymentAPI api = new PaymentAPI();
		api.createPayment(GaiaUnity.GetPaymentData("{\"CallbackUrl\":\"cb\",\"FinishUrl\":\"fin\",\"NotifyPidUrl\":\"np\","
				+ "\"Item\":[{\"name\":\"gem\",\"price\":\"100\"}]}"), GaiaUnity.GET_PAYMENT_ID_ASYNC);
		Map<String, Object> r = result("GetPaymentId");
		// 201 means the payment was created.
		assertEquals(201.0, r.get("HttpStatus"));
		String id = (String) r.get("PaymentId");
		assertTrue(id.length() > 0);

		// The returned id is set on the same api so that getPayment reads that payment; status 0
		// comes back as 0.0.
		api.setPid(id);
		api.getPayment(GaiaUnity.GET_PAYMENT_STATUS_ASYNC);
		r = result("GetPaymentStatus");
		assertEquals(200.0, r.get("HttpStatus"));
		assertEquals(0.0, r.get("PaymentStatus"));
	}

	@Test
	public void walletIsReadAndPaid() throws Exception {
		StandIn.put(API + "wallet/@me/@self", "{\"entry\":{\"coin\":120}}");
		WalletAPI api = new WalletAPI();
		api.getWallet(GaiaUnity.GET_COIN);
		assertEquals(120.0, result("GetCoin").get("Coin"));

		api.payWallet(GaiaUnity.GetActionMap("{\"coin\":\"20\"}"), GaiaUnity.DO_VIRTUAL_CURRENCY);
		assertEquals(200.0, result("DoVirtualCurrency").get("HttpStatus"));
		api.getWallet(GaiaUnity.GET_COIN);
		// 120 - 20 = 100.
		assertEquals(100.0, result("GetCoin").get("Coin"));

		// a spend above the balance is refused and leaves it
		api.payWallet(GaiaUnity.GetActionMap("{\"coin\":\"150\"}"), GaiaUnity.DO_VIRTUAL_CURRENCY);
		// 150 exceeds the 100 left, so the answer is 409 and the balance does not drop to 100 -
		// 150 = -50.
		assertEquals(409.0, result("DoVirtualCurrency").get("HttpStatus"));
		api.getWallet(GaiaUnity.GET_COIN);
		assertEquals(100.0, result("GetCoin").get("Coin"));
	}

	@Test
	public void peopleIsThePlayersOwnProfile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The profile is built from these stored values rather than from the server.
		DataSaveUtil.setSharePersistent(context, "UserID", "u42");
		DataSaveUtil.setSharePersistent(context, "UserNiceName", "Aki");
		DataSaveUtil.setSharePersistent(context, "UserAvatar", "");
		new PeopleAPI().getPeople(GaiaUnity.GET_USER_PROFILE_SELF_ASYNC, context);
		Map<String, Object> r = result("GetUserProfileSelf");
		assertEquals(200.0, r.get("HttpStatus"));
		// One profile on the page, with its fields keyed by index, such as 0_Id.
		assertEquals(10.0, r.get("ItemsPerPage"));
		assertEquals(1.0, r.get("Length"));
		assertEquals("u42", r.get("0_Id"));
		assertEquals("Aki", r.get("0_Nickname"));
		// An empty UserAvatar yields this fixed icon url.
		assertEquals("http://cdn.example/api/data/image/icon/icon_72.png", r.get("0_ThumbnailUrl"));
	}

	@Test
	public void jsonStringIsTheServersBody() throws Exception {
		FreewordAPI freeword = new FreewordAPI();
		// The pid becomes the last path segment, as the stored check below shows.
		freeword.setPid("g1");
		Map<String, String> word = new HashMap<String, String>();
		word.put("word", "hello");
		freeword.updateFreeword(word, GaiaUnity.SET_FREE_WORD_ASYNC);
		assertEquals(200.0, result("SetFreeWord").get("HttpStatus"));
		freeword.getFreeword(GaiaUnity.GET_FREE_WORD_BY_GROUP_ASYNC);
		// JsonString is the server's body passed through unparsed.
		assertEquals("{\"word\":\"hello\"}", result("GetFreeWordByGroup").get("JsonString"));
		freeword.deleteFreeword(GaiaUnity.DELETE_FREE_WORD_ASYNC);
		assertEquals(200.0, result("DeleteFreeWord").get("HttpStatus"));
		assertNull(stored(API + "freeword/@me/@self/g1"));

		StandIn.put(API + "rejectlist/@me/@self", "{\"entry\":[\"u7\"]}");
		new RejectListAPI().getRejectList(GaiaUnity.GET_SELF_REJECT_LIST_ASYNC);
		assertEquals("{\"entry\":[\"u7\"]}", result("GetSelfRejectList").get("JsonString"));

		new MessageAPI().createMessage(GaiaUnity.GetMessageData("{\"Title\":\"Hi\",\"Body\":\"come\",\"Recipients\":\"u7\",\"Urls_Type\":\"web\"}"),
				GaiaUnity.SET_MESSAGE);
		assertEquals(200.0, result("SetMessage").get("HttpStatus"));
		// The stored body uses lower-case keys, so Title becomes title and Urls_Type becomes type.
		assertTrue(stored(API + "messages/@me/@self").contains("\"title\":\"Hi\""));
		assertTrue(stored(API + "messages/@me/@self").contains("\"type\":\"web\""));
	}

	@Test
	public void scoreIsReadAndPostedLocally() throws Exception {
		// Two entries are served, and the asserts read only the first, s1; Updated is passed
		// through as a string.
		StandIn.put(API + "scores/@me/@self", "{\"entry\":[{\"id\":\"s1\",\"score\":\"900\",\"updated\":\"2026-12-01\"},{\"id\":\"s0\"}]}");
		ScoreAPI api = new ScoreAPI();
		api.getScore(GaiaUnity.GET_SCORE_ASYNC);
		Map<String, Object> r = result("GetScore");
		assertEquals("s1", r.get("Id"));
		assertEquals("900", r.get("Score"));
		assertEquals("2026-12-01", r.get("Updated"));

		api.setCategory("c1");
		// The post reports 200 with an empty Id, but the server holds nothing under category c1.
		api.postScore(Collections.singletonMap("score", "950"), GaiaUnity.POST_SCORE_ASYNC);
		r = result("PostScore");
		assertEquals(200.0, r.get("HttpStatus"));
		assertEquals("", r.get("Id"));
		assertNull(stored(API + "scores/@me/@self/c1"));
	}

	@Test
	public void failedRequestReportsStartThenError() throws Exception {
		WalletAPI api = new WalletAPI();
		// A guid that is not a URI makes the request fail before any HTTP exchange, so Start and
		// Error both carry HttpStatus 0 and Coin keeps its default of 0.
		api.setGuid("not a uri");
		api.getWallet(GaiaUnity.GET_COIN);
		List<Map<String, Object>> all = callbacks("GetCoin");
		assertEquals(2, all.size());
		assertEquals("Start", all.get(0).get("Status"));
		assertEquals(0.0, all.get(0).get("HttpStatus"));
		assertEquals("Error", all.get(1).get("Status"));
		assertEquals(0.0, all.get(1).get("HttpStatus"));
		assertEquals(0.0, all.get(1).get("Coin"));
	}
}
