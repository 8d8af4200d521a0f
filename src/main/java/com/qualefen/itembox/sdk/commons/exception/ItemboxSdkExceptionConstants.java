package com.qualefen.itembox.sdk.commons.exception;

/**
 * ItemboxSdkExceptionの定数定義Interface.
 */
public interface ItemboxSdkExceptionConstants {

    /** エラーレベル：デバッグ */
    public static final String LV_DEBUG = "D";
    /** エラーレベル：インフォメーション */
    public static final String LV_INFO = "I";
    /** エラーレベル：ワーニング */
    public static final String LV_WARN = "W";
    /** エラーレベル：エラー */
    public static final String LV_ERROR = "E";

    /** プラットフォーム種別：共通 */
    public static final int PF_COMMON = 0;
    /** プラットフォーム種別：LocaTomo */
    public static final int PF_LOGTOMO = 1;
    /** プラットフォーム種別：Social Game Network */
    public static final int PF_SGN = 2;
    /** プラットフォーム種別：Smart Phone連携 */
    public static final int PF_SMP = 3;

    /** ライブラリ種別：GAIA */
    public static final int LIB_GAIA = 0;
    /** ライブラリ種別：JIBE */
    public static final int LIB_JIBE = 1;

}
