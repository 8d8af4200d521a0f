/*
 * Checked exception carrying only a message, declared by the decoder interfaces for a failed
 * decode.
 */
package com.qualefen.itembox.sdk.auth.util;

/**
 * デコード時の例外クラス
 */
public class ItemboxDecoderException extends Exception {
   /** serialVersionUID */
   private static final long serialVersionUID = 2534807672396100986L;
   /**
    * コンストラクタ
    * @param pMessage メッセージ
    */
   public ItemboxDecoderException(String pMessage) {
      super(pMessage);
   }
}
