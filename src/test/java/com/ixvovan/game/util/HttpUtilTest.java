/*
 * Calls HttpUtil's version check and present requests against the game server at
 * Const.SERVER_ADDRESS, with a release record stored under the platform type's release path first.
 */
package com.ixvovan.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hyron.game.common.Const;
import com.ixvovan.game.bean.LastVersion;
import com.ixvovan.game.bean.ResultBean;

import jp.co.velmetia.android.unity.GaiaUnityTopActivityTest;
import standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Before
	public void setUp() throws Exception {
		StandIn.put("/game/releases/XIAOMI", GaiaUnityTopActivityTest.RELEASE);
	}

	@Test
	public void versionCheckAnswersTheLatestRelease() throws Exception {
		// The data parameter is Base64 of JSON, URL-encoded because Base64 may contain +, / and =.
		LastVersion v = HttpUtil.GameApkUpdateCheck(Const.SERVER_ADDRESS + "api/checkVersion?data="
				+ java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString("{\"platformType\":\"XIAOMI\",\"apkVer\":\"1\"}".getBytes()), "UTF-8"));
		assertEquals("7", v.obbVersionCode);
		assertEquals("first", v.comment);
	}

	@Test
	public void aPresentIsAddedThenReceivedOnce() throws Exception {
		// The presentId from this answer feeds both receive calls below.
		ResultBean added = HttpUtil.addPresentHttpRequest(Const.SERVER_ADDRESS + "api/addPresent?data=", "player-1", 30);
		assertEquals("OK", added.result);
		ResultBean received = HttpUtil.receivePresentHttpRequest(Const.SERVER_ADDRESS + "api/receivePresent?data=", "player-1", added.presentId);
		assertEquals("OK", received.result);
		assertEquals(added.presentId, received.presentId);
		// The same presentId a second time answers NG, so a present is received once.
		assertEquals("NG", HttpUtil.receivePresentHttpRequest(Const.SERVER_ADDRESS + "api/receivePresent?data=", "player-1", added.presentId).result);
	}

	@Test
	public void anEmptyAnswerGivesNull() throws Exception {
		// A path with no answer body makes addPresentHttpRequest return null.
		assertNull(HttpUtil.addPresentHttpRequest(Const.SERVER_ADDRESS + "nothing?data=", "player-1", 30));
	}
}
