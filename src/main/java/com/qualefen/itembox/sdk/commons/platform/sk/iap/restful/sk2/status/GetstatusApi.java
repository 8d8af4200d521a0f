package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.status;

import android.os.Handler;
import android.os.Message;

import com.qualefen.itembox.sdk.auth.vo.AuthRequestVo;
import com.qualefen.itembox.sdk.commons.ItemboxSystemUtils;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.net.IAPAsyncRequest;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.net.IAPSyncRequest;
import com.qualefen.itembox.sdk.commons.resources.ItemboxSdkProperty;

/**
 * （関係者IFレベル０）サービス状態取得
 *
 */
public class GetstatusApi {
	/**
	 * サービス状態取得APIを非同期に呼び出し
	 * 
	 * @param applicationId アプリケーションID
	 * @param isDevelop 開発者オプション（開発版or本番版） true:テスト用 false:本番用
	 * @param userAgent ユーザエージェント
	 * @param getstatusRequestData サービス状態取得リクエストオブジェクト
	 * @param handler ハンドラオブジェクト
	 * @return 常にtrue
	 */
	public boolean getStatusAsync(String applicationId, boolean isDevelop, String userAgent,
			GetstatusRequestData getstatusRequestData, Handler handler) {

		// サービス状態取得API生成
		String request_url = getStatus(applicationId, isDevelop, getstatusRequestData);
		
		// 非同期通信で呼び出し
		new IAPAsyncRequest(handler).apiRequestGet(request_url, isDevelop, userAgent);
		
		// The return value is always true; the result of the request reaches the caller only
		// through the handler.
		return true;
	}

	/**
	 * サービス状態取得APIを同期的に呼び出し
	 * 
	 * @param applicationId アプリケーションID
	 * @param isDevelop 開発者オプション（開発版or本番版） true:テスト用 false:本番用
	 * @param userAgent ユーザエージェント
	 * @param getstatusRequestData サービス状態取得リクエストオブジェクト
	 * @return メッセージオブジェクト
	 */
	public Message getStatusSync(String applicationId, boolean isDevelop, String userAgent,
			GetstatusRequestData getstatusRequestData) {

		// サービス状態取得API生成
		String request_url = getStatus(applicationId, isDevelop, getstatusRequestData);
		
		// 同期通信で呼び出し
		Message message = new IAPSyncRequest().apiRequestGet(request_url, isDevelop, userAgent);
		
		// The Message from IAPSyncRequest is returned as is, with no checks here.
		return message;
	}
	
	/**
	 * サービス状態取得のURL生成
	 * 
	 * @param applicationId アプリケーションID
	 * @param isDevelop 開発者オプション（開発版or本番版） true:テスト用 false:本番用
	 * @param getstatusRequestData サービス状態取得リクエストオブジェクト
	 * @return サービス状態取得URL
	 */
	private String getStatus(String applicationId, boolean isDevelop,
			GetstatusRequestData getstatusRequestData) {

		// サービス状態取得パラメータ取得
		String restful_url = ItemboxSdkProperty.getRestfulApiUrl(isDevelop);
		// This class does not extend Restful, so its URL carries no template path or format
		// options. The entry point follows the base URL directly.
		String entryPoint = ItemboxSdkProperty.getGetstatusUrl();
		// This property and the next are parameter names only. Their values are appended after "="
		// as "?requestKey=param&signatureKey=signature".
		String id_request = ItemboxSdkProperty.getRequestKey();
		// The signature and the request parameter come from the same vo and getstatusRequestData,
		// so both must be given the same inputs.
		String id_signature = ItemboxSdkProperty.getSignatureKey();
		
		// 認証に必要なパラメータを取得
		AuthRequestVo vo = ItemboxSystemUtils.getAuthRequestData(applicationId);

		// サービス状態取得リクエストパラメータを取得
		id_request += "=" + ItemboxSystemUtils.getAuthRequestParam(vo, getstatusRequestData);
		
		// 認証用ハッシュ値を作成	
		id_signature += "=" + ItemboxSystemUtils.getAuthSignature(vo, getstatusRequestData);

		// サービス状態取得URL生成
		String request_url = restful_url + entryPoint + "?" + id_request + "&" + id_signature;
		
		return request_url; 
	}
}
