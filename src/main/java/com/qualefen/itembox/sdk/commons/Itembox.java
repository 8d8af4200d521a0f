/*
 * Opens an item purchase screen inside a WebView hosted by a dialog. buyDynamicItem validates its
 * inputs and, on a failure, reports a status code through the caller's listener without showing
 * anything. Otherwise it resets two stored purchase flags in SharedPreferences, picks the
 * development or production purchase URL, and builds a small HTML page whose form auto-submits the
 * payment ID and optional item name by POST. showWebViewDialog loads that page with JavaScript
 * enabled, attaches a purchase-specific WebViewClient and shows the dialog. At most one listener
 * may be passed; with none, a no-op listener is used.
 */
package com.qualefen.itembox.sdk.commons;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualefen.itembox.sdk.commons.codes.ItemboxCode;
import com.qualefen.itembox.sdk.commons.dao.SharedPreferencesDao;
import com.qualefen.itembox.sdk.commons.dao.SharedPreferencesKeys;
import com.qualefen.itembox.sdk.commons.dialog.ItemboxDialog;
import com.qualefen.itembox.sdk.commons.dialog.ItemboxDialogFactory;
import com.qualefen.itembox.sdk.commons.resources.ItemboxSdkProperty;
import com.qualefen.itembox.sdk.commons.webviewclient.ItemboxPaymentWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * itembox本体。アイテム購入画面をダイアログ内のWebViewで表示する。
 */
public class Itembox {
    /** WebViewClient種別 */
    private enum WebViewClientType {LOGIN, LOGOUT, REGIST, BUY, TOP};

    /** リスナー未指定時に使用する、何もしないリスナー */
    private static final ItemboxResultListener DEFAULT_LISTENER =
            new ItemboxResultListener() {

                @Override
                public void execute(ItemboxCode result, Map<String, Object> detail) {
                    // DO NOTHING.
                }

                @Override
                public ItemboxCode doOnItemQueryComplete() {
                    // Null tells the caller that no extra processing follows the item query, which
                    // is the listener contract's value for that case.
                    return null;
                }
            };

    /**
     * ダイアログウィンドウで購入画面を表示する。
     *
     * @param context コンテキスト
     * @param resourceId リソースID
     * @param arg 引数
     * @param itemname 決済のカート明細名称
     * @param buyType 購入種別
     * @param paymentId 決済用のＩＤ
     * @param userAgent UA
     * @param listeners
     */
    public static void buyDynamicItem(Context context,
                                      String resourceId,
                                      String arg,
                                      String itemname,
                                      short buyType,
                                      String paymentId,
                                      String userAgent,
                                      ItemboxResultListener... listeners) {

        // Contextがnullの場合はパラメータエラーを発生させる
        if (context == null) {
            // ステータスのリスナーを実行（パラメータエラー発生）
            getQualefenResultListener(listeners).execute(ItemboxCode.SDK_E004, new HashMap<String, Object>());
            // Each early parameter-error return reports SDK_E004 with an empty detail map and
            // opens no dialog.
            return;
        }
        // resourceIdがnullの場合はパラメータエラーを発生させる
        if (resourceId == null) {
            // ステータスのリスナーを実行（パラメータエラー発生）
            getQualefenResultListener(listeners).execute(ItemboxCode.SDK_E004, new HashMap<String, Object>());
            return;
        }

        // 引数のチェック
        // パラメータエラーは直ぐ返す
        if (!checkArg(arg)) {
            // ステータスのリスナーを実行（パラメータエラー発生）
            getQualefenResultListener(listeners).execute(ItemboxCode.SDK_E004, new HashMap<String, Object>());
            return;
        }

        // 通信圏外である場合は、通信圏外であることを通知して、ここで処理を終了する。
        if (!checkOnline(context)) {
            // ステータスのリスナーを実行（ネットワークエラー発生）
            getQualefenResultListener(listeners).execute(ItemboxCode.SDK_E002, new HashMap<String, Object>());
            return;
        }

        // Before the screen opens, the flag for showing the purchase-complete page is cleared and
        // the purchase status is set to the ready code, replacing values left by an earlier
        // purchase.
        SharedPreferencesDao dao = new SharedPreferencesDao();
        // アプリ内フラグを変更（購入完了ページを表示させない）
        dao.setBoolData(context, SharedPreferencesKeys.IS_QUALEFEN_BUY_COMPLETE_PAGE.toString(), false);

        // アプリ内フラグを変更（購入ステータス準備中にする）
        dao.setStringData(context, SharedPreferencesKeys.BUY_STATUS.toString(), ItemboxCode.ITEMBOX_STATUS_REDY.toString());

        // The develop flag is read from the app's manifest metadata and selects which purchase URL
        // the form posts to.
        boolean isItemboxDevelop = ItemboxSystemUtils.isItemboxSdkDevelop(context);
        String sendUrl = ItemboxSdkProperty.getItemBoxBuyUrl(isItemboxDevelop);

        // The result is HTML, not a URL; showWebViewDialog treats content for BUY as a page to
        // load rather than an address.
        String postData = getContentsForItemBoxItem(context, sendUrl, resourceId, itemname, paymentId);
        showWebViewDialog(context, WebViewClientType.BUY, postData, userAgent, listeners);
    }

    /**
     * WebViewと、WebViewを表示させるダイアログを作成し表示する
     * @param context
     * @param type
     * @param url REGIST・BUYの場合はロードするHTML、それ以外はURL
     * @param userAgent
     * @param listeners
     */
    private static void showWebViewDialog(Context context, WebViewClientType type, String url, String userAgent, ItemboxResultListener ... listeners) {
        // qualefenResultListener
        ItemboxResultListener listener = getQualefenResultListener(listeners);

        // Subclassed so the Back key first walks back through the WebView's history; only when
        // there is no history does the key go to the default handling.
        WebView webview = new WebView(context) {
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && super.canGoBack()) {
                     super.goBack();
                         return true;
                }
                return super.onKeyDown(keyCode, event);
              }
            };
        // UA設定
        webview.getSettings().setUserAgentString(userAgent);

        // webviewダイアログを作成
        ItemboxDialog d = ItemboxDialogFactory.getWebViewCommonDialog(webview, listener);
        // webViewClientを作成
        webview.setWebViewClient(makeWebViewClient(type, d, listener));

        // REGIST and BUY pass page HTML, which needs JavaScript for the onLoad form submission;
        // the other types pass a URL that is loaded directly.
        if(type == WebViewClientType.REGIST || type == WebViewClientType.BUY) {
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadDataWithBaseURL("about:blank", url, "text/html", ItemboxSdkProperty.getQualefenUrlParameterEncode(), null);
        } else {
            webview.loadUrl(url);
        }
        // webviewダイアログを表示
        d.show();
    }


    /**
     * WebViewClientを作成する
     * @param type WebViewClientの種類
     * @param d webviewを保持するダイアログ
     * @param listener リスナー
     * @return WebViewClientのサブクラス
     */
    private static WebViewClient makeWebViewClient(WebViewClientType type, ItemboxDialog d, final ItemboxResultListener listener) {
        // 購入の場合のみ専用のWebViewClientを返す
        WebViewClient ret = null;
        // Only BUY gets ItemboxPaymentWebViewClient, which receives the dialog and the listener.
        // Every other type gets a plain WebViewClient, which keeps page navigation inside the
        // WebView instead of handing it to another app.
        switch (type) {

        case BUY:
            ret = new ItemboxPaymentWebViewClient(d, listener);
            break;

        default:
            ret = new WebViewClient();
            break;
        }
        return ret;
    }

    /**
     * 接続環境判定
     * @param context
     * @return
     */
    private static boolean checkOnline(Context context) {
        // TODO 接続環境判定（とりあえずtrue）
        return true;
    }

    /**
     * 引数：リスナーをチェックして返す。
     * @param listeners
     * @return
     */
    private static ItemboxResultListener getQualefenResultListener(ItemboxResultListener ... listeners) {

        // Passing more than one listener throws IllegalArgumentException. An explicit null array
        // passes this check, but the length read on the next line then throws
        // NullPointerException.
        if (listeners != null && listeners.length > 1) {
            throw new IllegalArgumentException("arg listeners must be only one.");
        }

        return listeners.length > 0 ? listeners[0] : DEFAULT_LISTENER;
    }

    /**
     * 引数の長さチェック
     * @param qualefenArg
     * @return
     */
    private static boolean checkArg(String qualefenArg) {
        // nullは許容する
        if (qualefenArg == null) {
            return true;
        }

        // Only a length strictly greater than the configured maximum fails, e.g. with a maximum of
        // 10 a 10-character arg passes and an 11-character one is rejected.
        return qualefenArg.length() > ItemboxSdkProperty.getQualefenChargeArgsLengthMax() ? false : true;
    }

    /**
     * 購入画面へPOSTするためにWebViewにロードするデータを作成して返す
     *
     * @param context コンテキスト
     * @param url URL
     * @param resourceId リソースID
     * @param itemname 決済のカート明細名称
     * @param paymentId paymentId
     * @return 引数を追加した文字列
     */
    private static String getContentsForItemBoxItem(Context context, String url, String resourceId, String itemname, String paymentId) {
        // Builds a page whose body onLoad submits the hidden form, turning a WebView data load
        // into a POST to url.
        StringBuilder postData = new StringBuilder();

        postData.append("<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\"></head>");
        postData.append("<body onLoad=\"document.form.submit()\">");
        postData.append("<form name=\"form\" id=\"form\" method=\"post\" action=\"").append(url).append("\">");
        // Values are HTML-escaped so quotes or angle brackets cannot end the attribute early;
        // String.valueOf turns a null paymentId into the text "null".
        postData.append("<input type=\"hidden\" name=\"p\" value=\"").append(TextUtils.htmlEncode(String.valueOf(paymentId))).append("\">");
        // The itemname field is added only when Utils.isNotEmpty accepts the name; otherwise the
        // form posts p alone.
        if(Utils.isNotEmpty(itemname)) {
            postData.append("<input type=\"hidden\" name=\"itemname\" value=\"").append(TextUtils.htmlEncode(itemname)).append("\">");
        }
        postData.append("</form></body></html>");

        return postData.toString();
    }


}
