/*
 * Checks Restful.joinRequestUrl: the pid follows "@me/@self/", and format=json comes first,
 * followed by filterBy, filterOp and filterValue once all three are set.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RestfulUrlTest {

	@Test
	public void requestUrlCarriesPidAndFilter() {
		Restful restful = new Restful();
		restful.setPid("p1");
		assertEquals("@me/@self/p1?format=json", restful.joinRequestUrl());

		restful.setFilterBy("displayName");
		restful.setFilterOp("contains");
		restful.setFilterValue("ab");
		assertEquals("@me/@self/p1?format=json&filterBy=displayName&filterOp=contains&filterValue=ab", restful.joinRequestUrl());
	}
}
