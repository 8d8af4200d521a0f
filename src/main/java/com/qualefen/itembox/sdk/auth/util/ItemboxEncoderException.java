/*
 * Checked exception carrying only a message, declared by the encoder interfaces for a failed
 * encode.
 */
package com.qualefen.itembox.sdk.auth.util;

/**
 * エンコード時の例外クラス
 */
public class ItemboxEncoderException extends Exception {
   /** serialVersionUID */
   private static final long serialVersionUID = 3146594785842970468L;
   /**
    * コンストラクタ
    * @param pMessage メッセージ
    */
   public ItemboxEncoderException(String pMessage) {
      super(pMessage);
   }
}
