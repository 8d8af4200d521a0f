package com.qualefen.itembox.sdk.auth.util;

/**
 * エンコーダインターフェース
 */
public interface ItemboxEncoder {
   /**
    * オブジェクトのエンコード
    * @param object オブジェクト
    * @return エンコードオブジェクト
    * @throws ItemboxEncoderException エンコード失敗
    */
   public Object encode(Object object) throws ItemboxEncoderException;
}
