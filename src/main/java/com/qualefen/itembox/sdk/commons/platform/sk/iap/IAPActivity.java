/*
 * Base Activity that runs a server-backed in-app purchase: it validates the request, asks the
 * server to issue a payment id, opens the Itembox purchase dialog with that id, then reports the
 * client's delivery result back to the server and turns each outcome into an OnClientListener
 * callback. A subclass must call IAPLibInit before popPurchaseDlg, and onCreate sets isDevelop,
 * which the session-cookie lookup and every request use. Each of the three parse methods reads a
 * Message whose what is 1 (request started), 2 (obj is a String array holding the HTTP status and
 * body) or 3 (obj is an Exception). Non-200 statuses go through setOnError. The fields paymentId
 * and paymentStatus are shared between the issue step and the listener callbacks.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;

import com.qualefen.itembox.sdk.commons.Itembox;
import com.qualefen.itembox.sdk.commons.ItemboxResultListener;
import com.qualefen.itembox.sdk.commons.ItemboxSystemUtils;
import com.qualefen.itembox.sdk.commons.Utils;
import com.qualefen.itembox.sdk.commons.codes.ItemboxCode;
import com.qualefen.itembox.sdk.commons.logging.ItemboxSdkLog;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.completepayment.CompletePaymentAPI;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.completepayment.CompletePaymentRequestData;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment.IssuePaymentAPI;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment.IssuePaymentData;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment.IssuePaymentRequestData;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.status.GetstatusApi;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.status.GetstatusData;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.status.GetstatusRequestData;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses use this class by passing settings to IAPLibInit and then calling popPurchaseDlg; the
 * private parse helpers all report failures through setting.ClientListener.
 */
public class IAPActivity extends Activity
{
    private IAPLibSetting setting;
    /**
     * Set from the issue response and read later by both listener callbacks, so a second
     * popPurchaseDlg call overwrites the id an earlier dialog's callbacks will send.
     */
    private String paymentId = "";
    /**
     * Starts empty, so the settlement check in execute fails until a status response with HTTP 200
     * stores a value; a non-200 status leaves the previous value in place.
     */
    private String paymentStatus = "";
    /**
     * Built once in IAPLibInit from the AppID and the application context, then sent with every
     * issue, complete and status request.
     */
    private               String          userAgent;
    private boolean isDevelop;

    /**
     * Needs getApplicationContext, so call it after the Activity is attached; until it runs,
     * setting is null and checkValue dereferences it.
     */
    protected void IAPLibInit(IAPLibSetting s) {
        setting = s;

        userAgent = ItemboxSystemUtils.getUserAgent(setting.AppID, getApplicationContext());
    }

    /**
     * Returns true only when all four checks pass; each failing check reports through onError and
     * returns false. Only the first check handles a null ClientListener, by showing an alert
     * dialog instead of calling the listener.
     */
    private boolean checkValue(String pid, String name) {
        boolean result = false;

        // check init
        if (!ItemboxSystemUtils.checkIAPLibInit((short)1, setting.AppID, setting.ClientListener)) {
            if (null == setting.ClientListener) {

                new AlertDialog.Builder(this).setMessage("Err => onError : error:" + 1999 + "[" + 0 + "]").setPositiveButton("OK", null).create().show();
            } else {
                setting.ClientListener.onError(1999, 0);
            }
            return result;
        }

        // check mtisession
        String ms = ItemboxSystemUtils.getWebViewMtiSessionCookieValue(isDevelop);
        // A missing session cookie reports (2000, 1), the same pair setOnError uses for HTTP 401
        // and 407.
        if (Utils.isEmpty(ms)) {
            setting.ClientListener.onError(2000, 1);
            return result;
        }

        // check pid
        if (Utils.isEmpty(pid)) {
            setting.ClientListener.onError(2001, 0);
            return result;
        }

        // check name length
        if (name != null && name.length() > 64) {
            // Name is optional: null and anything up to 64 characters pass, while a 65-character
            // name reports the same (2001, 0) as an empty pid.
            setting.ClientListener.onError(2001, 0);
            return result;
        }
        result = true;
        return result;
    }

    /**
     * Builds the item parameters.
     * @param pId item id
     * @param name item name (may be empty)
     * @return item parameter map
     */
    private Map<String, String> getMap(String pId, String name) {
        // Amount is fixed at "1", and the name key appears only when the name is non-empty; for
        // example getMap("a1", "") gives {itemId=a1, amount=1}.
        Map<String, String> item = new HashMap<String, String>();
        item.put("itemId", pId);
        item.put("amount", "1");
        if (name != null && name.length() > 0) {
            item.put("name", name);
        }
        return item;
    }

    /**
     * @param pId item id
     */
    protected void popPurchaseDlg(String pId) {
        // An empty name passes the length check and is left out of the item map.
        popPurchaseDlg(pId, "");
    }

    /**
     * @param pid item id
     * @param name item name (may be empty)
     */
    protected void popPurchaseDlg(String pid, String name)
    {
        // Nothing is sent and no dialog opens when validation fails; checkValue has already
        // reported why.
        if (checkValue(pid, name)) {
            IssuePaymentAPI issueApi = new IssuePaymentAPI();

            IssuePaymentRequestData issueRequestData = new IssuePaymentRequestData();
            Map<String, String> item = getMap(pid, name);
            // The request carries a one-element array holding the single item map.
            issueRequestData.setItem(new Map[]{item});
            Message issueResponse = issueApi.getIssuePaymentSync(setting.AppID, isDevelop, userAgent, issueRequestData);
            // Null means no payment was issued, so the dialog is skipped and any error report
            // comes from the parser itself.
            paymentId = parseIssuePaymentResponse(issueResponse);
            if (paymentId != null) {

                // Hands the pid, name and issued paymentId to the Itembox dialog; the listener
                // below bridges its results back to the server and to the client's callbacks.
                Itembox.buyDynamicItem(this, pid, null, name, (short)1, paymentId, userAgent,
                        new ItemboxResultListener()
                        {
                            @Override
                            public ItemboxCode doOnItemQueryComplete()
                            {

                                // Asks the client whether it delivered the item, sends OK or NG
                                // with paymentId to the complete-payment endpoint, and maps the
                                // result: OK plus HTTP 200 gives STATUS_COMPLETE, OK with any
                                // other response gives STATUS_SERVER_ERR, and NG always gives
                                // STATUS_GAME_NG.
                                CompletePaymentAPI api = new CompletePaymentAPI();
                                CompletePaymentRequestData reqData = new CompletePaymentRequestData();
                                reqData.setP(paymentId);

                                // report the client's delivery result to the server
                                ItemboxCode code;
                                // onItemQueryComplete returns a Boolean that is unboxed here, so a
                                // null return throws NullPointerException.
                                if (setting.ClientListener.onItemQueryComplete()) {
                                    reqData.setResult("OK");
                                    Message importResponse = api.getCompletePaymentSync(setting.AppID, isDevelop, userAgent, reqData);
                                    boolean result = parseCompletePaymentResponse(importResponse);
                                    if (result) {
                                        code = ItemboxCode.ITEMBOX_STATUS_COMPLETE;
                                    } else {
                                        code = ItemboxCode.ITEMBOX_STATUS_SERVER_ERR;
                                    }
                                }
                                else
                                {
                                    reqData.setResult("NG");
                                    Message importResponse = api.getCompletePaymentSync(setting.AppID, isDevelop, userAgent, reqData);
                                    // The outcome is already fixed as GAME_NG; parsing still runs
                                    // so that HTTP errors reach onError.
                                    parseCompletePaymentResponse(importResponse);
                                    code = ItemboxCode.ITEMBOX_STATUS_GAME_NG;
                                }
                                return code;
                            }

                            @Override
                            public void execute(final ItemboxCode codeEnum, final Map<String, Object> additionalInfo)
                            {
                                // str starts as the name of the dialog's result code. It is
                                // replaced only when the server reports a completed settlement and
                                // the delivery step does not return COMPLETE.
                                String str    = codeEnum.name();
                                ItemboxSdkLog.info("execute:code=>" + str);
                                GetstatusApi api = new GetstatusApi();
                                GetstatusRequestData statusRequestData = new GetstatusRequestData();
                                statusRequestData.setP(paymentId);

                                Message statusresponse_msg = api.getStatusSync(setting.AppID, isDevelop, userAgent, statusRequestData);
                                // The return value is not used; the effect is that paymentStatus
                                // is stored when the server answers 200.
                                parseGetstatusResponse(statusresponse_msg);
                                // settlement already completed: finish the delivery
                                if (paymentStatus.equals(ItemboxCode.ITEMBOX_PAYMENT_STATUS_COMPLETE_SETTLEMENT.getDetailMessage()))
                                {
                                    // this is the anonymous listener, so the delivery step above
                                    // runs again: it asks the client and reports to the server.
                                    // COMPLETE ends with onItemPurchaseComplete; any other code's
                                    // name, such as ITEMBOX_STATUS_GAME_NG, goes through the
                                    // mapping below.
                                    ItemboxCode itemboxCode = this.doOnItemQueryComplete();
                                    if (itemboxCode.equals( ItemboxCode.ITEMBOX_STATUS_COMPLETE)) {
                                        setting.ClientListener.onItemPurchaseComplete();
                                        return;
                                    }
                                    str =itemboxCode.name();
                                }
                                // Names are matched in order, first match wins: SDK_I001 gives
                                // purchase complete, SDK_W001 and SDK_W005 give cancel,
                                // ITEMBOX_ERR_MEINTENANCE gives onError(2000, 11), and any other
                                // name, including SERVER_ERR and GAME_NG from the delivery step,
                                // gives onError(2003, 9).
                                if (str.equals(ItemboxCode.SDK_I001.name())) {
                                    setting.ClientListener.onItemPurchaseComplete();
                                } else if (str.equals(ItemboxCode.SDK_W001.name())) {
                                    setting.ClientListener.onDlgPurchaseCancel();
                                } else if (str.equals(ItemboxCode.SDK_W005.name())) {
                                    setting.ClientListener.onDlgPurchaseCancel();
                                } else if (str.equals(ItemboxCode.SDK_W005.name())) {
                                    setting.ClientListener.onError(2003, 9);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2000, 11);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2000, 1);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2003, 9);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2003, 9);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2003, 9);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2003, 9);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2003, 9);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2003, 9);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2003, 9);
                                } else if (str.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.name())) {
                                    setting.ClientListener.onError(2003, 9);
                                } else {
                                    setting.ClientListener.onError(2003, 9);
                                }
                            }


                        }
                );
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decides development mode once per Activity; the same flag picks the log level, the
        // session cookie and the request target of every API call.
        isDevelop = ItemboxSystemUtils.isItemboxSdkDevelop(getApplicationContext());
        ItemboxSdkLog.setItemboxSdkLoglevel(isDevelop);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * On HTTP 200 it stores the parsed status in paymentStatus. what 1 logs only, a null response
     * reports (2009, 0), what 3 and unknown values report (2003, 9), and other statuses go through
     * setOnError. The returned value is null on every path, so callers read paymentStatus instead.
     */
    private String parseGetstatusResponse(Message response) {
        String funcTag = "parseGetstatusResponse";
        String p = null;
        if (response == null) {
            ItemboxSdkLog.error(funcTag + ":response null.");

            setting.ClientListener.onError(2009, 0);
        }
        else {
            switch (response.what) {
                case 1:
                    ItemboxSdkLog.info(funcTag + " Request Start");
                    return p;
                case 2:
                    String[] strTab = (String [])response.obj;
                    // strTab[0] holds the status as a decimal string, e.g. "200" becomes 200; a
                    // non-numeric value makes Integer.valueOf throw NumberFormatException.
                    int httpResCode = Integer.valueOf(strTab[0]).intValue();
                    ItemboxSdkLog.info(funcTag + " response code:" + strTab[0]);
                    if (httpResCode == 200) {
                        // strTab[1] is the JSON body; the date format lets Gson parse any date
                        // fields written as "yyyy-MM-dd HH:mm:ss".
                        GetstatusData data = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(strTab[1], GetstatusData.class);
                        paymentStatus = data.getStatus();
                        ItemboxSdkLog.info("paymentStatus=" + paymentStatus);
                    } else {
                        setOnError(funcTag, httpResCode);
                    }
                    break;
                case 3:
                    ItemboxSdkLog.error(funcTag + " Request Error" + ((Exception)response.obj).toString());

                    setting.ClientListener.onError(2003, 9);
                    break;
                default:
                    ItemboxSdkLog.error(funcTag + " Other Request Error. ");

                    setting.ClientListener.onError(2003, 9);
                    break;
            }
            return p;
        }
        return p;
    }

    /**
     * The local paymentId shadows the field; only the caller's assignment updates the shared
     * field.
     */
    private String parseIssuePaymentResponse(Message response) {

        String paymentId = null;
        String funcTag = "parseIssuePaymentResponse";
        if (response == null) {
            ItemboxSdkLog.error(funcTag + ":response null.");

            setting.ClientListener.onError(2009, 0);
        }
        else {
            switch (response.what) {
                case 1:
                    ItemboxSdkLog.info(funcTag + " Request Start");
                    break;
                case 2:
                    String[] strTab = (String [])response.obj;
                    int httpResCode = Integer.valueOf(strTab[0]).intValue();
                    ItemboxSdkLog.info(funcTag + " response code:" + strTab[0]);
                    if (httpResCode == 200)
                    {
                        IssuePaymentData data = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(strTab[1], IssuePaymentData.class);
                        paymentId = data.getPaymentId();
                        // A 200 response without a usable id is treated as a failure, (2003, 9),
                        // so the caller skips the dialog.
                        if (paymentId == null || paymentId.equals("")) {
                            setting.ClientListener.onError(2003, 9);
                            return null;
                        }
                    } else {
                        setOnError(funcTag, httpResCode);
                    }
                    break;
                case 3:
                    ItemboxSdkLog.error(funcTag + " Request Error" + ((Exception)response.obj).toString());

                    setting.ClientListener.onError(2003, 9);
                    break;
                default:
                    ItemboxSdkLog.error(funcTag + " Other Request Error. ");

                    setting.ClientListener.onError(2003, 9);
                    break;
            }

        }
        return paymentId;
    }

    /**
     * Returns true only for what 2 with HTTP 200; every other path returns false after the same
     * reporting as the other parsers, except what 1, which only logs.
     */
    private boolean parseCompletePaymentResponse(Message response) {
        String funcTag = "parseCompletePaymentResponse";
        boolean result = false;
        if (response == null) {
            ItemboxSdkLog.error(funcTag + ":response null.");
            setting.ClientListener.onError(2009, 0);
        }
        else {
            switch(response.what) {
                case 1:
                    ItemboxSdkLog.info(funcTag + " Request Start");
                    break;
                case 2:
                    String[] strTab = (String [])response.obj;
                    int httpResCode = Integer.valueOf(strTab[0]).intValue();
                    ItemboxSdkLog.info(funcTag + " response code:" + strTab[0]);
                    if(httpResCode == 200) {
                        return true;
                    } else {
                        setOnError(funcTag, httpResCode);
                    }
                    break;
                case 3:
                    ItemboxSdkLog.error(funcTag + " Request Error" + ((Exception)response.obj).toString());

                    setting.ClientListener.onError(2003, 9);
                    break;
                default:
                    ItemboxSdkLog.error(funcTag + " Other Request Error. ");

                    setting.ClientListener.onError(2003, 9);
                    break;
            }

        }
        return result;
    }


    /**
     * Maps HTTP failures to listener pairs: 400 and 500 give (2003, 9), 401 and 407 give (2000,
     * 1), and 403 gives (2003, 11). Any other non-200 status, such as 404, logs nothing and calls
     * no listener, so the parser returns its failure value with no report.
     */
    private void setOnError(String funcTag, int httpResCode) {
        if (httpResCode == 400) {
            ItemboxSdkLog.error(funcTag + ":request error.");

            setting.ClientListener.onError(2003, 9);
        } else if (httpResCode == 401) {
            ItemboxSdkLog.error(funcTag + ":auth error.");

            setting.ClientListener.onError(2000, 1);
        } else if (httpResCode == 403) {
            ItemboxSdkLog.error(funcTag + ":itembox service maintenance.");

            setting.ClientListener.onError(2003, 11);
        } else if (httpResCode == 407) {
            ItemboxSdkLog.error(funcTag + ":qualefen not login error.");

            setting.ClientListener.onError(2000, 1);
        } else if (httpResCode == 500) {
            ItemboxSdkLog.error(funcTag + ":itembox service error.");

            setting.ClientListener.onError(2003, 9);
        }
    }

}
