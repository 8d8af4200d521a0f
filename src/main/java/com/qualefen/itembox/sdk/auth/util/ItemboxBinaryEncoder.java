package com.qualefen.itembox.sdk.auth.util;

/**
 * バイナリ専用エンコーダインターフェース
 */
public interface ItemboxBinaryEncoder extends ItemboxEncoder {
   /**
    * バイトデータのエンコード
    * @param pObject バイトデータ
    * @return エンコードデータ
    * @throws ItemboxEncoderException エンコード失敗
    */
   public byte[] encode(byte[] pObject) throws ItemboxEncoderException;
}
