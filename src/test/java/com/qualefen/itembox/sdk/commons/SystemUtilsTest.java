/*
 * Checks that SystemUtils.getJsonMap keeps JSON value types: a quoted "3" stays a String, a bare 2
 * must come back as an Integer (a Double 2.0 would fail assertEquals), true as a Boolean, and the
 * array as a List.
 */
package com.qualefen.itembox.sdk.commons;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

	@Test
	public void jsonMapKeepsNumbersAndBooleans() {
		Map<String, Object> map = SystemUtils.getJsonMap("{\"status\":\"3\",\"amount\":2,\"paid\":true,\"ids\":[7]}");
		assertEquals("3", map.get("status"));
		assertEquals(2, map.get("amount"));
		assertEquals(true, map.get("paid"));
		assertEquals(Arrays.asList(7), map.get("ids"));
	}
}
