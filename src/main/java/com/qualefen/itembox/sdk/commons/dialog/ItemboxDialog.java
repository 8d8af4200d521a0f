package com.qualefen.itembox.sdk.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

/**
 * ItemboxSdk 共通処理ダイアログを表すクラス.
 */
public class ItemboxDialog extends Dialog
{
    /** ダイアログの"閉じる"ボタン */
    private Button closeButton;

    /**
     * コンストラクタ.
     * @param context コンテキスト
     * @param closeButton 閉じるボタン
     */
    public ItemboxDialog(Context context, Button closeButton)
    {
        super(context);
        // Stored only for getCloseButton; the constructor does not add the button to the dialog's
        // content.
        this.closeButton = closeButton;
    }

    /**
     * 閉じるボタンを取得する.
     * @return 閉じるボタン
     */
    public Button getCloseButton()
    {
        return this.closeButton;
    }

}
