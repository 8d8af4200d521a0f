/*
 * Tests IabLocalService with the billing service bound by bindMarket. Robolectric only records
 * startService calls, so run() idles the main looper and passes each recorded start aimed at
 * IabLocalService to iab.onStartCommand. A receiver gathers the service's info broadcasts in
 * infos, and info() picks one by its message type. Each test starts a request through IabManager,
 * a market broadcast or a direct start, and checks the response codes and extras broadcast back.
 */
package com.tellelio.gaia.android.sdk.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IabLocalServiceTest {
    /**
     * Response codes travel as ints, so the expected values are the enum ordinals.
     */
    private static final int OK = IabConstants.ResponseCode.RESULT_OK.ordinal();
    private static final int ERROR = IabConstants.ResponseCode.RESULT_ERROR.ordinal();

    private Application app;
    private IabLocalService iab;
    private final List<Intent> infos = new ArrayList<Intent>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        bindMarket(app);
        // The receiver is registered before the service exists so no info broadcast can be missed.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                infos.add(i);
            }
        }, new IntentFilter("com.beldatec.mi.iab.broadcast.info.action"));
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the app's start left (the billing check of initAll)
        }
        // Creating the service after bindMarket lets its bind to the billing service resolve to
        // that binder.
        iab = Robolectric.setupService(IabLocalService.class);
    }

    /** The host's part: the stand-in Market billing service answers the BIND action. */
    public static void bindMarket(Application app) {
        // Any bindService with this action and package is answered with the given component and
        // the binder returned by the created billing service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", MarketBillingService.class.getName()),
                Robolectric.setupService(MarketBillingService.class).onBind(null));
    }

    /** Runs the main looper and hands each start of IabLocalService (the receiver's) to the service. */
    private void run() {
        Intent next;
        // The loop repeats until nothing is left, because handling one start can post looper work
        // that starts the service again.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedService();
            // the bindings to the Market are recorded here too, without a component
            if (next != null && next.getComponent() != null) {
                assertEquals(IabLocalService.class.getName(), next.getComponent().getClassName());
                iab.onStartCommand(next, 0, 1);
            }
        } while (next != null);
    }

    private Intent info(String type) {
        for (Intent i : infos) {
            // Returns the first broadcast of that type, or null when none arrived.
            if (type.equals(i.getStringExtra("iab_message_type"))) return i;
        }
        return null;
    }

    private static Intent market(String action) {
        return new Intent("com.android.vending.billing." + action);
    }

    @Test
    public void checkBillingSupportedIsSentOnceBound() {
        IabManager.startCheckBillingSupported(app);
        run();
        Intent i = info("iab_message_type_check_billing_supported");
        // Once bound, the billing check is answered with RESULT_OK.
        assertEquals(OK, i.getIntExtra("RESPONSE_CODE", -1));
    }

    @Test
    public void purchaseEndsUnpaidThroughTheMarketsResponseCode() throws Exception {
        IabManager.startPurchase(app, "sword", "payload-1");
        run();
        Intent sent = info("iab_message_type_request_purchase");
        assertEquals(OK, sent.getIntExtra("RESPONSE_CODE", -1));
        // The first answer to a purchase is RESULT_OK and carries the checkout PendingIntent.
        PendingIntent checkout = sent.getParcelableExtra("PURCHASE_INTENT");
        assertNotNull(checkout);

        // Sending the checkout makes the billing service answer RESULT_USER_CANCELED, which comes
        // back tagged with the request name, item id and payload of the purchase.
        checkout.send();
        run();
        Intent result = info("iab_message_type_response_code");
        assertEquals("REQUEST_PURCHASE", result.getStringExtra("BILLING_REQUEST"));
        assertEquals(IabConstants.ResponseCode.RESULT_USER_CANCELED.ordinal(), result.getIntExtra("RESPONSE_CODE", -1));
        assertEquals("sword", result.getStringExtra("ITEM_ID"));
        assertEquals("payload-1", result.getStringExtra("DEVELOPER_PAYLOAD"));
    }

    @Test
    public void requestsMadeBeforeTheBindingAreSentInOrderWhenItComesUp() {
        IabManager.startCheckBillingSupported(app);
        IabManager.startPurchase(app, "shield", null);
        Intent check = shadowOf(app).getNextStartedService();
        Intent purchase = shadowOf(app).getNextStartedService();
        // Both starts reach the service before the looper has run, so the bind is not up yet and
        // nothing can have been sent.
        iab.onStartCommand(check, 0, 1);
        iab.onStartCommand(purchase, 0, 1);
        assertTrue(infos.isEmpty());
        run();
        // When the bind comes up the two queued requests are sent in the order they were started.
        assertEquals(2, infos.size());
        assertEquals("iab_message_type_check_billing_supported", infos.get(0).getStringExtra("iab_message_type"));
        assertEquals("iab_message_type_request_purchase", infos.get(1).getStringExtra("iab_message_type"));
    }

    @Test
    public void inAppNotifyAsksForPurchaseInformation() {
        // The notification id from the market broadcast leads the service to ask for purchase
        // information.
        app.sendBroadcast(market("IN_APP_NOTIFY").putExtra("notification_id", "n-1"));
        run();
        assertEquals(OK, info("iab_message_type_get_purchase_information").getIntExtra("RESPONSE_CODE", -1));
        // The stand-in holds no purchase, so its later RESPONSE_CODE is an error for this request.
        Intent result = info("iab_message_type_response_code");
        assertEquals("GET_PURCHASE_INFORMATION", result.getStringExtra("BILLING_REQUEST"));
        assertEquals("n-1", result.getStringArrayExtra("NOTIFY_IDS")[0]);
        assertEquals(IabConstants.ResponseCode.RESULT_DEVELOPER_ERROR.ordinal(), result.getIntExtra("RESPONSE_CODE", -1));
    }

    @Test
    public void purchaseStateChangedIsPassedOn() {
        app.sendBroadcast(market("PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", "{\"orders\":[]}").putExtra("inapp_signature", "sig"));
        run();
        Intent i = info("iab_message_type_purchase_state_changed");
        assertEquals(OK, i.getIntExtra("RESPONSE_CODE", -1));
        assertEquals("{\"orders\":[]}", i.getStringExtra("inapp_signed_data"));
        assertEquals("sig", i.getStringExtra("inapp_signature"));
    }

    @Test
    public void confirmNotificationIsSentWithItsIds() {
        // The confirm request is given straight to the service, and both ids appear in the answer.
        iab.onStartCommand(new Intent("com.tellelio.android.sdk.iab.CONFIRM_NOTIFICATION")
                .putExtra("notification_id", new String[] { "n-2", "n-3" }), 0, 1);
        run();
        assertEquals(OK, info("iab_message_type_confirm_notification").getIntExtra("RESPONSE_CODE", -1));
        Intent result = info("iab_message_type_response_code");
        assertEquals("CONFIRM_NOTIFICATIONS", result.getStringExtra("BILLING_REQUEST"));
        assertEquals(2, result.getStringArrayExtra("NOTIFY_IDS").length);
    }

    @Test
    public void rejectedPurchaseReportsErrorWithoutCheckout() {
        // With a null item id the request is refused with RESULT_ERROR and carries no checkout
        // intent.
        IabManager.startPurchase(app, null, null);
        run();
        Intent sent = info("iab_message_type_request_purchase");
        assertEquals(ERROR, sent.getIntExtra("RESPONSE_CODE", -1));
        assertNull(sent.getParcelableExtra("PURCHASE_INTENT"));
    }

    @Test
    public void responseCodeForUnknownRequestIsDropped() {
        // No request was made in this test, so request id 99 matches none and the response
        // produces no broadcast.
        app.sendBroadcast(market("RESPONSE_CODE").putExtra("request_id", 99L).putExtra("response_code", OK));
        run();
        assertTrue(infos.isEmpty());
    }
}
