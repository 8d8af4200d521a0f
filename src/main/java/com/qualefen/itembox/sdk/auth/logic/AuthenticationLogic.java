/*
 * Builds the two values an authentication request carries: an encoded request parameter and its
 * signature. Both start from getJsonParam, which merges the fields of an AuthRequestVo
 * (application ID, timestamp, nonce, as made by getAuthRequestVo) with the fields of an extra
 * parameter object into one JSON object. The request value is that JSON Base64-encoded and then
 * URL-encoded. The signature is an HmacSHA256 digest of the same JSON, keyed by a secret fetched
 * through the native method, then Base64-encoded and URL-encoded. The class keeps no state between
 * calls, so each call re-serializes its inputs.
 */
package com.qualefen.itembox.sdk.auth.logic;

import com.qualefen.itembox.sdk.auth.util.ItemboxBase64;
import com.qualefen.itembox.sdk.auth.vo.AuthRequestVo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * JSON文字列からSignature作成
 *
 */
public class AuthenticationLogic {

    static{
        // Runs once when the class is first loaded. If the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class fails to initialize, so no
        // method here can be used without it.
        System.loadLibrary("ItemboxKeyNative");
    }

    /** 文字エンコーディング */
    public static String QUALEFEN_SIG_ENCODING = "UTF-8";
    /** signatureの暗号化アルゴリズム */
    public static String QUALEFEN_SIG_ALGORITHM = "HmacSHA256";

    /**
     * ib_requestに設定するJSONを生成
     * @param param
     * @return
     */
    public String getSendJson(AuthRequestVo param) throws Exception {
        GsonBuilder sGsonBuilder = new GsonBuilder();
        Gson gson = sGsonBuilder.create();
        String json = gson.toJson(param);
        return json;
    }

    /**
     * Mopita認証用のJSONからib_requestを生成
     */
    public String getIbRequestParam(AuthRequestVo authReqVo, Object sendNativeParam) throws Exception {
        String jsonAll = getJsonParam(authReqVo, sendNativeParam);
        byte[] srcByte = jsonAll.getBytes(QUALEFEN_SIG_ENCODING);

        // Base64Encode
        String src64 = getBase64Encode(srcByte, QUALEFEN_SIG_ENCODING);


        // URLEncode
        String ibRequest64 = getUrlEncode(src64, QUALEFEN_SIG_ENCODING.toString());
        return ibRequest64;
    }

    /**
     * Mopita認証用のJSONからsignature認証用のSignatureを生成
     */
    public String getIbSignatureParam(AuthRequestVo authReqVo, Object sendNativeParam) throws Exception {
        // The JSON is rebuilt from the inputs rather than shared with getIbRequestParam, so the
        // signature covers the same JSON as the request only when both methods receive the same VO
        // and extra object.
        String jsonAll = getJsonParam(authReqVo, sendNativeParam);

        // 暗号setting(一時的にString型にする)
        String key = goGetSecretKey();

        // 暗号化した値の取得
        byte[] sig = getSignature(jsonAll, key, QUALEFEN_SIG_ENCODING, QUALEFEN_SIG_ALGORITHM);

        // Base64Encode
        String sig64 = getBase64Encode(sig, QUALEFEN_SIG_ENCODING);

        // URLEncode
        String signature64 = getUrlEncode(sig64, QUALEFEN_SIG_ENCODING.toString());

        return signature64;
    }

    /**
     * 署名値の取得
     * @param srcString 署名する文字列
     * @param secretKey 暗号キー
     * @param encoding 文字列エンコーディング
     * @param algorithm 暗号アルゴリズム
     * @return 署名値
     * @throws Exception
     */
    private byte[] getSignature(String srcString, String secretKey, String encoding, String algorithm) throws Exception {
        // 暗号setting
        Key key = new SecretKeySpec(secretKey.getBytes(encoding), algorithm);
        Mac mac = Mac.getInstance(key.getAlgorithm());
        mac.init(key);

        // 暗号化した値の取得
        byte[] srcBytes = srcString.getBytes(encoding);
        // doFinal signs the whole byte string in one pass; for HmacSHA256 the result is always 32
        // bytes.
        return mac.doFinal(srcBytes);
    }

    /**
     * base64エンコード
     * @param strByte
     * @param enc
     * @return
     */
    public String getBase64Encode(byte[] strByte, String enc) throws Exception {
        String ret = new String(ItemboxBase64.encodeBase64(strByte), enc);
        return ret;
    }

    /**
     * URLエンコード
     * @param str
     * @param enc
     * @return
     */
    public String getUrlEncode(String str, String enc) throws Exception {
        // URLEncoder turns any '+', '/' or '=' in the Base64 text into %2B, %2F and %3D, so the
        // value can travel as a form or query parameter.
        String ret = URLEncoder.encode(str, enc);
        return ret;
    }

    /**
     * 認証パラメータ(timestamp,nonce)を作成
     * @return AuthRequestVo パラメータ
     */
    public AuthRequestVo getAuthRequestVo(String applicationId) {
        AuthRequestVo authVo = new AuthRequestVo();

        // アプリID
        authVo.setApplicationId(applicationId);

        // 現在時間取得(unix time)
        Date nowTime = new Date();
        // getTime returns milliseconds since the epoch, not seconds, so the timestamp is a
        // millisecond count.
        long unixTime = nowTime.getTime();
        authVo.setTimestamp(Long.toString(unixTime));

        // UUID取得(文字列の中で「-」を削除)
        String uuidStr = UUID.randomUUID().toString().replaceAll("-", "");
        // A random UUID string has 36 characters; removing its four hyphens leaves a 32-character
        // hex nonce.
        authVo.setNonce(uuidStr);

        return authVo;
    }

    /**
     * 送信パラメータを作成
     * マップ形式になっている認証パラメータを展開抽出し、追加送信パラメータにputする。
     * @param authReqVo
     * @param addObj
     * @return
     * @throws Exception
     */
    private String getJsonParam(AuthRequestVo authReqVo, Object addObj) throws Exception {
        /* Signature作成用JSONの一部を生成 */
        String jsonAuth = getSendJson(authReqVo);
        /* 上記のJSONを展開 */
        HashMap<String, Object> authGsonMapKeep = new HashMap<String, Object>();
        GsonBuilder sGsonBuilderKeep = new GsonBuilder();
        sGsonBuilderKeep.setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gsonKeep = sGsonBuilderKeep.create();
        // Round-tripping the VO through JSON turns its fields into map entries so they can be
        // merged with the extra parameters; Gson parses JSON numbers in such a map as Double.
        Map<String, Object> authGsonMap = gsonKeep.fromJson(jsonAuth, Map.class);

        /* 追加送信パラメータ */
        String jsonParam = gsonKeep.toJson(addObj);
        /* 上記の追加送信パラメータを展開 */
        Map<String, Object> paramKeep = new HashMap<String, Object>();
        // If addObj is null, toJson gives "null" and this map becomes null, so the putAll below
        // throws NullPointerException.
        paramKeep = gsonKeep.fromJson(jsonParam, Map.class);

        /* 決済用パラメータを展開パラメータに付け加える */
        authGsonMap.putAll(paramKeep);

        /* 決済用パラメータを付け加えた認証情報を再度JSONとする */
        String jsonAll = gsonKeep.toJson(authGsonMap);

        // putAll runs after the auth fields are loaded, so the extra object's value wins for any
        // shared key; numbers come back as Double, e.g. an int 5 in addObj is written as 5.0.
        return jsonAll;
    }

    /**
     * JNIで外部保存されているsignature生成用キーを取得する
     * 複合化されたものが返る
     * @return
     */
    private String goGetSecretKey() {
        // The native call returns the key URL-encoded over Base64; both layers are removed below,
        // URL decoding first.
        String beforeKeyEnc = getItemboxSecretKey();

        // sign_key_encをデコード
        // ※URLデコードとBase64デコードが必要
        byte[] base64Key = ItemboxBase64.decodeBase64(URLDecoder.decode(beforeKeyEnc).getBytes());
        // 複合化されたもの。
        String sign_key = new String(base64Key);
        // The decoded bytes become a String with the platform default charset, and getSignature
        // turns that String back into bytes with UTF-8.
        return sign_key;
    }

    /**
     * 外部に保存されている、signature生成するために必要なキーを取得する
     * @return
     */

    private native String getItemboxSecretKey();
}
