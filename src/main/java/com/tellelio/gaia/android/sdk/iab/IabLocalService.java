/*
 * Relays in-app billing commands between the app and the Market billing service, using billing API
 * version 1. Commands arrive as start intents, either from IabManager or from the Market app's own
 * broadcasts. Each result goes back to the app as a broadcast whose action is the package name
 * plus a fixed suffix, tagged with an iab_message_type extra. While the remote service is not
 * bound, commands wait in pendingRequests and a bind is started, and onServiceConnected replays
 * them. Requests the Market accepts are remembered by request id until their asynchronous response
 * code arrives, and a background thread stops the service once commands stop coming.
 */
package com.tellelio.gaia.android.sdk.iab;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.android.vending.billing.IMarketBillingService;
import com.tellelio.gaia.android.sdk.iab.request.CheckSupportedRequest;
import com.tellelio.gaia.android.sdk.iab.request.ConfirmNotificationRequest;
import com.tellelio.gaia.android.sdk.iab.request.GetPurchaseInformationRequest;
import com.tellelio.gaia.android.sdk.iab.request.IabRequest;
import com.tellelio.gaia.android.sdk.iab.request.RequestPurchaseRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;

public class IabLocalService extends Service {
    // サービスを維持する時間 10分
    private static long SLEEP_TIME = 10 * 60 * 1000;
    /**
     * This is appended to the package name to form the broadcast action the app listens for; for
     * package com.example.app the action is com.example.app.iab.broadcast.info.action.
     */
    private static String BORADCAST_RECEIVER_SUFFIX = ".iab.broadcast.info.action";

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; every command method
     * tests it to choose between sending now and queuing.
     */
    private IMarketBillingService marketService;
    /**
     * Keep-alive flag shared with the timer thread: onStartCommand sets it and the thread clears
     * it before each sleep. Starting as true makes the thread sleep at least once before stopping.
     */
    private boolean inService = true;
    /**
     * Keyed by the REQUEST_ID the Market returned synchronously. An entry is added only when that
     * id is valid and the code is not RESULT_ERROR, and it is removed once the matching
     * RESPONSE_CODE intent has been broadcast.
     */
    private HashMap<Long, IabRequest> iabSentRequests = new HashMap<Long, IabRequest>();
    /**
     * Commands received before the bind completed, in arrival order; each holds the method name
     * and arguments but no request id yet.
     */
    private LinkedList<IabRequest> pendingRequests = new LinkedList<IabRequest>();
    /**
     * Supplies the random nonce sent with each GET_PURCHASE_INFORMATION request.
     */
    private SecureRandom nonceCreator = new SecureRandom();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GaiaLogUtil.d("=====IabLocalService onCreate()======");

        // Stops the service after a whole SLEEP_TIME passes with no command: each pass clears
        // inService and sleeps, and a command during the sleep sets the flag so the loop runs
        // again. A command just after a pass starts therefore keeps the service for nearly 20
        // minutes, and one just before the pass ends keeps it for just over 10.
        new Thread( new Runnable() {
            public void run() {
                while(inService) {
                    inService = false;
                    GaiaLogUtil.d("=====IabLocalService start sleep()======");
                    SystemClock.sleep(SLEEP_TIME);
                    GaiaLogUtil.d("=====IabLocalService stop sleep()======");
                }
                GaiaLogUtil.d("=====IabLocalService start stopSelf()======");
                // This ends the service from the timer thread, and onDestroy then releases the
                // Market binding.
                IabLocalService.this.stopSelf();
            }
        }).start();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A sticky restart delivers a null intent; there is no command to run, so the service just
        // stays started.
        if(intent == null) return START_STICKY;
        // Each use keeps the service for another SLEEP_TIME.
        inService = true;

        String action = intent.getAction();
        // The first three actions come from the Market app and the rest from IabManager; any other
        // action is ignored apart from renewing the keep-alive.
        if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // -1 and RESULT_ERROR are fallbacks for missing extras; an id with no entry in
            // iabSentRequests is dropped by processResponseCode.
            long requestId = intent.getLongExtra("request_id", -1L);
            int responseCodeIndex = intent.getIntExtra("response_code",
                    IabConstants.ResponseCode.RESULT_ERROR.ordinal());
            processResponseCode(requestId, responseCodeIndex);
        } else if("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
            String notifyId = intent.getStringExtra("notification_id");
            // The Market sends one notification id per intent; it is wrapped in an array and
            // fetched at once with GET_PURCHASE_INFORMATION.
            getPurchaseInformation(new String[] { notifyId });
        } else if("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");
            processPurchaseStateChanged(signedData, signature);
        } else if("com.tellelio.android.sdk.iab.REQUEST_PURCHASE".equals(action)) {
            String itemId = intent.getStringExtra("ITEM_ID");
            String developerPayload = intent.getStringExtra("DEVELOPER_PAYLOAD");
            // An absent DEVELOPER_PAYLOAD arrives as null, and reqeustPurchase then leaves it out
            // of the Market request.
            reqeustPurchase(itemId, developerPayload);
        } else if("com.tellelio.android.sdk.iab.GET_PURCHASE_INFORMATION".equals(action)) {
            String[] notifyIds = intent.getStringArrayExtra("notification_id");
            getPurchaseInformation(notifyIds);
        } else if("com.tellelio.android.sdk.iab.CONFIRM_NOTIFICATION".equals(action)) {
            String[] notifyIds = intent.getStringArrayExtra("notification_id");
            confirmNotification(notifyIds);
        } else if("com.tellelio.android.sdk.iab.CHECK_BILLING_SUPPORTED".equals(action)) {
            checkSupported();
        } else if("com.tellelio.android.sdk.iab.RESTORE_TRANSACTIONS".equals(action)) {
            // TODO 未実装機能
        }
        // Sticky, so the system restarts the service with a null intent if it is killed while
        // started.
        return START_STICKY;
    }

    /**
     * Asks the Market whether billing is supported, or queues the check and binds if not yet
     * connected. This request is not recorded in iabSentRequests, so a later asynchronous
     * RESPONSE_CODE for its id produces no broadcast.
     */
    private void checkSupported() {
        GaiaLogUtil.d(" checkSupported start  ");
        if(marketService != null) {
            Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
            Bundle response = null;
            try {
                response = marketService.sendBillingRequest(request);
            } catch (RemoteException e) {
                GaiaLogUtil.e("======checkSupported sendBillingRequest Failed!" + e.getMessage());
            }
            Intent i = new Intent();
            i.setAction(getPackageName() + BORADCAST_RECEIVER_SUFFIX);
            i.putExtra("iab_message_type", "iab_message_type_check_billing_supported");
            // This default is replaced only if the remote call returned a bundle, so a
            // RemoteException reaches the app as RESULT_ERROR.
            i.putExtra("RESPONSE_CODE", IabConstants.ResponseCode.RESULT_ERROR.ordinal());
            if(response != null) {
                // REQUEST_ID is only logged here, not stored.
                Long reqId = response.getLong("REQUEST_ID", IabConstants.BILLING_RESPONSE_INVALID_REQUEST_ID);
                Integer resCode = response.getInt("RESPONSE_CODE", IabConstants.ResponseCode.RESULT_ERROR.ordinal());
                i.putExtra("RESPONSE_CODE", resCode);
                GaiaLogUtil.d(" checkSupported marketService is on  resCode=" + resCode + " reqId=" + reqId);
            }
            sendBroadcast(i);
        } else {
            GaiaLogUtil.d(" checkSupported marketService is null  ");
            CheckSupportedRequest req = new CheckSupportedRequest();
            req.setReqeustMethodName("CHECK_BILLING_SUPPORTED");
            pendingRequests.add(req);

            bindToMarketBillingService();
        }
    }

    /**
     * Handles the Market's asynchronous RESPONSE_CODE for an earlier request: it finds the stored
     * record by id, broadcasts the code with that request's arguments, then forgets the record.
     * Unknown ids, including repeats after the first, produce no broadcast.
     */
    private void processResponseCode(long reqId, int resCode) {
        GaiaLogUtil.d(" processResponseCode start  reqId=" + reqId + " resCode=" + resCode);
        IabRequest request = iabSentRequests.get(reqId);
        if(request != null) {
            GaiaLogUtil.d(" processResponseCode request is not null");
            request.setAsyncResponseCode(resCode);
            Intent i = new Intent();
            i.setAction(getPackageName() + BORADCAST_RECEIVER_SUFFIX);
            i.putExtra("iab_message_type", "iab_message_type_response_code");
            i.putExtra("BILLING_REQUEST", request.getReqeustMethodName());
            i.putExtra("REQUEST_ID", reqId);
            i.putExtra("RESPONSE_CODE", resCode);
            // These casts rely on the method name having been set to match the record's subclass
            // when the record was created in this class.
            if("REQUEST_PURCHASE".equals(request.getReqeustMethodName())) {
                i.putExtra("ITEM_ID", ((RequestPurchaseRequest)request).getItemId());
                i.putExtra("DEVELOPER_PAYLOAD", ((RequestPurchaseRequest)request).getDeveloperPayload());
                GaiaLogUtil.d(" processResponseCode REQUEST_PURCHASE" +
                                "  itme_id = " + ((RequestPurchaseRequest)request).getItemId() +
                                " payload=" + ((RequestPurchaseRequest)request).getDeveloperPayload());
            } else if("GET_PURCHASE_INFORMATION".equals(request.getReqeustMethodName())) {
                i.putExtra("NONCE", ((GetPurchaseInformationRequest)request).getNonce());
                i.putExtra("NOTIFY_IDS", ((GetPurchaseInformationRequest)request).getNotifyIds());
                String list = "";
                for (String n : ((GetPurchaseInformationRequest)request).getNotifyIds()) {
                    list += n + ",";
                } 
                GaiaLogUtil.d(" processResponseCode GET_PURCHASE_INFORMATION" +
                                "  nonce = " + ((GetPurchaseInformationRequest)request).getNonce() +
                                " BILLING_REQUEST_NOTIFY_IDS=" + list);
            } else if("CONFIRM_NOTIFICATIONS".equals(request.getReqeustMethodName())) {
                i.putExtra("NOTIFY_IDS", ((ConfirmNotificationRequest)request).getNotifyIds());
                String list = "";
                for (String n : ((ConfirmNotificationRequest)request).getNotifyIds()) {
                    list += n + ",";
                } 
                GaiaLogUtil.d(" processResponseCode CONFIRM_NOTIFICATIONS"
                                + "  BILLING_REQUEST_NOTIFY_IDS=" + list);
            } else if("RESTORE_TRANSACTIONS".equals(request.getReqeustMethodName())) {
            }
            sendBroadcast(i);
            // The entry is removed only after broadcasting, so each id is reported once.
            iabSentRequests.remove(reqId);
        }
        
    }

    /**
     * Forwards the Market's signed purchase data and signature unchanged to the app, always with
     * RESULT_OK; nothing here parses or checks them.
     */
    private void processPurchaseStateChanged(String signedData, String signature) {
        GaiaLogUtil.d(" processPurchaseStateChanged start  signedData=" + signedData + " signature=" + signature );
        Intent i = new Intent();
        i.setAction(getPackageName() + BORADCAST_RECEIVER_SUFFIX);
        i.putExtra("RESPONSE_CODE", IabConstants.ResponseCode.RESULT_OK.ordinal());
        i.putExtra("iab_message_type", "iab_message_type_purchase_state_changed");
        i.putExtra("inapp_signed_data", signedData);
        i.putExtra("inapp_signature", signature);
        sendBroadcast(i);
    }

    /**
     * Sends REQUEST_PURCHASE, or queues it and binds. On success the broadcast carries the
     * Market's PendingIntent for the app to launch.
     */
    private void reqeustPurchase(String itemId, String developerPayload) {
        GaiaLogUtil.d(" reqeustPurchase start  itemId=" + itemId + " developerPayload=" + developerPayload );
        if(marketService != null) {
            Bundle request = makeRequestBundle("REQUEST_PURCHASE");
            request.putString("ITEM_ID", itemId);
            if(developerPayload != null) {
                request.putString("DEVELOPER_PAYLOAD", developerPayload);
            }
            Bundle response = null;
            try {
                response = marketService.sendBillingRequest(request);
            } catch (RemoteException e) {
                GaiaLogUtil.e("======reqeustPurchase sendBillingRequest Failed!" + e.getMessage());
            }
            Intent i = new Intent();
            i.setAction(getPackageName() + BORADCAST_RECEIVER_SUFFIX);
            i.putExtra("iab_message_type", "iab_message_type_request_purchase");
            i.putExtra("RESPONSE_CODE", IabConstants.ResponseCode.RESULT_ERROR.ordinal());
            if(response != null) {
                Long reqId = response.getLong("REQUEST_ID", IabConstants.BILLING_RESPONSE_INVALID_REQUEST_ID);
                Integer resCode = response.getInt("RESPONSE_CODE", IabConstants.ResponseCode.RESULT_ERROR.ordinal());
                PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
                // All three conditions must hold. For example, a response with a valid id and a
                // non-error code but no PURCHASE_INTENT still reaches the app as RESULT_ERROR and
                // is not recorded.
                if( reqId != IabConstants.BILLING_RESPONSE_INVALID_REQUEST_ID &&
                    resCode != IabConstants.ResponseCode.RESULT_ERROR.ordinal() &&
                    pendingIntent != null) {
                    RequestPurchaseRequest req = new RequestPurchaseRequest();
                    req.setItemId(itemId);
                    req.setDeveloperPayload(developerPayload);
                    req.setReqeustMethodName("REQUEST_PURCHASE");
                    req.setRequestId(reqId);
                    req.setSyncResponseCode(resCode);
                    iabSentRequests.put(reqId, req);

                    i.putExtra("PURCHASE_INTENT", pendingIntent);
                    i.putExtra("RESPONSE_CODE", resCode);
                    GaiaLogUtil.d(" reqeustPurchase marketService is on  resCode=" + resCode);
                }
            }
            sendBroadcast(i);
        } else {
            GaiaLogUtil.d(" reqeustPurchase marketService is null  ");
            // The queued record keeps both arguments so runPendingRequests can repeat the call
            // after binding.
            RequestPurchaseRequest req = new RequestPurchaseRequest();
            req.setItemId(itemId);
            req.setDeveloperPayload(developerPayload);
            req.setReqeustMethodName("REQUEST_PURCHASE");
            pendingRequests.add(req);
            bindToMarketBillingService();
        }
    }

    /**
     * Sends GET_PURCHASE_INFORMATION for the given notification ids with a fresh nonce. The nonce
     * is kept on the recorded request and returned as NONCE in the later response-code broadcast.
     */
    private void getPurchaseInformation(String[] notifyIds) {
        String list = "";
        // notifyIds must be non-null, because it is iterated for the log before either branch
        // runs.
        for (String n : notifyIds) {
            list += n + ",";
        } 
        GaiaLogUtil.d(" getPurchaseInformation start " + " notifyIds=" + list );
        if(marketService != null) {
            Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
            // 送信したnonceをリクエスト情報にも保持する
            long nonce = nonceCreator.nextLong();
            request.putLong("NONCE", nonce);
            request.putStringArray("NOTIFY_IDS", notifyIds);
            Bundle response = null;
            try {
                response = marketService.sendBillingRequest(request);
            } catch (RemoteException e) {
                GaiaLogUtil.e("======getPurchaseInformation sendBillingRequest Failed!" + e.getMessage());
            }
            Intent i = new Intent();
            i.setAction(getPackageName() + BORADCAST_RECEIVER_SUFFIX);
            i.putExtra("iab_message_type", "iab_message_type_get_purchase_information");
            i.putExtra("RESPONSE_CODE", IabConstants.ResponseCode.RESULT_ERROR.ordinal());
            if(response != null) {
                Long reqId = response.getLong("REQUEST_ID", IabConstants.BILLING_RESPONSE_INVALID_REQUEST_ID);
                Integer resCode = response.getInt("RESPONSE_CODE", IabConstants.ResponseCode.RESULT_ERROR.ordinal());
                // Unlike a purchase, success here needs only a valid id and a code other than
                // RESULT_ERROR.
                if( reqId != IabConstants.BILLING_RESPONSE_INVALID_REQUEST_ID &&
                    resCode != IabConstants.ResponseCode.RESULT_ERROR.ordinal() ) {
                    GetPurchaseInformationRequest req = new GetPurchaseInformationRequest();
                    req.setRequestId(reqId);
                    req.setSyncResponseCode(resCode);
                    req.setReqeustMethodName("GET_PURCHASE_INFORMATION");
                    req.setNonce(nonce);
                    req.setNotifyIds(notifyIds);
                    iabSentRequests.put(reqId, req);

                    i.putExtra("RESPONSE_CODE", resCode);
                    GaiaLogUtil.d(" getPurchaseInformation marketService is on  resCode="
                                  + resCode);
                }
            }
            sendBroadcast(i);
        } else {
            GaiaLogUtil.d(" getPurchaseInformation marketService is null  ");
            GetPurchaseInformationRequest req = new GetPurchaseInformationRequest();
            req.setNonce(nonceCreator.nextLong());
            req.setNotifyIds(notifyIds);
            req.setReqeustMethodName("GET_PURCHASE_INFORMATION");
            pendingRequests.add(req);
            bindToMarketBillingService();
        }
    }

    /**
     * Sends CONFIRM_NOTIFICATIONS for the given ids, using the same send, record and broadcast
     * steps as getPurchaseInformation but without a nonce.
     */
    private void confirmNotification(String[] notifyIds) {
        String list = "";
        for (String n : notifyIds) {
            list += n + ",";
        } 
        GaiaLogUtil.d(" confirmNotification start " + " notifyIds=" + list );
        if(marketService != null) {
            Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
            request.putStringArray("NOTIFY_IDS", notifyIds);
            Bundle response = null;
            try {
                response = marketService.sendBillingRequest(request);
            } catch (RemoteException e) {
                GaiaLogUtil.e("======confirmNotification sendBillingRequest Failed!" + e.getMessage());
            }
            Intent i = new Intent();
            i.setAction(getPackageName() + BORADCAST_RECEIVER_SUFFIX);
            i.putExtra("iab_message_type", "iab_message_type_confirm_notification");
            i.putExtra("RESPONSE_CODE", IabConstants.ResponseCode.RESULT_ERROR.ordinal());
            if(response != null) {
                Long reqId = response.getLong("REQUEST_ID", IabConstants.BILLING_RESPONSE_INVALID_REQUEST_ID);
                Integer resCode = response.getInt("RESPONSE_CODE", IabConstants.ResponseCode.RESULT_ERROR.ordinal());
                if( reqId != IabConstants.BILLING_RESPONSE_INVALID_REQUEST_ID &&
                    resCode != IabConstants.ResponseCode.RESULT_ERROR.ordinal()) {
                    ConfirmNotificationRequest req = new ConfirmNotificationRequest();
                    req.setRequestId(reqId);
                    req.setSyncResponseCode(resCode);
                    req.setReqeustMethodName("CONFIRM_NOTIFICATIONS");
                    req.setNotifyIds(notifyIds);
                    iabSentRequests.put(reqId, req);

                    i.putExtra("RESPONSE_CODE", resCode);
                    GaiaLogUtil.d(" confirmNotification marketService is on  resCode=" + resCode);
                }
            }
            sendBroadcast(i);
        } else {
            GaiaLogUtil.d(" confirmNotification marketService is null  ");
            ConfirmNotificationRequest req = new ConfirmNotificationRequest();
            req.setNotifyIds(notifyIds);
            req.setReqeustMethodName("CONFIRM_NOTIFICATIONS");
            pendingRequests.add(req);
            bindToMarketBillingService();
        }
    }

    /**
     * Builds the fields every request shares, namely the method name, API_VERSION 1 and this
     * package's name; each caller then adds its own arguments.
     */
    private Bundle makeRequestBundle(String method) {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 1);
        request.putString("PACKAGE_NAME", getPackageName());
        return request;
    }

    public void onDestroy() {
        GaiaLogUtil.d("IabLocalService onDestroy() start");
        try {
            GaiaLogUtil.d("IabLocalService onDestroy() unbindService from MarketService");
            // Releases the Market binding so the connection does not outlive the service.
            unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            // This might happen if the service was never bound
            GaiaLogUtil.e("unbindService from MarketService Failed! " + e.getMessage());
        }
        super.onDestroy();
        GaiaLogUtil.d("IabLocalService onDestroy() end");
    }

    /**
     * Binds to the Market billing service by action and package, and BIND_AUTO_CREATE starts that
     * service if needed. It returns false if binding is refused or throws SecurityException; on
     * success the connection arrives later through mConnection.
     */
    private boolean bindToMarketBillingService() {
        GaiaLogUtil.d("bindToMarketBillingService() start");
        boolean bindResult = false;
        try {
            Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
            // The Market app serves the action; a service intent must name its package.
            intent.setPackage("com.android.vending");
            bindResult = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            GaiaLogUtil.e("bindToMarketBillingService Failed. " + e.getMessage());
        }
        return bindResult;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // marketService must be set before the replay, because each command method tests it;
            // if it were still null, the replayed calls would queue themselves again and bind once
            // more.
            marketService = IMarketBillingService.Stub.asInterface(service);
            runPendingRequests();
        }

        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, later commands go back to queuing and rebinding.
            marketService = null;
        }
    };

    /**
     * Replays queued commands in arrival order now that marketService is set, so each goes down
     * the send branch. The head is removed only after its call returns.
     */
    private void runPendingRequests() {
        IabRequest request;
        while( (request = pendingRequests.peek()) != null) {
            GaiaLogUtil.d("runPendingRequests " + request.getReqeustMethodName());
            if("REQUEST_PURCHASE".equals(request.getReqeustMethodName())) {
                reqeustPurchase(((RequestPurchaseRequest)request).getItemId(), ((RequestPurchaseRequest)request).getDeveloperPayload());
            } else if("CHECK_BILLING_SUPPORTED".equals(request.getReqeustMethodName())) {
                checkSupported();
            } else if("CONFIRM_NOTIFICATIONS".equals(request.getReqeustMethodName())) {
                confirmNotification(((ConfirmNotificationRequest)request).getNotifyIds());
            } else if("GET_PURCHASE_INFORMATION".equals(request.getReqeustMethodName())) {
                getPurchaseInformation(((GetPurchaseInformationRequest)request).getNotifyIds());
            } else if("RESTORE_TRANSACTIONS".equals(request.getReqeustMethodName())) {
            }
            pendingRequests.remove();
        }
    }
}
