package com.qualefen.itembox.sdk.commons.resources;

import java.util.ResourceBundle;

/**
 * プロパティファイル取得クラス.
 */
public class ItemboxSdkProperty {

    /** デフォルトの文字コード. */
    private static final String DEFAULT_ENCODE = "UTF-8";

    /** デフォルトの最大バイト数. */
    private static final int DEFAULT_CHARGE_ARGS_MAX_LENGTH = 64;

    /** デフォルトのコネクションタイムアウト. */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 5000;

    /** デフォルトのソケットタイムアウト. */
    private static final int DEFAULT_SO_TIMEOUT = 5000;

    /**
     * プロパティファイルを取得.
     * @return ResourceBundle プロパティ
     */
    private static final ResourceBundle getBundle() {
        // The base name is this class's package plus "itembox_sdk_commons". It is looked up on
        // every call, and a missing bundle throws MissingResourceException.
        return ResourceBundle.getBundle(
                ItemboxSdkProperty.class.getPackage().getName() + ".itembox_sdk_commons");
    }

    /**
     * プロパティファイルから値を取得.
     * @param key キー
     * @return 値
     */
    public static String getValue(String key) {
        // A key that is absent from the bundle throws MissingResourceException. It does not return
        // null.
        return getBundle().getString(key);
    }

    /**
     * プロパティファイルから値を取得.
     * @param key キー
     * @param isDevelop Developオプション
     * @return 値
     */
    public static String getValue(String key, boolean isDevelop) {
        String propKey = makeKey(key, isDevelop);
        return getValue(propKey);
    }

    /**
     * キーを作成.
     * @param key 元となるキー
     * @param isDevelop Developオプション
     * @return 作成したキー
     */
    private static String makeKey(String key, boolean isDevelop) {
        String rtnStr = key;
        if (isDevelop) {
            // Develop builds read a separate key with a fixed prefix. For example, "qualefen_url"
            // becomes "develop_qualefen_url".
            rtnStr = "develop_" + key;
        }
        return rtnStr;
    }

    /**
     * タグ名を取得.
     * @return タグ名
     */
    public static String getLogginTagName() {
        return getValue("logging.tag.name");
    }

    /**
     * ログレベルを取得.
     * @return ログレベル
     */
    public static String getLoggingLevel() {
        return getValue("logging.level");
    }

    /**
     * 文字コードを取得.
     * @return 文字コード
     */
    public static String getQualefenUrlParameterEncode() {
        String rtnStr = getValue("qualefen.url.parameter.encode");
        // An empty value falls back to UTF-8, so callers always get a non-empty encoding name.
        if (rtnStr == null || rtnStr.length() == 0) {
            rtnStr = DEFAULT_ENCODE;
        }
        return rtnStr;
    }

    /**
     * charge引数の最大バイト数を取得.
     * @return 最大バイト数
     */
    public static int getQualefenChargeArgsLengthMax() {
        String rtnStr = getValue("qualefen.charge.args.length.max");
        // The regex must match the whole value, so signs, spaces, decimals and an empty value all
        // fall back to 64. A digit string beyond the int range still passes and makes parseInt
        // throw NumberFormatException.
        if (rtnStr == null || !rtnStr.matches("[0-9]+")) {
            return DEFAULT_CHARGE_ARGS_MAX_LENGTH;
        } else {
            return Integer.parseInt(rtnStr);
        }
    }

    /**
     * ITEMBOX購入URLの取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getItemBoxBuyUrl(boolean isDevelop) {
        return getValue("itembox_buy_url", isDevelop);
    }

    /**
     * mopita完了URLの取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getQualefenBuyCompleteUrl(boolean isDevelop) {
        return getValue("qualefen_buy_complete_url", isDevelop);
    }

    /**
     * mopita完了URL(spモード)の取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getQualefenBuyCompleteSpmodeUrl(boolean isDevelop) {
        return getValue("qualefen_buy_complete_spmode_url", isDevelop);
    }

    /**
     * mopita完了URL(au)の取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getQualefenBuyCompleteAuUrl(boolean isDevelop) {
        return getValue("qualefen_buy_complete_au_url", isDevelop);
    }

    /**
     * mopita完了URL(楽天ID)の取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getQualefenBuyCompleteRakutenUrl(boolean isDevelop) {
        return getValue("qualefen_buy_complete_rakuten_url", isDevelop);
    }

    /**
     * mopita完了URL(WebMoney)の取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getQualefenBuyCompleteWebmoneyUrl(boolean isDevelop) {
        return getValue("qualefen_buy_complete_webmoney_url", isDevelop);
    }

    /**
     * 完了URL(cl)の取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getItemBoxDefaultClUrl(boolean isDevelop) {
        return getValue("itembox_default_cl_url", isDevelop);
    }

    /**
     * 完了URL(nl)の取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getItemBoxDefaultNlUrl(boolean isDevelop) {
        return getValue("itembox_default_nl_url", isDevelop);
    }

    /**
     * 完了URL(fl)の取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getItemBoxDefaultFlUrl(boolean isDevelop) {
        return getValue("itembox_default_fl_url", isDevelop);
    }

    /**
     * qualefen URLの取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getQualefenUrl(boolean isDevelop) {
        return getValue("qualefen_url", isDevelop);
    }

    /**
     * Cookie-Name(mtisess)の取得.
     * @param isDevelop Developオプション
     * @return 取得したCookie-Name
     */
    public static String getCookieIaiMtisessName(boolean isDevelop) {
        return getValue("cookie_iai_mtisess_name", isDevelop);
    }

    /**
     * Cookie-Name(mtisess)の取得.
     * @return 取得したCookie-Name
     */
    public static String getCookieIaiMtisessName() {
        // Without a flag, the non-develop key is always read.
        return getCookieIaiMtisessName(false);
    }

    /**
     * Cookie用ドメインを取得.
     * @param isDevelop Developオプション
     * @return ドメイン文字列
     */
    public static String getQualefenDomain(boolean isDevelop) {
        return getValue("qualefen_domain", isDevelop);
    }

    /**
     * コネクションタイムアウト(short)の取得.
     * @return 設定されているコネクションタイムアウト
     */
    public static int getConnectionTimeoutShort() {
        String rtnStr = getValue("connection_timeout_short");
        // Same rule as the charge length: only plain digits are parsed. "0" is returned as is, and
        // anything else yields 5000.
        if (rtnStr == null || !rtnStr.matches("[0-9]+")) {
            return DEFAULT_CONNECTION_TIMEOUT;
        } else {
            return Integer.parseInt(rtnStr);
        }
    }

    /**
     * ソケットタイムアウト(apk)の取得.
     * @return 設定されているソケットタイムアウト
     */
    public static int getSoTimeoutApk() {
        String rtnStr = getValue("so_timeout_apk");
        // Digits-only values are parsed. Anything else falls back to the shared socket default of
        // 5000.
        if (rtnStr == null || !rtnStr.matches("[0-9]+")) {
            return DEFAULT_SO_TIMEOUT;
        } else {
            return Integer.parseInt(rtnStr);
        }
    }

    /**
     * ソケットタイムアウト(short)の取得.
     * @return 設定されているソケットタイムアウト
     */
    public static int getSoTimeoutShort() {
        String rtnStr = getValue("so_timeout_short");
        // Same fallback as so_timeout_apk, but read from its own key.
        if (rtnStr == null || !rtnStr.matches("[0-9]+")) {
            return DEFAULT_SO_TIMEOUT;
        } else {
            return Integer.parseInt(rtnStr);
        }
    }

    /**
     * restful APIのURLの取得.
     * @param isDevelop Developオプション
     * @return 取得したURL
     */
    public static String getRestfulApiUrl(boolean isDevelop) {
        return getValue("restful_api_url", isDevelop);
    }

    /**
     * 決済発行用APIのURLの取得.
     * @return 取得したURL
     */
    public static String getIssuePaymentUrl() {
        return getValue("issue_payment_url");
    }

    /**
     * 決済ステータス確認APIのURLの取得.
     * @return 取得したURL
     */
    public static String getGetstatusUrl() {
        return getValue("getstatus_url");
    }

    /**
     * 決済完了API発行用APIのURLの取得.
     * @return 取得したURL
     */
    public static String getCompletePaymentUrl() {
        return getValue("complete_payment_url");
    }

    /**
     * リクエスト用共通鍵を取得.
     * @return 共通鍵
     */
    public static String getRequestKey() {
        return getValue("request_key");
    }

    /**
     * レスポンス用共通鍵を取得.
     * @return 共通鍵
     */
    public static String getResponseKey() {
        return getValue("response_key");
    }

    /**
     * signature用鍵を取得.
     * @return 鍵
     */
    public static String getSignatureKey() {
        return getValue("signature_key");
    }

    /**
     * signature用共通鍵を取得.
     * @return signature用共通鍵
     */
    public static String getSignatureSecretKey() {
        return getValue("signature_secret_key");
    }
}
