/*
 * Sends signed form POSTs to a configured API URL and returns the response body as a string, or
 * null on any failure. Callers set the URL, key, secret, application ID and an optional session
 * cookie and user agent through the setters, then call _callQualefenApi with a map of String,
 * List, Map and null values. That map is copied and extended with version, key, timestamp,
 * application ID and app version code. It is then turned into JSON by JsonUtils, signed with
 * HMAC-SHA256 using the secret, and Base64-encoded. The two resulting form fields go out in one
 * POST made by callHttpApi, which treats any status other than 200 as failure.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util.qualefen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Mopitaリクエスト送信クラス
 *
 */
public class HttpRequest {

	/** パラメータキー：リクエスト生成タイムスタンプ */
    private static final String PARAM_IAI_ATMS 			= "iai_atms";

    /** パラメータキー：APIリクエスト */
    private static final String PARAM_IAI_REQ 			= "iai_req";

    /** パラメータキー：署名 */
    private static final String PARAM_IAI_SIG 			= "iai_sig";

    /** パラメータキー：リクエスト生成タイムスタンプフォーマット */
    private static final String PARAM_IAI_ATMS_FORMAT 	= "yyyyMMddHHmmssSSS";

    /** 　パラメータキー：リクエスト生成タイムゾーン */
    private static final String PARAM_IAI_ATMS_TIMEZONE = "GMT+09:00";

    /** パラメータキー：API仕様バージョン */
    private static final String PARAM_IAI_AVER 			= "iai_aver";

    /** パラメータキー：パートナーごとに個別発行されるキー */
    private static final String PARAM_IAI_AKEY 			= "iai_akey";

    /** パラメータキー：アプリ識別ID */
    private static final String PARAM_IAI_APLID 		= "iai_aplid";

    /** パラメータキー：アプリVERCODE */
    private static final String PARAM_IAI_APLVERCODE 	= "iai_aplvercode";

	/** ハッシュアルゴリズム：HmacSHA256 */
    private static final String HASH_ALG_HMACSHA256 	= "HmacSHA256";

    /** URLへ送信する文字列のエンコード */
    private static final String ENCODING 				= "UTF-8";

    /**
     * ソケットタイムアウト
     * HttpConnectionParams.setSoTimeout(HttpParams, int)
     */
    private static final int SO_TIMEOUT = 1000*25;

    /**
     * 接続タイムアウト
     * HttpConnectionParams.setConnectionTimeout(HttpParams, int)
     */
    private static final int CONNECTION_TIMEOUT = 1000*25;

	/** Context */
	private Context context = null;

	/** API_URL */
	private String apiUrl = null;

	/** アプリ識別ID */
	private String aplId = null;

	/** セッションキー */
	private String sessionKeyValue = null;

	/** Qualefen Key */
	private String key = null;

	/** Qualefen Secret */
	private String secret = null;

	/** ユーザーエージェント */
	private String userAgent = null;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 */
	public HttpRequest(Context context) {
		this.context = context;
	}

	/**
	 * APIURL設定
	 *
	 * @param apiUrl
	 */
	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	/**
	 * アプリ識別ID
	 *
	 * @param aplId
	 */
	public void setAplId(String aplId) {
		this.aplId = aplId;
	}

	/**
	 * セッションキー
	 *
	 * @param sessionKeyValue
	 */
	public void setSessionKeyValue(String sessionKeyValue) {
		this.sessionKeyValue = sessionKeyValue;
	}

	/**
	 * Qualefen Key
	 *
	 * @param key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Qualefen Secret
	 *
	 * @param secret
	 */
	public void setSecret(String secret) {
		this.secret = secret;
	}

	/**
	 * ユーザーエージェント
	 *
	 * @param userAgent
	 */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Mopita通信
	 *
	 * @param paramMap パラメータ
	 * @return 成功；JSON文字列、失敗；null
	 */
	public String _callQualefenApi(Map<String, Object> paramMap) {
		try {
			// Reads the fields as they are at call time, so every setter must run before this
			// call; a null secret makes getSignature throw, which ends in the catch below.
			Map<String, String> encodeParamsMap = createQualefenParameters(this.context, paramMap, this.key, this.secret, this.aplId);
			return callHttpApi(encodeParamsMap);
		} catch (Exception e) {
			GaiaLogUtil.e("_callQualefenApi Error : " + e.getMessage());
			return null;
		}
    }

	/**
	 * API呼び出し
	 *
	 * @param paramMap パラメータ
	 * @return JSON文字列
	 * @throws IOException 通信失敗時、またはステータスコードが200以外の場合
	 */
    private String callHttpApi(Map<String, String> paramMap) throws IOException {

    	// With the map from createQualefenParameters there are exactly two form fields: the
    	// encoded request and the signature.
    	List<NameValuePair> pairlist = getNameValuePairs(paramMap);

		// A new client is created on each call, and its connection manager is shut down in the
		// finally block once the response has been read, so no connection is reused between calls.
		HttpClient httpclient = new DefaultHttpClient();

		HttpParams params = httpclient.getParams();
		// Both timeouts are 25,000 ms (1000*25). One limits opening the connection and the other
		// limits waiting for data on the socket.
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		// The User-Agent is overridden only when one was set; otherwise the client's default is
		// kept.
		if (userAgent != null) {
			params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		}

		// 100-Continue の無効化
		params.setBooleanParameter("http.protocol.expect-continue", false);

		// リクエストの準備
		HttpPost request = new HttpPost(this.apiUrl);

		// The session value is sent unchanged as the whole Cookie header text, so any name=value
		// formatting has to be done by the caller.
		if (sessionKeyValue != null) {
			request.addHeader("Cookie", sessionKeyValue);
		}

		// Fields are URL-encoded as UTF-8 into a form body, so any '+', '/' or '=' in the encoded
		// request or signature is percent-escaped here.
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairlist, ENCODING);

		request.setEntity(entity);

		// リクエスト
		HttpResponse response = httpclient.execute(request);

		try {
			// 応答取得
			int statusCode = response.getStatusLine().getStatusCode();
			// Only exactly 200 counts as success. Any other code, even another 2xx, becomes an
			// IOException whose message is the code, e.g. "404".
			if (statusCode == HttpStatus.SC_OK) {
				// 成功時
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				// 失敗時
				throw new IOException(Integer.toString(statusCode));
			}
		} finally {
			// Runs on both the success and the error path, after the body has already been read
			// into a string.
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
     * Mopitaパラメータを生成する
     * @param $params APIパラメータ(リクエスト部)
     * @param $key パートナーごとに個別発行されるキー
     * @param $secret パートナーごとに個別発行されるシークレット
     * @param $aplid プログラムに個別に与えたID定数
     * @return APIパラメータ(mopita電文)
     * @throws IOException
     * @throws GeneralSecurityException
     * @throws NoSuchAlgorithmException
     * @throws NameNotFoundException
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> createQualefenParameters(Context context, Map<String, Object> params, String key, String secret, String aplid) throws NoSuchAlgorithmException, GeneralSecurityException, IOException, NameNotFoundException {

    	String atms = null;
    	String aplvercode = null;
    	String aver = "1.0";
        // 現在日時を取得
        DateFormat df = new SimpleDateFormat(PARAM_IAI_ATMS_FORMAT, Locale.JAPAN);
        // The formatter and the calendar both use GMT+09:00, so the stamp does not depend on the
        // device's time zone. The pattern yields 17 digits: 4 for the year, 2 each for month, day,
        // hour, minute and second, and 3 for milliseconds.
        df.setTimeZone(TimeZone.getTimeZone(PARAM_IAI_ATMS_TIMEZONE));
        atms = df.format(Calendar.getInstance(TimeZone.getTimeZone(PARAM_IAI_ATMS_TIMEZONE), Locale.JAPAN).getTime());

        // Throws NameNotFoundException if the package cannot be found, which aborts the whole
        // call; only versionCode is used from the result.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        aplvercode = Integer.toString(packageInfo.versionCode);

        // 与えられたパラメータのディープコピー
        Map<String, Object> newParams = (Map<String, Object>) deepCopy(params);

        // The five iai_ entries go into the copy, not the caller's map, and they replace any
        // caller entries with the same names.
        newParams.put(PARAM_IAI_AVER, aver);
        newParams.put(PARAM_IAI_AKEY, key);
        newParams.put(PARAM_IAI_ATMS, atms);
        newParams.put(PARAM_IAI_APLID, aplid);
        newParams.put(PARAM_IAI_APLVERCODE, aplvercode);

        // The JSON text is signed before it is Base64-encoded, so the signature covers the JSON
        // itself. Key order in this text is whatever JSONObject produces for a HashMap, and the
        // signature matches exactly this string.
        String req = JsonUtils.getJsonString(newParams);
        String sig = getSignature(req, secret, HASH_ALG_HMACSHA256);

        // The UTF-8 bytes of the JSON become the iai_req field, so the caller's parameters reach
        // the server only inside this field.
        req = Base64.encodeBytes(req.getBytes(ENCODING));

        // The outgoing form carries just these two fields; the key, timestamp and the other added
        // values exist only inside the encoded JSON.
        Map<String, String> qualefenParams = new HashMap<String, String>();
        qualefenParams.put(PARAM_IAI_REQ, req);
        qualefenParams.put(PARAM_IAI_SIG, sig);

        return qualefenParams;
    }

    /**
     * ディープコピーを行う
     * @param o コピーするオブジェクト
     * @return コピーしたクラス
     */
    @SuppressWarnings("unchecked")
	private Object deepCopy(Object o){
    	// Copies nested Lists and Maps into new ArrayList and HashMap instances and returns
    	// Strings as they are, since Strings cannot change.
    	Object newObject = null;

    	// nullの場合
    	if(o == null){
    		return null;
    	}else if(o instanceof String){
    		return o;
    	}else if(o instanceof List){
    		newObject = new ArrayList<Object>();

    		List<Object> list = (List<Object>)o;
    		for(Object child : list){
    			((ArrayList<Object>)newObject).add(deepCopy(child));
    		}
    	}else if(o instanceof Map){
    		// Keys are copied as they are; because the copy is a HashMap, the source map's
    		// iteration order is not kept.
    		newObject = new HashMap<String, Object>();

    		Map<String, Object> map = (Map<String, Object>)o;
    		for(Entry<String, Object> entry : map.entrySet()){
    			((HashMap<String, Object>)newObject).put(entry.getKey(),  deepCopy(entry.getValue()));
    		}
    	}else{
    		// Any other value type, such as a number or boolean, throws RuntimeException, which
    		// _callQualefenApi turns into a null result. Callers may therefore pass only Strings,
    		// Lists, Maps and null.
    		throw new RuntimeException();
    	}

    	return newObject;
    }

    /**
     * Mapから、NameValuePaier形式に変換する
     *
     * @param map Map
     * @return List<NameValuePair>
     */
    private List<NameValuePair> getNameValuePairs(Map<String, String> map) {
    	// Each map entry becomes one BasicNameValuePair, and the list follows the map's iteration
    	// order.
    	List<NameValuePair> result = new ArrayList<NameValuePair>();

    	for (Entry<String, String> entry : map.entrySet()) {
			NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
			result.add(pair);
		}
    	return result;
    }

    /**
     * 署名を生成する
     * @param src 対象文字列
     * @param key 対象秘密鍵
     * @param algorithm アルゴリズム。
     * @return 指定された関数でハッシュされたbase64文字列
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
	private String getSignature(String src, String key, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {
	    // The secret's UTF-8 bytes are the HMAC key, and Mac.getInstance takes the algorithm name
	    // back from the key spec, here HmacSHA256.
	    java.security.Key signingKey = new SecretKeySpec(key.getBytes(ENCODING), algorithm);
	    Mac mac = Mac.getInstance(signingKey.getAlgorithm());
	    mac.init(signingKey);
	    // The message is the UTF-8 bytes of src. HMAC-SHA256 yields 32 raw bytes, which are
	    // Base64-encoded so they can be sent as text.
	    byte[] rawHmac = mac.doFinal(src.getBytes(ENCODING));

	    return Base64.encodeBytes(rawHmac);
	}
}
