/*
 * Base WebViewClient for the payment dialog: it closes the dialog when a page fails to load,
 * routes every close through one method that decides what the listener hears, and offers a URL
 * matcher that subclasses use to spot the pages that end the flow. closeDialog dismisses the
 * dialog first and then, if asked, reports a code to the listener. If a purchase-complete flag was
 * saved in SharedPreferences beforehand, the status saved with it replaces the caller's code.
 * compareUrl checks scheme, host and port, then the path, then the query, and stops at the first
 * mismatch.
 */
package com.qualefen.itembox.sdk.commons.webviewclient;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualefen.itembox.sdk.commons.ItemboxResultListener;
import com.qualefen.itembox.sdk.commons.codes.ItemboxCode;
import com.qualefen.itembox.sdk.commons.dao.SharedPreferencesDao;
import com.qualefen.itembox.sdk.commons.dao.SharedPreferencesKeys;
import com.qualefen.itembox.sdk.commons.logging.ItemboxSdkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 決済ダイアログで使用するWebViewClientの基底クラス.
 *
 */
public class BaseItemboxWebViewClient extends WebViewClient {

    /** アプリケーションで起動されたダイアログ. */
    protected Dialog dialog;

    /** 結果を受け取るリスナー. */
    protected ItemboxResultListener listener;

    /**
     * コンストラクタ.
     * @param dialog 利用するダイアログ
     * @param listener ダイアログ実行結果を受け取るリスナ
     */
    public BaseItemboxWebViewClient(final Dialog dialog, final ItemboxResultListener listener) {
        // closeDialog uses the dialog both to dismiss it and as the Context for reading
        // SharedPreferences, and uses the listener for every result.
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onReceivedError(final WebView view,
            final int errorCode,
            final String description,
            final String url) {
        // エラーログ
        ItemboxSdkLog.error(this.getClass(), "Errcd: " + errorCode + " - " + description);

        // The raw WebView error code and description go to the listener under these two keys. The
        // keys are dropped if the purchase-complete flag is set, because closeDialog then sends an
        // empty map.
        Map<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("errorCode", errorCode);
        extraParams.put("description", description);

        // ダイアログを閉じる
        closeDialog(ItemboxCode.SDK_E003, extraParams, true);
    }

    /**
     * ダイアログを閉じる.
     * @param cd コード
     * @param eventFlag イベント実行フラグ(true:実行する, false:実行しない)
     */
    protected void closeDialog(final ItemboxCode cd, final boolean eventFlag) {
        // A fresh empty map means the listener gets a non-null map even when the caller has no
        // extras.
        closeDialog(cd, new HashMap<String, Object>(), eventFlag);
    }

    /**
     * ダイアログを閉じる.
     * @param cd コード
     * @param extraParams 追加パラメータ
     * @param eventFlag イベント実行フラグ(true:実行する, false:実行しない)
     */
    protected void closeDialog(final ItemboxCode cd,
            final Map<String, Object> extraParams, final boolean eventFlag) {

        // ダイアログを閉じる
        if (dialog != null) {
            // The dialog is dismissed whether or not eventFlag asks for a listener call.
            dialog.dismiss();
        }

        // イベントを実行
        if (eventFlag) {

            // The flag and status read here are written by ItemboxPaymentWebViewClient when a
            // mopita complete page loads. The status is stored as String.valueOf of an
            // ItemboxCode, so it is compared here by toString.
            SharedPreferencesDao dao = new SharedPreferencesDao();
            boolean isQualefenBuyCompletePage
            = dao.getBoolData(dialog.getContext(), SharedPreferencesKeys.IS_QUALEFEN_BUY_COMPLETE_PAGE.toString());
            String buyStatus = dao.getStringData(dialog.getContext(), SharedPreferencesKeys.BUY_STATUS.toString());

            // 購入完了ページ通過後は、完了・サーバーエラー・GAME_NGのいずれも正常として通知
            if (isQualefenBuyCompletePage) {
                // With the flag set, these three statuses all report SDK_I001, and the caller's
                // code and extras are ignored. Any other status sends nothing to the listener.
                if (buyStatus.equals(ItemboxCode.ITEMBOX_STATUS_COMPLETE.toString())) {
                    listener.execute(ItemboxCode.SDK_I001, new HashMap<String, Object>());
                } else if (buyStatus.equals(ItemboxCode.ITEMBOX_STATUS_SERVER_ERR.toString())) {
                    listener.execute(ItemboxCode.SDK_I001, new HashMap<String, Object>());
                } else if (buyStatus.equals(ItemboxCode.ITEMBOX_STATUS_GAME_NG.toString())) {
                    listener.execute(ItemboxCode.SDK_I001, new HashMap<String, Object>());
                }
            } else {
                // Without the flag, the caller's code and extras pass through unchanged.
                listener.execute(cd, extraParams);
            }
        }
    }

    /**
     * URLを比較.
     * @param baseUrlStr 比較対象のURL
     * @param inputedUrlStr 画面から入力されたURL
     * @return URLが同一の場合、true
     */
    protected boolean compareUrl(final String baseUrlStr, final String inputedUrlStr) {
        // A null on either side gives false. For example, base path "/done" with query "a=1"
        // matches input path "/done/" with query "a=1&b=2", but not input query "b=2&a=1".
        boolean compareFlag = true;

        if (baseUrlStr == null || inputedUrlStr == null) {
            compareFlag = false;
        } else {
            // Uri.parse does not validate its input, so a malformed string only fails later, in
            // the component checks.
            Uri baseUrl = Uri.parse(baseUrlStr);
            Uri inputedUrl = Uri.parse(inputedUrlStr);

            // URLの構成要素を比較
            if (baseUrl == null || inputedUrl == null) {
                compareFlag = false;
            } else {
                if (!compareUriPrms(baseUrl, inputedUrl)) {
                    compareFlag = false;
                } else if (!comparePath(baseUrl, inputedUrl)) {
                    compareFlag = false;
                } else if (!compareQuery(baseUrl, inputedUrl)) {
                    compareFlag = false;
                }
            }
        }

        return compareFlag;
    }

    /**
     * スキーム,ホスト,ポートを比較.
     * @param baseUrl 比較対象のURL
     * @param inputedUrl 画面から入力されたURL
     * @return URLが同一の場合、true
     */
    protected boolean compareUriPrms(final Uri baseUrl, final Uri inputedUrl) {
        boolean compareFlag = true;
        // A URL with no scheme or host, such as a relative one, never matches. getPort returns -1
        // when no port is written, so ":443" and no port count as different.
        if (baseUrl.getScheme() == null || baseUrl.getHost() == null
                || inputedUrl.getScheme() == null
                || inputedUrl.getHost() == null) {
            compareFlag = false;
        } else if (!baseUrl.getScheme().equals(inputedUrl.getScheme())
                || !baseUrl.getHost().equals(inputedUrl.getHost())
                || baseUrl.getPort() != inputedUrl.getPort()) {
            compareFlag = false;
        }
        return compareFlag;
    }

    /**
     * Pathを比較.
     * @param baseUrl 比較対象のURL
     * @param inputedUrl 画面から入力されたURL
     * @return URLが同一の場合、true
     */
    protected boolean comparePath(final Uri baseUrl, final Uri inputedUrl) {
        // A missing path on either side gives false. Otherwise both paths are normalised before
        // the equality check.
        return (baseUrl.getPath() != null && inputedUrl.getPath() != null)
                ? makePath(baseUrl.getPath()).equals(makePath(inputedUrl.getPath()))
                        : false;
    }

    /**
     * Pathを比較用に整形.
     * @param path 比較用URL
     * @return 整形後URL
     */
    protected String makePath(final String path) {
        // Adding a trailing slash makes "/done" and "/done/" compare equal, since both become
        // "/done/".
        String pathTemp = path;

        // パスの末尾が"/"で終わっていなければ追加
        if (!pathTemp.endsWith("/")) { pathTemp += "/"; }

        return pathTemp;
    }

    /**
     * queryを比較.
     * @param baseUrl 比較対象のURL
     * @param inputedUrl 画面から入力されたURL
     * @return URLが同一の場合、true
     */
    protected boolean compareQuery(final Uri baseUrl, final Uri inputedUrl) {
        // If the base has no query, any input query, or none at all, is accepted.
        boolean compareFlag = true;

        // クエリを比較
        if (baseUrl.getQuery() != null) {
            if (inputedUrl.getQuery() == null) {
                compareFlag = false;
            } else {
                int cnt = 0;
                String[] baseQuerys = baseUrl.getQuery().split("&");
                String[] inputedQuerys = inputedUrl.getQuery().split("&");

                // 入力URLのクエリ本数が同じかそれ以上ならとりあえずOK
                if (inputedQuerys.length >= baseQuerys.length) {
                    for (String str : baseQuerys) {

                        // 要素を比較
                        if (!str.equals(inputedQuerys[cnt])) {
                            compareFlag = false;
                            break;
                        }

                        cnt++;
                    }
                } else {
                    compareFlag = false;
                }
            }
        }
        return compareFlag;
    }
}
