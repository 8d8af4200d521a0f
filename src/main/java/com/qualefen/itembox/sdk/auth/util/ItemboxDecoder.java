package com.qualefen.itembox.sdk.auth.util;

/**
 * デコーダインターフェース
 */
public interface ItemboxDecoder {
   /**
    * オブジェクトのデコード
    * @param pObject オブジェクト
    * @return デコードオブジェクト
    * @throws ItemboxDecoderException デコード失敗
    */
   public Object decode(Object pObject) throws ItemboxDecoderException;
}
