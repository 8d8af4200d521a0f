package com.qualefen.itembox.sdk.commons;

import com.qualefen.itembox.sdk.commons.codes.ItemboxCode;

import java.util.Map;

/**
 * Mopita本体の各処理の結果をコールバックするリスナー。
 */
public interface ItemboxResultListener {

    /** エラーコード */
    public static final String KEY_ERRORCODE = "errorCode";
    /** 説明文 */
    public static final String KEY_DESCRIPTION = "description";

    /**
     * Mopita各種処理の結果を通知できるようにするメソッド。
     *
     * @param status ステータス
     * @param detail 追加情報
     */
    void execute(ItemboxCode status, Map<String, Object> detail);

    /**
     * アイテム情報取得完了後、独自で処理を行う必要がある場合に実行される
     * @return ItemboxCode 復帰ステータス(特に処理が無い場合はnullをセット)
     */
    ItemboxCode doOnItemQueryComplete();

}
