/*
 * Holds the SDK's numeric error codes as int constants, grouped by area: internal handling, JSON
 * conversion, external API calls (OAuth and HTTP), encryption, JiBE and Android SDK exceptions.
 * The interface has no methods or state, so a class can implement it to use the names unqualified.
 * Values do not share one range. Each three-digit group has its own hundreds digit (OAuth 100s,
 * JSON 200s, HTTP 300s, cipher 400s, JiBE 500s), while the internal and Android groups use
 * five-digit values starting at 10001 and 90001. Declaration order does not follow numeric order.
 * No two constants share a value, so each code maps back to a single name.
 */
package com.qualefen.itembox.sdk.commons.exception;

/**
 * When one of these values is passed as the code of an ItemboxSdkException, getErrorCode pads it
 * to five digits after the level, platform and library parts. For example, level E, platform 2,
 * library 1 and code 502 give E0200100502, while 90001 keeps its own width. The largest value
 * here, 90009, fits in five digits; a code above 99999 would make the string longer.
 */
public interface ItemboxExceptionCode {

    // --------------------
    // 内部処理系
    // --------------------
    /** MailApplicationが存在しない場合のエラーコード */
    public static final int MAIL_APPLICATION_IS_NOT_FOUND                       = 10001;
    /** SMSApplicationが存在しない場合のエラーコード */
    public static final int SMS_APPLICATION_IS_NOT_FOUND                        = 10002;

    // --------------------
    // JSON変換系
    // --------------------
    /** JSON変換エラーのエラーコード */
    public static final int JSON_EXCEPTION                                      = 200;
    /** JSON変換エラーのエラーコード(ログインAPIの場合) */
    public static final int LOGIN_JSON_EXCEPTION                                = 201;

    // --------------------
    // 外部API系
    // --------------------
    /** OAuthクライアント共通　OAuthExceptionのエラーコード */
    public static final int OAUTH_EXCEPTION                                     = 100;
    /** OAuthクライアント共通　OAuthMessageSignerExceptionのエラーコード */
    public static final int OAUTH_EXCEPTION_MESSAGESIGNER                       = 101;
    /** OAuthクライアント共通　OAuthExpectationFailedExceptionのエラーコード */
    public static final int OAUTH_EXCEPTION_FAILED                              = 102;
    /** OAuthクライアント共通　OAuthCommunicationExceptionのエラーコード */
    public static final int OAUTH_EXCEPTION_COMMUNICATION                       = 103;
    /** OAuthクライアント共通　OAuthNotAuthorizedExceptionのエラーコード */
    public static final int OAUTH_EXCEPTION_NOTAUTHROIZED                       = 104;

    /** HTTPリクエストエラーのエラーコード(ClientProtocolExceptionの場合) */
    public static final int HTTP_EXCEPTION_CLIENTPROTOCOL                       = 301;

    // --------------------
    // 暗号化系
    // --------------------
    /** 暗号化処理エラーのエラーコード(UnsupportedEncodingExceptionの場合) */
    public static final int CIPHER_EXCEPTION_UNSUPPORTEDENCODING                = 401;
    /** 暗号化処理エラーのエラーコード(NoSuchAlgorithmExceptionの場合) */
    public static final int CIPHER_EXCEPTION_NOSUCHALGORITHM                    = 402;
    /** 暗号化処理エラーのエラーコード(InvalidKeyExceptionの場合) */
    public static final int CIPHER_EXCEPTION_INVALIDKEY                         = 403;

    // --------------------
    // JiBE系
    // --------------------
    /** JiBE未インストールのエラーコード */
    public static final int NO_JIBE_INSTALLED_EXCEPTION                         = 500;
    /** すでにJibeアプリが起動されも場合のエラーコード */
    public static final int IS_LOGGED_INTO_JIBE_EXCEPTION                       = 501;
    /** ワンタイム認証文字列の取得に失敗 */
    public static final int GET_ONETIME_AUTHSTR_JIBE_EXCEPTION                  = 502;
    /** 認証失敗から購読モードへの切り替えに失敗 */
    public static final int Can_NOT_SUBSCRIBE_JIBE_EXCEPTION                    = 503;
    /** JiBEからのチャットメッセージの送信に失敗 */
    public static final int CHAT_SEND_FAILED_JIBE_EXCEPTION                     = 504;
    /** JiBEからチャットメッセージの送信失敗公表 */
    public static final int CHAT_SEND_ERROR_JIBE_EXCEPTION                      = 505;


    // -------------------------
    // Android SDK 系
    // -------------------------
    /** IOExceptionのエラーコード */
    public static final int IO_EXCEPTION                                        = 90001;
    /** CrossPltformExceptionのエラーコード */
    public static final int CROSS_PLATFORM_EXCEPTION                            = 90002;
    /** IllegalAccessExceptionのエラーコード */
    public static final int ILLEGAL_ACCESS_EXCEPTION                            = 90003;
    /** InstantiationExceptionのエラーコード */
    public static final int INSTANTIATION_EXCEPTION                             = 90004;
    /** ClassNotFoundExceptionのエラーコード */
    public static final int CLASS_NOT_FOUND_EXCEPTION                           = 90005;
    /** 通信ステータスエラーのエラーコード(機内モードの場合) */
    public static final int NO_NETWORK_AIRPLANE_EXCEPTION                       = 90006;
    /** ログインプロキシから応答がない場合のエラーコード */
    public static final int NO_RESPONSE_FROM_LOGIN_PROXY_EXCEPTION              = 90007;
    /** SGNサーバからのレスポンスで失敗した場合のエラーコード */
    public static final int SGN_LOGIN_PROXY_FAILED_EXCEPTION                    = 90008;
    /** ITMBAUTH_OAUTH_TOKENが欠損しているため、oAuthトークンが取得できない(getAccessToken)場合のエラーコード */
    public static final int HAS_NOT_TOKEN_VERIFIER_EXCEPTION                    = 90009;

}
