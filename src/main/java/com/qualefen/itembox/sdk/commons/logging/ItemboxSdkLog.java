package com.qualefen.itembox.sdk.commons.logging;

import android.util.Log;

import com.qualefen.itembox.sdk.commons.resources.ItemboxSdkProperty;

/**
 * ロギングクラス.
 */
public class ItemboxSdkLog {

    /** デフォルトのロガー名(タグ) */
    private static final String DEFAULT_ITEMBOX_SDK_TAG_NAME = "Itembox-SDK";

    /** LogLevel */
    private enum LogLevel {
        /**
         * A lower number means more severe. A message is written when its number is at most the
         * configured level's number.
         */
        ERROR(1), WARN(2), INFO(3), DEBUG(4), VERBOSE(5);
        private int level;

        LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return this.level;
        }

    }

    /** デフォルトロギングレベル */
    private static final LogLevel DEFAULT_ITEMBOX_SDK_LOG_LEVEL = LogLevel.DEBUG;

    /** ロガー名(タグ) */
    private static final String ITEMBOX_SDK_TAG = getItemboxSdkTagName();

    /** ロギングレベル */
    private static LogLevel ITEMBOX_SDK_LOG_LEVEL;

    /**
     * ロギングレベルを設定する.
     * @param isDevelop 開発用プロパティ設定する場合は、true.
     */
    public static void setItemboxSdkLoglevel(boolean isDevelop) {
        // Develop mode uses DEBUG, so VERBOSE is still dropped. Otherwise only ERROR passes the
        // level check. This must be called before any info, warn, debug or verbose call, because
        // isTargetLevel reads the configured level.
        if (isDevelop) {
            ITEMBOX_SDK_LOG_LEVEL = DEFAULT_ITEMBOX_SDK_LOG_LEVEL;
        } else {
            ITEMBOX_SDK_LOG_LEVEL = LogLevel.ERROR;
        }
    }


    /**
     * SDKプロパティからロガー名を取得する.
     *
     * @return SDKプロパティから取得したロガー名(取得できない場合はSDK標準のもの)
     */
    private static String getItemboxSdkTagName() {

        // 設定されたロガー名を読み込む
        String tagName = ItemboxSdkProperty.getLogginTagName();

        // 値が存在しない場合には、デフォルトのロガー名を設定
        if (tagName == null || tagName.trim().length() <= 0) {
            // A blank or whitespace-only property falls back to the default tag. The tag is
            // resolved once, when the class is initialized.
            tagName = DEFAULT_ITEMBOX_SDK_TAG_NAME;
        }

        return tagName;
    }

    /**
     * ロギング設定(LogLevel:INFO).
     * @param msg メッセージ
     */
    public static void info(String msg) {
        // A null class omits the "ClassName : " prefix.
        info(null, msg);
    }

    /**
     * ロギング設定(LogLevel:INFO).
     * @param c クラス名
     * @param msg メッセージ
     */
    public static void info(Class<?> c, String msg) {
        info(c, msg, null);
    }

    /**
     * ロギング設定(LogLevel:INFO).
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void info(String msg, Throwable e) {
        info(null, msg, e);
    }

    /**
     * ロギング設定(LogLevel:INFO).
     * @param c クラス名
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void info(Class<?> c, String msg, Throwable e) {
        if (isTargetLevel(LogLevel.INFO)) {
            if (e == null) {
                Log.i(ITEMBOX_SDK_TAG, getMessageBody(c, msg));
            } else {
                Log.i(ITEMBOX_SDK_TAG, getMessageBody(c, msg), e);
            }
        }
    }

    /**
     * ロギング設定(LogLevel:ERROR).
     * @param msg メッセージ
     */
    public static void error(String msg) {
        error(null, msg);
    }

    /**
     * ロギング設定(LogLevel:ERROR).
     * @param c クラス名
     * @param msg メッセージ
     */
    public static void error(Class<?> c, String msg) {
        error(c, msg, null);
    }

    /**
     * ロギング設定(LogLevel:ERROR).
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void error(String msg, Throwable e) {
        error(null, msg, e);
    }

    /**
     * ロギング設定(LogLevel:ERROR).
     * @param c クラス名
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void error(Class<?> c, String msg, Throwable e) {
        // Error messages skip the level check, so they are always written and need no prior
        // setItemboxSdkLoglevel call.
        if (e == null) {
            Log.e(ITEMBOX_SDK_TAG, getMessageBody(c, msg));
        } else {
            Log.e(ITEMBOX_SDK_TAG, getMessageBody(c, msg), e);
        }
    }

    /**
     * ロギング設定(LogLevel:WARN).
     * @param msg メッセージ
     */
    public static void warn(String msg) {
        warn(null, msg);
    }

    /**
     * ロギング設定(LogLevel:WARN).
     * @param c クラス名
     * @param msg メッセージ
     */
    public static void warn(Class<?> c, String msg) {
        warn(c, msg, null);
    }

    /**
     * ロギング設定(LogLevel:WARN).
     * @param e 例外オブジェクト
     */
    public static void warn(Throwable e) {
        if (isTargetLevel(LogLevel.WARN)) {
            // Only the throwable is logged, with no message text.
            Log.w(ITEMBOX_SDK_TAG, e);
        }
    }

    /**
     * ロギング設定(LogLevel:WARN).
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void warn(String msg, Throwable e) {
        warn(null, msg, e);
    }

    /**
     * ロギング設定(LogLevel:WARN).
     * @param c クラス名
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void warn(Class<?> c, String msg, Throwable e) {
        if (isTargetLevel(LogLevel.WARN)) {
            if (e == null) {
                Log.w(ITEMBOX_SDK_TAG, getMessageBody(c, msg));
            } else {
                Log.w(ITEMBOX_SDK_TAG, getMessageBody(c, msg), e);
            }
        }
    }

    /**
     * ロギング設定(LogLevel:DEBUG).
     * @param msg メッセージ
     */
    public static void debug(String msg) {
        debug(null, msg);
    }

    /**
     * ロギング設定(LogLevel:DEBUG).
     * @param c クラス名
     * @param msg メッセージ
     */
    public static void debug(Class<?> c, String msg) {
        debug(c, msg, null);
    }

    /**
     * ロギング設定(LogLevel:DEBUG).
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void debug(String msg, Throwable e) {
        debug(null, msg, e);
    }

    /**
     * ロギング設定(LogLevel:DEBUG).
     * @param c クラス名
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void debug(Class<?> c, String msg, Throwable e) {
        if (isTargetLevel(LogLevel.DEBUG)) {
            if (e == null) {
                Log.d(ITEMBOX_SDK_TAG, getMessageBody(c, msg));
            } else {
                Log.d(ITEMBOX_SDK_TAG, getMessageBody(c, msg), e);
            }
        }
    }

    /**
     * ロギング設定(LogLevel:VERBOSE).
     * @param msg メッセージ
     */
    public static void verbose(String msg) {
        verbose(null, msg);
    }

    /**
     * ロギング設定(LogLevel:VERBOSE).
     * @param c クラス名
     * @param msg メッセージ
     */
    public static void verbose(Class<?> c, String msg) {
        verbose(c, msg, null);
    }

    /**
     * ロギング設定(LogLevel:VERBOSE).
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void verbose(String msg, Throwable e) {
        verbose(null, msg, e);
    }

    /**
     * ロギング設定(LogLevel:VERBOSE).
     * @param c クラス名
     * @param msg メッセージ
     * @param e 例外オブジェクト
     */
    public static void verbose(Class<?> c, String msg, Throwable e) {
        if (isTargetLevel(LogLevel.VERBOSE)) {
            if (e == null) {
                Log.v(ITEMBOX_SDK_TAG, getMessageBody(c, msg));
            } else {
                Log.v(ITEMBOX_SDK_TAG, getMessageBody(c, msg), e);
            }
        }
    }


    /**
     * ロギングレベルの対象判定.
     * @param level ロギングレベル
     * @return 対象：true.
     */
    private static boolean isTargetLevel(LogLevel level) {
        // For example, with DEBUG(4) configured, ERROR through DEBUG pass and VERBOSE(5) is
        // dropped.
        return (level.getLevel() <= ITEMBOX_SDK_LOG_LEVEL.getLevel());
    }

    /**
     * ログメッセージを取得する.
     * @param c クラス名
     * @param msg メッセージ
     * @return ログメッセージ
     */
    private static String getMessageBody(Class<?> c, String msg) {
        // The result is "fully.qualified.Name : msg". A null class or null message contributes
        // nothing, so two nulls give an empty string.
        StringBuilder sb = new StringBuilder();

        if (c != null) {
            sb.append(c.getName()).append(" : ");
        }
        if (msg != null) {
            sb.append(msg);
        }
        return sb.toString();
    }

}
