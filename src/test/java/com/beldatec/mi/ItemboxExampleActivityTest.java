/*
 * Runs ItemboxExampleActivity through its purchase pages with a signed-in session, checking that a
 * settled payment delivers one gem exactly once and an unsettled one ends with an error toast and
 * no delivery.
 */
package com.beldatec.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.qualefen.itembox.sdk.commons.PurchasePages;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ItemboxExampleActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() throws Exception {
		StandInServer.start();
		// Set before each activity is built, so the first page request already carries the
		// session.
		CookieManager.getInstance().setCookie("http://localhost:47180/gaia/", "iai_mtisess=session1");
	}

	private PurchasePages buy() {
		Intent i = new Intent(app, ItemboxExampleActivity.class).putExtra("pid", "gem").putExtra("name", "Gem");
		Robolectric.buildActivity(ItemboxExampleActivity.class, i).setup();
		return new PurchasePages();
	}

	private int delivered() {
		// Delivered count under key gem in the items preferences; 0 before any delivery.
		return app.getSharedPreferences("items", Context.MODE_PRIVATE).getInt("gem", 0);
	}

	@Test
	public void paidPurchaseIsDeliveredOnTheCompletionPage() throws Exception {
		PurchasePages pages = buy();
		String page = pages.submit();
		// Settling before the pay click is what separates this test from the unpaid one.
		PurchasePages.settle(pages.paymentId);
		String done = pages.click(page, "pay");
		assertEquals(1, delivered());
		assertNull(pages.click(done, "next"));
		assertEquals("purchased gem", ShadowToast.getTextOfLatestToast());
		// Still 1 after the completion page is left, so delivery happened once and not again on
		// next.
		assertEquals(1, delivered());
		assertEquals("10", new String(StandInServer.store().get("/itembox/payments/" + pages.paymentId), StandardCharsets.UTF_8));
	}

	@Test
	public void unpaidPurchaseEndsOnTheFailurePage() throws Exception {
		PurchasePages pages = buy();
		assertNull(pages.click(pages.submit(), "pay"));
		assertEquals("error 2003,9", ShadowToast.getTextOfLatestToast());
		assertEquals(0, delivered());
	}
}
