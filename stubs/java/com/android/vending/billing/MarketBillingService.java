/*
 * Stand-in for the Android Market's in-app billing service (version 1), a billing host that is not
 * to be had here. The host binds it for "com.android.vending.billing.MarketBillingService.BIND"
 * (under Robolectric the run that starts the app registers it). It answers the requests that the
 * app sends through IMarketBillingService and, as the Market does, reports their outcome later as
 * RESPONSE_CODE broadcasts to the calling package. It takes no payment: each checkout it hands out
 * ends unpaid (RESULT_USER_CANCELED), and it holds no purchases, so it knows no notification id.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class MarketBillingService extends Service {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_DEVELOPER_ERROR = 5;

    private long lastRequestId;

    private final IMarketBillingService.Stub binder = new IMarketBillingService.Stub() {
        public Bundle sendBillingRequest(Bundle request) {
            return answer(request);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private synchronized Bundle answer(Bundle request) {
        Bundle response = new Bundle();
        String method = request.getString("BILLING_REQUEST");
        String packageName = request.getString("PACKAGE_NAME");
        response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
        if (request.getInt("API_VERSION") != 1 || packageName == null) {
            return response;
        }
        if ("CHECK_BILLING_SUPPORTED".equals(method)) {
            response.putInt("RESPONSE_CODE", RESULT_OK);
        } else if ("REQUEST_PURCHASE".equals(method) && request.getString("ITEM_ID") != null) {
            long requestId = ++lastRequestId;
            // The checkout: starting it ends the purchase without payment.
            Intent checkout = responseCode(packageName, requestId, RESULT_USER_CANCELED);
            response.putLong("REQUEST_ID", requestId);
            response.putInt("RESPONSE_CODE", RESULT_OK);
            response.putParcelable("PURCHASE_INTENT", PendingIntent.getBroadcast(this, (int) requestId, checkout, 0));
        } else if (("GET_PURCHASE_INFORMATION".equals(method) || "CONFIRM_NOTIFICATIONS".equals(method))
                && request.getStringArray("NOTIFY_IDS") != null) {
            long requestId = ++lastRequestId;
            response.putLong("REQUEST_ID", requestId);
            response.putInt("RESPONSE_CODE", RESULT_OK);
            sendBroadcast(responseCode(packageName, requestId, RESULT_DEVELOPER_ERROR));
        }
        return response;
    }

    private static Intent responseCode(String packageName, long requestId, int responseCode) {
        Intent intent = new Intent("com.android.vending.billing.RESPONSE_CODE");
        intent.setPackage(packageName);
        intent.putExtra("request_id", requestId);
        intent.putExtra("response_code", responseCode);
        return intent;
    }
}
