/*
 * Builds a signed issue-payment request with ItemboxSystemUtils, decodes it to check its fields,
 * and sends it to the server once with a matching signature and once with a signature computed for
 * another item.
 */
package com.qualefen.itembox.sdk.auth.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualefen.itembox.sdk.auth.vo.AuthRequestVo;
import com.qualefen.itembox.sdk.commons.ItemboxSystemUtils;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.net.IAPSyncRequest;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment.IssuePaymentRequestData;
import com.qualefen.itembox.sdk.commons.resources.ItemboxSdkProperty;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationLogicTest {

	private static IssuePaymentRequestData item(String itemId) {
		IssuePaymentRequestData data = new IssuePaymentRequestData();
		// A raw Map array, since Java cannot create an array of a generic type.
		data.setItem(new Map[] {Collections.singletonMap("itemId", itemId)});
		return data;
	}

	private static String code(String url) {
		// The status code is the first element of the String array in the answer's obj.
		return ((String[]) new IAPSyncRequest().apiRequestGet(url, true, "test").obj)[0];
	}

	@Test
	public void signedRequestIsAcceptedAndAForgedOneRefused() throws Exception {
		StandInServer.start();
		AuthRequestVo vo = ItemboxSystemUtils.getAuthRequestData("100001");
		String request = ItemboxSystemUtils.getAuthRequestParam(vo, item("gem"));
		// Reverses the encoding: URL-decode, Base64-decode, then parse the UTF-8 JSON.
		JsonObject json = new Gson().fromJson(new String(Base64.getDecoder().decode(URLDecoder.decode(request, "UTF-8")), "UTF-8"), JsonObject.class);
		assertEquals("100001", json.get("applicationId").getAsString());
		// 13 digits, the length of a millisecond Unix time; the nonce is 32 lowercase hex
		// characters.
		assertTrue(json.get("timestamp").getAsString().matches("[0-9]{13}"));
		assertTrue(json.get("nonce").getAsString().matches("[0-9a-f]{32}"));
		assertEquals("gem", json.getAsJsonArray("item").get(0).getAsJsonObject().get("itemId").getAsString());

		String url = ItemboxSdkProperty.getRestfulApiUrl(true) + ItemboxSdkProperty.getIssuePaymentUrl() + "?"
				+ ItemboxSdkProperty.getRequestKey() + "=" + request + "&" + ItemboxSdkProperty.getSignatureKey() + "=";
		assertEquals("200", code(url + ItemboxSystemUtils.getAuthSignature(vo, item("gem"))));
		// The signature for gold does not match a request carrying gem, so the server answers 401.
		assertEquals("401", code(url + ItemboxSystemUtils.getAuthSignature(vo, item("gold"))));
	}
}
