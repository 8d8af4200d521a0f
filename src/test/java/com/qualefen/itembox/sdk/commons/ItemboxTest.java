/*
 * Runs Itembox.buyDynamicItem through its purchase pages and records, in order, each status passed
 * to the listener and a "deliver" marker when it is asked to deliver. Payments are issued and
 * settled before buying for the paid path, left unsettled for the failure path, and the dialog is
 * also ended by cancel, close and a load error; bad arguments must be refused before any dialog
 * shows.
 */
package com.qualefen.itembox.sdk.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.qualefen.itembox.sdk.commons.codes.ItemboxCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ItemboxTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty list.
	 */
	private final List<Object> results = new ArrayList<Object>();
	private final ItemboxResultListener listener = new ItemboxResultListener() {
		public void execute(ItemboxCode status, Map<String, Object> detail) {
			results.add(status);
		}

		public ItemboxCode doOnItemQueryComplete() {
			results.add("deliver");
			return ItemboxCode.ITEMBOX_STATUS_COMPLETE;
		}
	};
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private PurchasePages buy(String paymentId, ItemboxResultListener... listeners) {
		// Quantity 1 as a short; with no listeners the varargs array is empty.
		Itembox.buyDynamicItem(activity, "gem", null, "Gem", (short) 1, paymentId, "test", listeners);
		return new PurchasePages();
	}

	@Test
	public void paidPurchaseEndsNormally() throws Exception {
		String p = PurchasePages.issue("gem");
		PurchasePages.settle(p);
		PurchasePages pages = buy(p, listener);
		String done = pages.click(pages.submit(), "pay");
		assertNull(pages.click(done, "next"));
		// Delivery comes before the SDK_I001 status.
		assertEquals(Arrays.asList("deliver", ItemboxCode.SDK_I001), results);

		// without a listener the completion page passes too
		p = PurchasePages.issue("gem");
		PurchasePages.settle(p);
		pages = buy(p);
		pages.click(pages.click(pages.submit(), "pay"), "next");
	}

	@Test
	public void badArgumentsAreRefused() {
		Itembox.buyDynamicItem(null, "gem", null, "Gem", (short) 1, "p", "test", listener);
		Itembox.buyDynamicItem(activity, null, null, "Gem", (short) 1, "p", "test", listener);
		// A 65-character third argument; each bad call reports SDK_E004.
		Itembox.buyDynamicItem(activity, "gem", new String(new char[65]), "Gem", (short) 1, "p", "test", listener);
		assertEquals(Arrays.asList(ItemboxCode.SDK_E004, ItemboxCode.SDK_E004, ItemboxCode.SDK_E004), results);
		// No dialog was shown for any refused call.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void unpaidPurchaseEndsOnTheFailureCode() throws Exception {
		PurchasePages pages = buy(PurchasePages.issue("gem"), listener);
		// Not settled, so pay ends the pages with the payment-status error.
		assertNull(pages.click(pages.submit(), "pay"));
		assertEquals(Arrays.asList(ItemboxCode.ITEMBOX_ERR_PAYMENT_STATUS), results);

		// the failure page's query may carry an item without a value before the code
		pages = buy(PurchasePages.issue("gem"), listener);
		assertNull(pages.open("http://localhost:47180/itembox/return/fl?lang=&code=E0004"));
		// The second unpaid purchase appends a second payment-status error.
		assertEquals(Arrays.asList(ItemboxCode.ITEMBOX_ERR_PAYMENT_STATUS, ItemboxCode.ITEMBOX_ERR_PAYMENT_STATUS), results);
	}

	@Test
	public void cancelCloseAndLoadErrorEndTheDialog() throws Exception {
		PurchasePages pages = buy(PurchasePages.issue("gem"), listener);
		assertNull(pages.click(pages.submit(), "cancel"));

		buy("p", listener).dialog.getCloseButton().performClick();

		pages = buy("p", listener);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP.
		pages.client.onReceivedError(pages.view, -2, "host lookup", "http://localhost:47180/itembox/buy");
		// Cancel, close and load error give W001, W005 and E001, in that order.
		assertEquals(Arrays.asList(ItemboxCode.SDK_W001, ItemboxCode.SDK_W005, ItemboxCode.SDK_E001), results);
	}
}
