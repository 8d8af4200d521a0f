/*
 * Drives IAPActivity's purchase dialog against the local StandIn server and checks the exact order
 * of listener callbacks. setUp starts the server, clears cookies, installs a listener that appends
 * one string per callback to calls, and builds the activity with the shared setting. signIn
 * supplies the app id and session cookie that a dialog needs. The dialog tests then use
 * PurchasePages to reach the WebView the dialog opened and act on it.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.CookieManager;

import com.qualefen.itembox.sdk.commons.PurchasePages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IAPActivityTest {

	private final List<String> calls = new ArrayList<String>();
	private final IAPLibSetting setting = new IAPLibSetting();
	private IAPActivity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// CookieManager is process-wide, so a session cookie set by an earlier test would
		// otherwise count as signed in here.
		CookieManager.getInstance().removeAllCookies(null);
		// Each callback becomes a string ("deliver", "complete", "code,detail", "dlgError",
		// "cancel") so a whole sequence can be compared with one assertEquals.
		setting.ClientListener = new OnClientListener() {
			public Boolean onItemQueryComplete() {
				calls.add("deliver");
				return true;
			}

			public void onItemPurchaseComplete() {
				calls.add("complete");
			}

			public void onError(int code, int detail) {
				calls.add(code + "," + detail);
			}

			public void onDlgError() {
				calls.add("dlgError");
			}

			public void onDlgPurchaseCancel() {
				calls.add("cancel");
			}
		};
		activity = Robolectric.buildActivity(IAPActivity.class).setup().get();
		// The tests later change AppID and ClientListener on this same setting object and expect
		// popPurchaseDlg to see the new values.
		activity.IAPLibInit(setting);
	}

	private void signIn() {
		setting.AppID = "100001";
		// The cookie is set on the /gaia/ path of the local server, where the activity is expected
		// to look for the session.
		CookieManager.getInstance().setCookie("http://localhost:47180/gaia/", "iai_mtisess=session1");
	}

	@Test
	public void checksRefuseBeforeAnyRequest() {
		// Each call fails one more check: no AppID, then AppID but no session, then an empty item
		// id, then a 65-character second argument; each adds one error and none opens a dialog.
		activity.popPurchaseDlg("gem");
		setting.AppID = "100001";
		activity.popPurchaseDlg("gem");
		signIn();
		activity.popPurchaseDlg("");
		// A char array of 65 NUL characters with each replaced by 'x' gives a 65-character string.
		activity.popPurchaseDlg("gem", new String(new char[65]).replace('\0', 'x'));
		assertEquals(Arrays.asList("1999,0", "2000,1", "2001,0", "2001,0"), calls);
		assertNull(ShadowDialog.getLatestDialog());

		// With no listener, the same first error is expected to surface as an AlertDialog message
		// instead of a callback.
		setting.ClientListener = null;
		activity.popPurchaseDlg("gem");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Err => onError : error:1999[0]", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void httpErrorsMapToListenerErrors() throws Exception {
		signIn();
		StandIn.put("/itembox/maintenance", "1");
		// The maintenance flag is removed in finally so a failing assertion here cannot leave the
		// server in maintenance for other tests.
		try {
			activity.popPurchaseDlg("gem");
		} finally {
			StandIn.delete("/itembox/maintenance");
		}
		assertEquals(Arrays.asList("2003,11"), calls);
		assertNull(ShadowDialog.getLatestDialog());

		calls.clear();
		activity.popPurchaseDlg("gem");
		PurchasePages pages = new PurchasePages();
		// the server no longer knows the payment: its status query answers 400
		StandIn.delete("/itembox/payments/" + pages.paymentId);
		// Closing runs the payment status query; its failure is reported first and the dialog
		// close is still reported as a cancel.
		pages.dialog.getCloseButton().performClick();
		assertEquals(Arrays.asList("2003,9", "cancel"), calls);
	}

	@Test
	public void settledPaymentClosedBeforeItsCompletionPageIsDelivered() throws Exception {
		signIn();
		activity.popPurchaseDlg("gem", "Gem");
		PurchasePages pages = new PurchasePages();
		// Submitting posts the form, and settling afterwards marks the payment paid on the server;
		// closing before any completion page loads must still deliver the item and then report
		// completion.
		pages.submit();
		PurchasePages.settle(pages.paymentId);
		pages.dialog.getCloseButton().performClick();
		assertEquals(Arrays.asList("deliver", "complete"), calls);
	}

	@Test
	public void closedUnpaidPurchaseIsCancelled() throws Exception {
		signIn();
		activity.popPurchaseDlg("gem");
		// No form is submitted, so the payment stays unpaid and closing yields only a cancel.
		new PurchasePages().dialog.getCloseButton().performClick();
		assertEquals(Arrays.asList("cancel"), calls);
	}
}
