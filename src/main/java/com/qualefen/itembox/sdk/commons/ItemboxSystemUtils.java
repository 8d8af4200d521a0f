/*
 * Static helpers shared across the SDK. They check whether the built-in purchase client is
 * configured, write and read the session cookie in the WebView cookie store, and read the
 * development flag from app metadata. Other helpers build the authentication VO and its encoded
 * request and signature through AuthenticationLogic, compose the user agent, and map a server
 * status string to an ItemboxCode. The result of isItemboxSdkDevelop is the isDevelop argument the
 * cookie helpers expect, choosing development or production names, URLs and domains. The request
 * and signature helpers return null when an Exception occurs, so callers must test for null.
 */
package com.qualefen.itembox.sdk.commons;

import android.content.Context;
import android.os.Bundle;

import com.qualefen.itembox.sdk.auth.logic.AuthenticationLogic;
import com.qualefen.itembox.sdk.auth.vo.AuthRequestVo;
import com.qualefen.itembox.sdk.commons.codes.ItemboxCode;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.OnClientListener;
import com.qualefen.itembox.sdk.commons.resources.ItemboxSdkProperty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Itembox共通のユーティリティ
 */
public class ItemboxSystemUtils {

    /** OK文字列 */
    public static final String OK = "OK";
    /** NG文字列 */
    public static final String NG = "NG";
    /** 開発環境判定用メタデータ名 */
    private static final String ITEMBOX_SDK_DEVELOP_METADATA_NAME = "ITEMBOX_SDK_DEVELOP";
    /** UAに付加するSDK識別文字列 */
    private static final String ITEMBOX_SDK_USER_AGENT = " ITEMBOX SDK";
    /** Netscapeクッキーの日付フォーマット */
    private static final String NETSCAPE_COOKIE_DATE_FORMAT = "EEE',' dd-MMM-yyyy HH:mm:ss 'GMT'";
    /** IAP種別 */
    public static final short SK_BUILTIN = 1;

    /**
     * IAPライブラリの登録チェック
     * @param checkType IAP種別
     * @param checkAppID 設定されたアプリid
     * @param checkListener 問い合わせ用のレスポンスリスナー
     * @return true:登録済み false:未登録
     */
    public static boolean checkIAPLibInit(short checkType, String checkAppID, OnClientListener checkListener) {
        //組込み型でのＩＡＰ接続設定確認
        if(checkType == SK_BUILTIN) {
            // Only the built-in type (SK_BUILTIN, value 1) is checked, and it needs both a
            // non-empty app ID and a listener.
            if(Utils.isEmpty(checkAppID) || checkListener == null) {
                //未登録
                return false;
            }
        }
        // Any type other than SK_BUILTIN counts as registered, whatever the ID or listener.
        return true;
    }

    /**
     * ItemboxSessionCookieをセットする。
     *
     * @param iaiMtisess セッションＩＤ
     * @param isDevelop develop フラグ
     */
    public static void setMtiSessionCookie(String iaiMtisess, boolean isDevelop) {
        setSessionCookie(ItemboxSdkProperty.getCookieIaiMtisessName(isDevelop), ItemboxSdkProperty.getQualefenUrl(isDevelop), ItemboxSdkProperty.getQualefenDomain(isDevelop), iaiMtisess);
    }

    /**
     * セッションCookieをセットする。
     *
     * @param sessName クッキー名
     * @param url クッキーをセットするURL
     * @param domain クッキーのドメイン
     * @param sessValue セッションＩＤ
     */
    public static void setSessionCookie(String sessName, String url, String domain, String sessValue) {
        // 1.日付Cookie用に現在日付＋10日を算出
        Calendar c = Calendar.getInstance();
        // Calendar.add moves the expiry ten days ahead of now, rolling over month and year when
        // needed.
        c.add(Calendar.DATE, 10);
        SimpleDateFormat df = new SimpleDateFormat(NETSCAPE_COOKIE_DATE_FORMAT, Locale.US);
        // Locale.US keeps the weekday and month names in English, and the GMT zone makes the
        // literal 'GMT' in the pattern correct for the formatted time.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = "Expires=" + df.format(c.getTime());

        // 2.クッキー作成
        StringBuilder sb = new StringBuilder();
        sb.append(sessName);
        sb.append("=");
        sb.append(sessValue);
        sb.append("; Domain=");
        sb.append(domain);
        sb.append("; ");
        sb.append(date);
        // The result has the form name=value; Domain=domain; Expires=...; Path=/, with name and
        // value inserted without escaping.
        sb.append("; Path=/");

        String cookie = sb.toString();

        // 3.WebViewのクッキーへ保存
        SystemUtils.removeWebViewSessionCookie();
        SystemUtils.setWebViewCookie(url, cookie);
    }

    /**
     * ItemboxSessionIdを取得する。
     *
     * @param isDevelop develop フラグ
     * @return Cookie から取得したItemboxSessionId
     */
    public static String getWebViewMtiSessionCookieValue(boolean isDevelop) {
        return SystemUtils.getWebViewCookieValue(ItemboxSdkProperty.getQualefenUrl(isDevelop), ItemboxSdkProperty.getCookieIaiMtisessName(isDevelop));
    }

    /**
     * 全Cookieを取得する。
     *
     * @param isDevelop develop フラグ
     * @return Cookie から取得した全てのCookie
     */
    public static String getWebViewAllCookieValue(boolean isDevelop) {
        return SystemUtils.getWebViewAllCookie(ItemboxSdkProperty.getQualefenUrl(isDevelop));
    }

    /**
     * ItemboxAndroidSDK develop かproductionかを判定。
     * @param context
     * @return true:develop false:production
     */
    public static boolean isItemboxSdkDevelop(Context context) {
        Bundle metaData = SystemUtils.getMetaDataBundle(context);
        // Both a missing metadata bundle and a missing key mean production, since
        // Bundle.getBoolean returns false for an absent key.
        return metaData != null && metaData.getBoolean(ITEMBOX_SDK_DEVELOP_METADATA_NAME);
    }

    /**
     * 認証パラメータ(applicationId,timestamp,nonce)を作成
     * @param applicationId アプリID
     * @return authVo 認証パラメータ
     */
    public static AuthRequestVo getAuthRequestData(String applicationId) {
        // Built the same way as AuthenticationLogic.getAuthRequestVo: a millisecond timestamp and
        // a 32-character hex nonce, new on each call.
        AuthRequestVo authVo = new AuthRequestVo();

        // アプリID
        authVo.setApplicationId(applicationId);

        // 現在時間取得(unix time)
        Date nowTime = new Date();
        long unixTime = nowTime.getTime();
        authVo.setTimestamp(Long.toString(unixTime));

        // UUID取得(文字列の中で「-」を削除)
        String uuidStr = UUID.randomUUID().toString().replaceAll("-", "");
        authVo.setNonce(uuidStr);

        return authVo;
    }

    /**
     * 認証パラメータからエンコードした送信用のパラメータを取得する。
     * 追加の送信パラメータを受け取り、認証パラメータと付け加え、
     * 全体をJSON形式に変換する。（Base64エンコード、URLエンコードされる）
     * @param authVo 認証パラメータ
     * @param addNativeParam　追加の送信パラメータ
     * @return ib_request エンコードを施された送信用パラメータ
     */
    public static String getAuthRequestParam(AuthRequestVo authVo, Object addNativeParam) {
        String ib_request = null;
        AuthenticationLogic authVal;
        try {
            authVal = new AuthenticationLogic();
            ib_request = authVal.getIbRequestParam(authVo, addNativeParam);
        } catch (Exception e) {
            // Only Exceptions are caught here. An Error such as UnsatisfiedLinkError, raised when
            // AuthenticationLogic first loads its native library, still propagates to the caller.
            return ib_request;
        }
        return ib_request;
    }

    /**
     * 認証パラメータを受け取り、それを元に指定の暗号化アルゴリズムを使って暗号化、Base64のエンコードを行ったsignatureの作成
     * @param authVo 作成したアプリパラメータ
     * @param addNativeParam　追加の送信パラメータ
     * @return signature 署名
     */
    public static String getAuthSignature(AuthRequestVo authVo, Object addNativeParam) {
        // Same null-on-failure rule as getAuthRequestParam. Pass the same authVo and
        // addNativeParam to both methods so the signature covers the same JSON as the request.
        String signature = null;

        try {
            AuthenticationLogic authVal = new AuthenticationLogic();
            signature = authVal.getIbSignatureParam(authVo, addNativeParam);
        } catch (Exception e) {
            return signature;
        }
        return signature;
    }

    /**
     * Itembox本体アプリのUAを作成して返す
     *
     * @param applicationId アプリID
     * @param context コンテキスト
     * @return UA文字列
     */
    public static String getUserAgent(String applicationId, Context context) {
        String ret = "";

        // UA文字列の作成
        // OS定義から取得したUA
        ret = SystemUtils.getUserAgentFromWebView(context);

        StringBuilder val = new StringBuilder();
        // アプリ追加userAgent定義
        //  itembox_appid(アプリID)
        val.append(ret);
        // With a WebView user agent X and ID abc, the result is "X itembox_appid(abc) ITEMBOX
        // SDK"; a null ID appears as the text null.
        val.append(" itembox_appid(").append(applicationId).append(")");
        ret = val.toString();

        // SDK識別文字列をユーザエージェントに付ける。
        ret = ret + ITEMBOX_SDK_USER_AGENT;

        return ret;
    }

    /**
     * 判定・取得したヘッダステータス文字列を元に、ヘッダのコード決定
     * @param status ヘッダステータス文字列
     * @return ItemboxCode ステータスコード
     */
    public static ItemboxCode getItemBoxCodeErr(String status) {
        // Compares status with each code's detail message in turn and falls back to
        // ITEMBOX_ERR_OTHER. Matching is exact and case-sensitive, and a null status throws
        // NullPointerException at the first equals.
        if(status.equals(ItemboxCode.ITEMBOX_ERR_MEINTENANCE.getDetailMessage())) {
            // メンテナンス
            return ItemboxCode.ITEMBOX_ERR_MEINTENANCE;
        } else if (status.equals(ItemboxCode.ITEMBOX_ERR_AUTH.getDetailMessage())) {
            // 認証エラー
            return ItemboxCode.ITEMBOX_ERR_AUTH;
        } else if (status.equals(ItemboxCode.ITEMBOX_ERR_PAYMENTID.getDetailMessage())) {
            // 決済ID エラー
            return ItemboxCode.ITEMBOX_ERR_PAYMENTID;
        } else if (status.equals(ItemboxCode.ITEMBOX_ERR_PAYMENT_STATUS.getDetailMessage())) {
            // 決済ステータスエラー
            return ItemboxCode.ITEMBOX_ERR_PAYMENT_STATUS;
        } else if (status.equals(ItemboxCode.ITEMBOX_ERR_PAYMENT_DEADLINE.getDetailMessage())) {
            // 決済期限切れエラー
            return ItemboxCode.ITEMBOX_ERR_PAYMENT_DEADLINE;
        } else if (status.equals(ItemboxCode.ITEMBOX_ERR_PAYMENT_ID_NOTEXIST.getDetailMessage())) {
            // 決済ID未登録エラー
            return ItemboxCode.ITEMBOX_ERR_PAYMENT_ID_NOTEXIST;
        } else if (status.equals(ItemboxCode.ITEMBOX_ERR_PAYMENT_MOPITARID_NOTEXIST.getDetailMessage())) {
            // 決済ID未登録エラー
            return ItemboxCode.ITEMBOX_ERR_PAYMENT_MOPITARID_NOTEXIST;
        } else if (status.equals(ItemboxCode.ITEMBOX_ERR_PAYMENT_MOPITARID_FORMAT.getDetailMessage())) {
            // 決済IDフォーマットエラー
            return ItemboxCode.ITEMBOX_ERR_PAYMENT_MOPITARID_FORMAT;
        } else if (status.equals(ItemboxCode.ITEMBOX_ERR_PAYMENT_NO_ITEM.getDetailMessage())) {
            // 決済商品無しエラー
            return ItemboxCode.ITEMBOX_ERR_PAYMENT_NO_ITEM;
        } else if (status.equals(ItemboxCode.ITEMBOX_ERR_PAYMENT_QUALEFEN_RIDIRECT.getDetailMessage())) {
            // 決済リダイレクト先エラー
            return ItemboxCode.ITEMBOX_ERR_PAYMENT_QUALEFEN_RIDIRECT;
        } else {
            // その他エラー
            return ItemboxCode.ITEMBOX_ERR_OTHER;
        }
    }
}
