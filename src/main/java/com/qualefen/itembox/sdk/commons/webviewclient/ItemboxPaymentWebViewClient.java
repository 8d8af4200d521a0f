/*
 * Drives the payment dialog's WebView. It shows a spinner while each page loads and closes the
 * dialog when navigation reaches one of the finishing URLs from ItemboxSdkProperty: nl reports
 * SDK_I001, cl reports SDK_W001, and fl reports an error code taken from the URL. The develop or
 * normal URL set is chosen through ItemboxSystemUtils. The fl URL is checked both in onPageStarted
 * and in shouldOverrideUrlLoading, and errItemboxErrFlag lets only the first of these report. When
 * a mopita complete page is reached, the listener supplies a status, which is saved so the base
 * closeDialog later reports success.
 */
package com.qualefen.itembox.sdk.commons.webviewclient;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.qualefen.itembox.sdk.commons.ItemboxResultListener;
import com.qualefen.itembox.sdk.commons.ItemboxSystemUtils;
import com.qualefen.itembox.sdk.commons.Utils;
import com.qualefen.itembox.sdk.commons.codes.ItemboxCode;
import com.qualefen.itembox.sdk.commons.dao.SharedPreferencesDao;
import com.qualefen.itembox.sdk.commons.dao.SharedPreferencesKeys;
import com.qualefen.itembox.sdk.commons.dialog.ItemboxDialog;
import com.qualefen.itembox.sdk.commons.resources.ItemboxSdkProperty;

/**
 * 決済ダイアログで使用するWebViewClient.
 *
 */
public class ItemboxPaymentWebViewClient extends BaseItemboxWebViewClient {

    /** 処理中ダイアログ. */
    ProgressDialog progressDialog;

    /** ITEMBOX用Dialog. */
    private ItemboxDialog itemBoxDialog;

    /** ITEMBOX決済エラー処理済みフラグ. */
    private boolean errItemboxErrFlag = false;

    /**
     * コンストラクタ.
     * @param dialog 利用するダイアログ
     * @param listener ダイアログ実行結果を受け取るリスナ
     */
    public ItemboxPaymentWebViewClient(final ItemboxDialog dialog, final ItemboxResultListener listener) {
        // The ItemboxDialog-typed reference is kept because the SharedPreferences writes below
        // need its Context.
        super(dialog, listener);
        itemBoxDialog = dialog;

        // One spinner is reused for every page. Being cancelable lets the user dismiss it without
        // closing the payment dialog.
        progressDialog = new ProgressDialog(dialog.getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Now loading ...");
        progressDialog.setCancelable(true);

        errItemboxErrFlag = false;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // The spinner appears for every page start, and is hidden again in onPageFinished or right
        // after a close.
        progressDialog.show();

        // 完了判定(fl)チェック
        boolean isDevelop = ItemboxSystemUtils.isItemboxSdkDevelop(view.getContext());
        // This catches fl URLs that load without going through shouldOverrideUrlLoading. The flag
        // stops the same failure from being reported twice.
        if (compareUrl(ItemboxSdkProperty.getItemBoxDefaultFlUrl(isDevelop), url) && !errItemboxErrFlag) {
            // The error code is read from the URL parameter named by ITEMBOX_ERR_PARAM's detail
            // message and mapped to an ItemboxCode.
            String errCd = Utils.getUrlParamValue(url, ItemboxCode.ITEMBOX_ERR_PARAM.getDetailMessage());
            closeDialog(ItemboxSystemUtils.getItemBoxCodeErr(errCd), true);

            progressDialog.dismiss();
            errItemboxErrFlag = true;
        }
    }

    @Override
    public void onLoadResource(final WebView wv, final String url) {}

    @Override
    public void onPageFinished(final WebView view, final String url) {

        progressDialog.dismiss();

        // 直前の履歴がabout:blankページの場合、履歴を消去する
        if (view.canGoBack()) {
            // canGoBack ensures an entry exists before the current one, so currentIndex - 1 is at
            // least 0.
            WebBackForwardList currentList = view.copyBackForwardList();
            WebHistoryItem prevItem = currentList.getItemAtIndex(currentList.getCurrentIndex() - 1);

            // Clearing the history here means back navigation can no longer return to the blank
            // page.
            if (prevItem.getUrl().startsWith("about:blank")) {
                view.clearHistory();
            }
        }
    }

    @Override
    public void onReceivedError(final WebView view,
            final int errorCode,
            final String description,
            final String failingUrl) {

        // 処理中ダイアログを解除
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // ダイアログを閉じる
        closeDialog(ItemboxCode.SDK_E001, true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

        // Returning true tells the WebView not to load the URL itself, which stops navigation to
        // the finishing pages.
        boolean retValue = true;
        boolean isDevelop = ItemboxSystemUtils.isItemboxSdkDevelop(view.getContext());

        // A null URL skips the finishing checks. isQualefenCompletePage then gets false from every
        // compareUrl call.
        if (url != null) {
            // 完了判定(nl)チェック
            if (compareUrl(ItemboxSdkProperty.getItemBoxDefaultNlUrl(isDevelop), url)) {
                closeDialog(ItemboxCode.SDK_I001, true);
                progressDialog.dismiss();

                return retValue;
            }
            // 完了判定(cl)チェック
            else if (compareUrl(ItemboxSdkProperty.getItemBoxDefaultClUrl(isDevelop), url)) {
                closeDialog(ItemboxCode.SDK_W001, true);
                progressDialog.dismiss();

                return retValue;
            }
            // 完了判定(fl)チェック
            else if (compareUrl(ItemboxSdkProperty.getItemBoxDefaultFlUrl(isDevelop), url) && !errItemboxErrFlag) {
                String errCd = Utils.getUrlParamValue(url, ItemboxCode.ITEMBOX_ERR_PARAM.getDetailMessage());
                closeDialog(ItemboxSystemUtils.getItemBoxCodeErr(errCd), true);

                progressDialog.dismiss();
                errItemboxErrFlag = true;

                return retValue;
            }
        }

        // 判定(mopita購入完了)
        if (isQualefenCompletePage(isDevelop, url)) {

            // 購入結果のステータスを取得
            ItemboxCode buyStatus = listener.doOnItemQueryComplete();

            // ステータスを保存
            SharedPreferencesDao dao = new SharedPreferencesDao();
            // The stored flag makes any later closeDialog report SDK_I001 when the listener's
            // status is complete, server error or GAME_NG. It stays set until something resets it.
            dao.setBoolData(itemBoxDialog.getContext(), SharedPreferencesKeys.IS_QUALEFEN_BUY_COMPLETE_PAGE.toString(), true);
            dao.setStringData(itemBoxDialog.getContext(), SharedPreferencesKeys.BUY_STATUS.toString(), String.valueOf(buyStatus));
        }

        // Complete pages and all other URLs fall through to the WebViewClient default, which
        // decides whether the WebView loads them.
        retValue = super.shouldOverrideUrlLoading(view, url);

        return retValue;
    }

    /**
     * MOPITA完了ページ判定.
     * @param isDevelop develop判定
     * @param url 比較対象となるURL
     * @return true:mopita購入完了ページ
     */
    private boolean isQualefenCompletePage(final boolean isDevelop, final String url) {

        // Five complete-page variants are checked; a match on any one counts.
        return compareUrl(ItemboxSdkProperty.getQualefenBuyCompleteUrl(isDevelop), url)
                || compareUrl(ItemboxSdkProperty.getQualefenBuyCompleteSpmodeUrl(isDevelop), url)
                || compareUrl(ItemboxSdkProperty.getQualefenBuyCompleteAuUrl(isDevelop), url)
                || compareUrl(ItemboxSdkProperty.getQualefenBuyCompleteRakutenUrl(isDevelop), url)
                || compareUrl(ItemboxSdkProperty.getQualefenBuyCompleteWebmoneyUrl(isDevelop), url);
    }
}
