package com.qualefen.itembox.sdk.auth.util;

import android.util.Base64;

/**
 * Base64 (standard alphabet, "=" padding, no line breaks).
 */
public class ItemboxBase64 implements ItemboxBinaryEncoder, ItemboxBinaryDecoder {

   /**
    * バイトデータのBase64エンコード
    * @param binaryData バイトデータ
    * @return エンコードデータ
    */
   public static byte[] encodeBase64(byte[] binaryData) {
      return Base64.encode(binaryData, Base64.NO_WRAP);
   }

   /**
    * Base64データのデコード. Characters outside the alphabet, such as line breaks, are skipped.
    * @param base64Data Base64データ
    * @return デコードデータ
    */
   public static byte[] decodeBase64(byte[] base64Data) {
      return Base64.decode(base64Data, Base64.DEFAULT);
   }

   public byte[] encode(byte[] pObject) {
      return encodeBase64(pObject);
   }

   public Object encode(Object pObject) throws ItemboxEncoderException {
      if (!(pObject instanceof byte[])) {
         throw new ItemboxEncoderException("Parameter supplied to Base64 encode is not a byte[]");
      }
      return encode((byte[]) pObject);
   }

   public byte[] decode(byte[] pObject) {
      return decodeBase64(pObject);
   }

   public Object decode(Object pObject) throws ItemboxDecoderException {
      if (!(pObject instanceof byte[])) {
         throw new ItemboxDecoderException("Parameter supplied to Base64 decode is not a byte[]");
      }
      return decode((byte[]) pObject);
   }
}
