package com.qualefen.itembox.sdk.commons.exception;

/**
 * ItemboxSdkException.
 *
 */
public class ItemboxSdkException extends Exception implements ItemboxSdkExceptionConstants {

    /** 暗黙的な属性のシリアルバージョン */
    private static final long serialVersionUID = 6590825010098395231L;

    /** エラーレベル */
    private String errorLevel;

    /** プラットフォーム種別 */
    private int platformType;

    /** ライブラリ種別 */
    private int libraryType;

    /** エラーコード */
    private int code;

    /**
     * デフォルトコンストラクタ.
     */
    private ItemboxSdkException() {
        // Private constructors leave the level, both types and the code at their defaults; only
        // the public constructors set all four.
        super();
    }

    /**
     * コンストラクタ(メッセージは保持しない).
     *
     * @param message メッセージ
     */
    private ItemboxSdkException(String message) {
    }

    /**
     * コンストラクタ(コーズは保持しない).
     *
     * @param cause コーズ
     */
    private ItemboxSdkException(Throwable cause) {
    }

    /**
     * コンストラクタ.
     *
     * @param message メッセージ
     * @param cause コーズ
     */
    private ItemboxSdkException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * コンストラクタ.
     *
     * @param errorLevel エラーレベル
     * @param platformType プラットフォーム種別
     * @param libraryType ライブラリ種別
     * @param code エラーコード
     * @param message メッセージ
     */
    public ItemboxSdkException(String errorLevel, int platformType, int libraryType, int code, String message) {
        super(message);
        this.errorLevel = errorLevel;
        this.platformType = platformType;
        this.libraryType = libraryType;
        this.code = code;
    }

    /**
     * コンストラクタ.
     *
     * @param errorLevel エラーレベル
     * @param platformType プラットフォーム種別
     * @param libraryType ライブラリ種別
     * @param code エラーコード
     * @param cause コーズ
     */
    public ItemboxSdkException(String errorLevel, int platformType, int libraryType, int code, Throwable cause) {
        super(cause);
        this.errorLevel = errorLevel;
        this.platformType = platformType;
        this.libraryType = libraryType;
        this.code = code;
    }

    /**
     * コンストラクタ.
     *
     * @param errorLevel エラーレベル
     * @param platformType プラットフォーム種別
     * @param libraryType ライブラリ種別
     * @param code エラーコード
     * @param message メッセージ
     * @param cause コーズ
     */
    public ItemboxSdkException(String errorLevel, int platformType, int libraryType, int code, String message,
            Throwable cause) {
        super(message, cause);
        this.errorLevel = errorLevel;
        this.platformType = platformType;
        this.libraryType = libraryType;
        this.code = code;
    }

    /**
     * エラーコード取得.
     *
     * @return エラーコード
     */
    public String getErrorCode() {
        // The fields are joined as level, 2-digit platform, 3-digit library and 5-digit code. For
        // example, "E", 2, 1 and 10001 give "E0200110001". The widths are minimums, so larger
        // values widen the string. A null level is written as "null".
        return errorLevel + String.format("%1$02d", platformType) + String.format("%1$03d", libraryType)
                + String.format("%1$05d", code);
    }

    /**
     * エラーレベル取得.
     *
     * @return エラーレベル
     */
    public String getErrorLevel() {
        return this.errorLevel;
    }

    /**
     * プラットフォーム種別取得.
     *
     * @return プラットフォーム種別
     */
    public int getPlatformType() {
        return this.platformType;
    }

    /**
     * ライブラリ種別取得.
     *
     * @return ライブラリ種別
     */
    public int getLibraryType() {
        return this.libraryType;
    }

    /**
     * エラーコード取得.
     *
     * @return エラーコード
     */
    public int getCode() {
        return this.code;
    }

}
