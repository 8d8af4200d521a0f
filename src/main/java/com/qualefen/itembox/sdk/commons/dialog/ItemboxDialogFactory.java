/*
 * Wraps a caller-supplied WebView in a title-less dialog with a small close button above it, and
 * sizes the WebView to a share of the screen height. Clicking the button dismisses the dialog,
 * reads the purchase flags from shared preferences and reports a result code to the listener. Any
 * dismissal stops and destroys the WebView. The two helper factories request the no-title feature
 * before any content is set, and getWebViewCommonDialog relies on that order.
 */
package com.qualefen.itembox.sdk.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualefen.itembox.sdk.commons.ItemboxResultListener;
import com.qualefen.itembox.sdk.commons.SystemUtils;
import com.qualefen.itembox.sdk.commons.codes.ItemboxCode;
import com.qualefen.itembox.sdk.commons.dao.SharedPreferencesDao;
import com.qualefen.itembox.sdk.commons.dao.SharedPreferencesKeys;

import java.util.HashMap;

public class ItemboxDialogFactory {

    /** ウィンドウの幅全体を示す定数 */
    private static final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;

    /** ウィンドウの幅をコンテンツ分に調整する定数 */
    private static final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;

    /**
     * Only webview is checked; listener is not checked here and is first used when the close
     * button is clicked. The dialog is returned without being shown.
     */
    public static ItemboxDialog getWebViewCommonDialog(final WebView webview, final ItemboxResultListener listener){

        if(webview == null){
            throw new IllegalArgumentException("args webview is required.");
        }

        // コンテキストを取得
        final Context context = webview.getContext();

        // 画面サイズを取得
        Display display = SystemUtils.getDisplay(context);
        int width = display.getWidth();
        int height = display.getHeight();

        // 縦向きの場合は0.8、横向きの場合は0.75にする
        int realHeight = 0;
        // Landscape gets 75% of the screen height and portrait gets 80%, truncated by the int
        // cast: 1280x720 gives 540 and 720x1280 gives 1024.
        if(width > height){
            realHeight = (int)(height * 0.75);
        }else{
            realHeight = (int)(height * 0.8);
        }

        // ウィンドウのレイアウトを作成
        LinearLayout webviewLinear = new LinearLayout(context);
        webviewLinear.setOrientation(LinearLayout.VERTICAL);

        webviewLinear.setGravity(Gravity.CENTER);
        webviewLinear.setHorizontalGravity(Gravity.CENTER);
        webviewLinear.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

        // 左パディングを設定
        webviewLinear.setPadding(5, 0, 0, 0);

        // 独自ボタンを作成
        final Button button = new Button(context);
        button.setText("close");
        button.setTextSize(8);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        button.setEnabled(true);

        // These parameters replace the ones set on the button above when it is added at index 0,
        // so the fixed 45-pixel height wins over FILL_PARENT.
        LinearLayout.LayoutParams btnParam =
            new LinearLayout.LayoutParams(WRAP_CONTENT, FILL_PARENT);
        btnParam.topMargin = 5;
        btnParam.rightMargin = 5;
        btnParam.height = 45;
        btnParam.gravity = Gravity.RIGHT;

        // 独自ボタンを追加
        webviewLinear.addView(button, 0, btnParam);

        // ウィンドウのサイズを設定
        webviewLinear.addView(webview, 1, new LinearLayout.LayoutParams(WRAP_CONTENT, realHeight));

        final ItemboxDialog dialog = getNoTitleItemboxDialog(context, button);
        // Back-key cancellation is off, so the close button is the user's way out, and the
        // listener is reached only through its click handler.
        dialog.setCancelable(false);

        // This must come after getNoTitleItemboxDialog, because Android accepts
        // requestWindowFeature only before content is set.
        dialog.setContentView(webviewLinear);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Web画面を閉じる
                dialog.dismiss();

                // プリファレンスデータを取得
                SharedPreferencesDao preferencesDao = new SharedPreferencesDao();

                // Both values are read at click time, so anything written to preferences while the
                // page was open is seen.
                boolean isQualefenBuyCompletePage = preferencesDao.getBoolData(webview.getContext(), SharedPreferencesKeys.IS_QUALEFEN_BUY_COMPLETE_PAGE.toString());
                String buyStatus = preferencesDao.getStringData(webview.getContext(), SharedPreferencesKeys.BUY_STATUS.toString());

                // 購入完了状態か失敗状態の場合のみ処理結果を返す
                if(isQualefenBuyCompletePage){
                    // ステータスが完了の場合はSDK_I001
                    if(buyStatus.equals(ItemboxCode.ITEMBOX_STATUS_COMPLETE.toString())){
                        listener.execute(ItemboxCode.SDK_I001, new HashMap<String, Object>());

                    // ステータスがエラー(サーバー)の場合はSDK_I001
                    }else if(buyStatus.equals(ItemboxCode.ITEMBOX_STATUS_SERVER_ERR.toString())){
                        listener.execute(ItemboxCode.SDK_I001, new HashMap<String, Object>());

                    // ステータスがエラー(ゲーム)の場合はSDK_I001
                    }else if(buyStatus.equals(ItemboxCode.ITEMBOX_STATUS_GAME_NG.toString())){
                        listener.execute(ItemboxCode.SDK_I001, new HashMap<String, Object>());
                    }
                }else{
                    // 購入完了状態でない場合はSDK_W005
                    listener.execute(ItemboxCode.SDK_W005, new HashMap<String, Object>());
                }

            }
        });

        // This runs on every dismissal, including the one in onClick. After destroy the WebView
        // must not be used again, so each WebView serves one dialog.
        dialog.setOnDismissListener(new OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                // WebView上の処理を停止する
                webview.stopLoading();

                // WebViewの使用終了
                webview.setWebChromeClient(null);
                webview.setWebViewClient(null);
                webview.destroy();
            }}
        );

        return dialog;
    }


    /**
     * FEATURE_NO_TITLE is requested before returning, so callers can set content afterwards and
     * the title bar is already gone.
     */
    public static Dialog getNoTitleDialog(Context context){
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Works like getNoTitleDialog but returns an ItemboxDialog that holds closeButton, which
     * getCloseButton later returns.
     */
    public static ItemboxDialog getNoTitleItemboxDialog(Context context, Button closeButton){
        ItemboxDialog dialog = new ItemboxDialog(context, closeButton);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
