package com.qualefen.itembox.sdk.auth.util;

/**
 * バイナリ用デコーダインターフェース
 */
public interface ItemboxBinaryDecoder extends ItemboxDecoder {
   /**
    * バイトデータのデコード
    * @param pObject バイトデータ
    * @return デコードデータ
    * @throws ItemboxDecoderException デコード失敗
    */
   public byte[] decode(byte[] pObject) throws ItemboxDecoderException;
}
