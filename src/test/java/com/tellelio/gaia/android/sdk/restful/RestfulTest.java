/*
 * Tests the REST API wrappers against a local HTTP server that is started before each test.
 * StandIn.put sets the JSON a path answers with, and StandInServer.store() exposes the bodies that
 * requests left at each path. Asynchronous calls report through a main-looper Handler whose
 * messages are copied into got. answer() idles the looper until a message whose what is not 1
 * arrives, then checks the sequence and returns the {status, body} array. Synchronous calls
 * (SsoAPI.getSso, GaiaSyncRequest) return the same kind of Message directly, and
 * PeopleAPI.getPeopleDirect returns parsed data or throws.
 */
package com.tellelio.gaia.android.sdk.restful;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tellelio.gaia.android.exception.GaiaSdkException;
import com.tellelio.gaia.android.sdk.restful.core.people.PeopleAPI;
import com.tellelio.gaia.android.sdk.restful.core.people.PeopleData;
import com.tellelio.gaia.android.sdk.restful.core.sso.SsoAPI;
import com.tellelio.gaia.android.sdk.restful.extension.jco.JibeCheckOutAPI;
import com.tellelio.gaia.android.sdk.restful.extension.jco.JibeCheckOutData;
import com.tellelio.gaia.android.sdk.restful.game.achievement.AchievementAPI;
import com.tellelio.gaia.android.sdk.restful.game.achievement.AchievementTask;
import com.tellelio.gaia.android.sdk.restful.game.leaderboard.LeaderBoardAPI;
import com.tellelio.gaia.android.sdk.restful.game.matching.MatchingAPI;
import com.tellelio.gaia.android.sdk.util.GaiaSyncRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

/** The Gaia APIs that Unity has no GaiaUnity handler for: the caller's handler gets {status, body}. */
@RunWith(RobolectricTestRunner.class)
public class RestfulTest {

	/**
	 * Path prefix shared by every API URL the tests register or read back.
	 */
	static final String API = "/gaia/api/";

	/**
	 * Copies of every message the handler received, in order; answer() clears the list after each
	 * request, so the next call starts from an empty list.
	 */
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The copy is needed because the looper recycles the dispatched Message once
			// handleMessage returns, which would reset its what and obj before answer() reads
			// them.
			got.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		// Each test here sends real requests, so the server has to be up before any of them runs.
		StandInServer.start();
	}

	/** Runs the main looper until the request ended; returns its {status, body}. */
	private String[] answer() throws InterruptedException {
		// Up to 1000 rounds of an idle plus a 10 ms sleep, about ten seconds; the sleep lets the
		// request make progress outside the main looper between idles.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Any last message whose what is not 1 ends the wait; a list that holds only what-1
			// messages means the request is still going.
			if (!got.isEmpty() && got.get(got.size() - 1).what != 1) {
				Message end = got.get(got.size() - 1);
				// The exchange must open with what 1 and close with what 2; any other ending code
				// fails the test instead of being returned.
				assertEquals(1, got.get(0).what);
				assertEquals(2, end.what);
				got.clear();
				return (String[]) end.obj;
			}
			Thread.sleep(10);
		}
		// fail throws an AssertionError, so the return null below is never reached.
		fail("no answer");
		return null;
	}

	/**
	 * Returns what the server stored at path as UTF-8 text, or null when nothing was written
	 * there.
	 */
	private static String stored(String path) {
		byte[] b = StandInServer.store().get(path);
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	@Test
	public void gameApisAnswerTheirHandler() throws Exception {
		// The achievement read goes to achievements/@me/@self/ followed by the id set on the API
		// object.
		StandIn.put(API + "achievements/@me/@self/a1", "{\"entry\":[{\"id\":\"a1\"}]}");
		AchievementAPI achievement = new AchievementAPI();
		achievement.setAchievementId("a1");
		achievement.getAchievementTask(handler);
		assertArrayEquals(new String[] {"200", "{\"entry\":[{\"id\":\"a1\"}]}"}, answer());
		// created locally, nothing sent
		achievement.setAchievementId("a2");
		achievement.putCreateAchievementTask(new AchievementTask(), handler);
		assertArrayEquals(new String[] {"200", ""}, answer());
		// Null proves that the create call wrote nothing to the a2 path even though it answered
		// 200.
		assertNull(stored(API + "achievements/@me/@self/a2"));

		// A LeaderBoardAPI with nothing set reads the daily, default board path.
		StandIn.put(API + "leaderboard/daily/@me/@self/@app/default", "{\"rank\":3}");
		new LeaderBoardAPI().getLeaderBoardInfo(handler);
		assertArrayEquals(new String[] {"200", "{\"rank\":3}"}, answer());

		MatchingAPI matching = new MatchingAPI();
		matching.setMsId("m1");
		// The stored body shows the map is sent as a JSON object to matching/@me/@self/@app/
		// followed by the ms id.
		matching.updateMatchingInfo(Collections.singletonMap("state", "ready"), handler);
		assertEquals("200", answer()[0]);
		assertEquals("{\"state\":\"ready\"}", stored(API + "matching/@me/@self/@app/m1"));
		StandIn.put(API + "matching/@me/@self/@app/@all/m1", "{\"result\":\"won\"}");
		// With info type 1 the read goes to the @all path; only this type is exercised here.
		matching.setInfoType(1);
		matching.getInfoFromMatching(handler);
		assertArrayEquals(new String[] {"200", "{\"result\":\"won\"}"}, answer());
	}

	@Test
	public void requestUrlCarriesPidAndFilter() {
		// joinRequestUrl puts "@me/@self/" before the pid and "?format=json" after it, then
		// appends filterBy, filterOp and filterValue in that order once they are set.
		Restful restful = new Restful();
		restful.setPid("p1");
		assertEquals("@me/@self/p1?format=json", restful.joinRequestUrl());

		restful.setFilterBy("displayName");
		restful.setFilterOp("contains");
		restful.setFilterValue("ab");
		assertEquals("@me/@self/p1?format=json&filterBy=displayName&filterOp=contains&filterValue=ab", restful.joinRequestUrl());
	}

	@Test
	public void jibeCheckOutPostsThePayment() throws Exception {
		JibeCheckOutData data = new JibeCheckOutData();
		data.setIai_itemname("gem");
		// The stored body holds only iai_itemname, so fields left unset on the data object are not
		// sent.
		new JibeCheckOutAPI().createPayment(data, handler);
		assertEquals("200", answer()[0]);
		assertEquals("{\"iai_itemname\":\"gem\"}", stored(API + "jibecheckout/@me/@self"));
	}

	@Test
	public void ssoIsReadSync() throws Exception {
		StandIn.put(API + "sso/app1/@self", "{\"sso\":\"ok\"}");
		SsoAPI sso = new SsoAPI();
		sso.setAppId("app1");
		// getSso takes no handler and returns the final message itself, already with what 2.
		Message m = sso.getSso();
		assertEquals(2, m.what);
		assertArrayEquals(new String[] {"200", "{\"sso\":\"ok\"}"}, (String[]) m.obj);
	}

	@Test
	public void syncPostAndPutSendTheirBody() throws Exception {
		// GaiaSyncRequest takes a full URL, so StandIn.BASE is prefixed here, unlike with the API
		// classes, which build their URLs themselves.
		Message m = new GaiaSyncRequest()._apiRequestPost(StandIn.BASE + API + "sync/1", "{\"a\":1}");
		assertEquals(2, m.what);
		assertEquals("200", ((String[]) m.obj)[0]);
		assertEquals("{\"a\":1}", stored(API + "sync/1"));
		assertEquals(2, new GaiaSyncRequest()._apiRequestPut(StandIn.BASE + API + "sync/1", "{\"a\":2}").what);
		// The PUT replaces the body the POST stored at the same path.
		assertEquals("{\"a\":2}", stored(API + "sync/1"));
	}

	@Test
	public void peopleDirectParsesOnlyA200() throws Exception {
		// The birthday in "yyyy-MM-dd HH:mm:ss" form has to parse to a non-null value.
		StandIn.put(API + "people/@me/@self/@friends", "{\"itemsPerPage\":1,\"startIndex\":0,\"totalResults\":1,"
				+ "\"entry\":[{\"id\":\"u9\",\"nickname\":\"Kai\",\"birthday\":\"2000-01-02 03:04:05\"}]}");
		PeopleAPI people = new PeopleAPI();
		people.setPid("@friends");
		PeopleData data = people.getPeopleDirect();
		assertEquals(1, data.getTotalResults());
		assertEquals("Kai", data.getEntry()[0].getNickname());
		assertTrue(data.getEntry()[0].getBirthday() != null);

		// A pid with no registered body gives no 200 answer, and getPeopleDirect then returns null
		// instead of throwing.
		people.setPid("nobody");
		assertNull(people.getPeopleDirect());

		// A 200 answer whose birthday cannot be parsed throws GaiaSdkException, and the exception
		// carries the status 200.
		StandIn.put(API + "people/@me/@self/broken", "{\"entry\":[{\"birthday\":\"yesterday\"}]}");
		people.setPid("broken");
		try {
			people.getPeopleDirect();
			fail();
		} catch (GaiaSdkException e) {
			assertEquals(200, e._getCode());
		}
	}
}
