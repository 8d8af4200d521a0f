package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.completepayment;

import android.os.Handler;
import android.os.Message;

import com.qualefen.itembox.sdk.auth.vo.AuthRequestVo;
import com.qualefen.itembox.sdk.commons.ItemboxSystemUtils;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.net.IAPAsyncRequest;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.net.IAPSyncRequest;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.Restful;
import com.qualefen.itembox.sdk.commons.resources.ItemboxSdkProperty;

/**
 * 決済完了通知APIクラス
 *
 */
public class CompletePaymentAPI extends Restful {
	/**
	 * 決済完了通知APIを非同期に呼び出し
	 * 
	 * @param applicationId アプリケーションID
	 * @param isDevelop 開発者オプション（開発版or本番版） true:テスト用 false:本番用
	 * @param userAgent ユーザエージェント
	 * @param completePaymentData 決済完了通知リクエストオブジェクト
	 * @param handler ハンドラオブジェクト
	 * @return 常にtrue
	 */
	public boolean getCompletePaymentAsync(String applicationId, boolean isDevelop, String userAgent,
			CompletePaymentRequestData completePaymentData, Handler handler) {

		// 決済完了通知API取得URL生成
		String request_url = getCompletePayment(applicationId, isDevelop, completePaymentData);
		
		// 非同期通信で呼び出し
		new IAPAsyncRequest(handler).apiRequestGet(request_url, isDevelop, userAgent);
		
		// The outcome of the request reaches the caller only through the handler. This value is
		// true whether the request succeeds or fails.
		return true;
	}

	/**
	 * 決済完了通知APIを同期的に呼び出し
	 * 
	 * @param applicationId アプリケーションID
	 * @param isDevelop 開発者オプション（開発版or本番版） true:テスト用 false:本番用
	 * @param userAgent ユーザエージェント
	 * @param completePaymentData 決済完了通知リクエストオブジェクト
	 * @return メッセージオブジェクト
	 */
	public Message getCompletePaymentSync(String applicationId, boolean isDevelop, String userAgent,
			CompletePaymentRequestData completePaymentData) {

		// 決済完了通知API取得URL生成
		String request_url = getCompletePayment(applicationId, isDevelop, completePaymentData);
		
		// 同期通信で呼び出し
		Message message = new IAPSyncRequest().apiRequestGet(request_url, isDevelop, userAgent);
		
		// The Message from IAPSyncRequest is returned unchanged, with no checks here.
		return message;
	}
	
	/**
	 * 決済完了通知のURL生成
	 * 
	 * @param applicationId アプリケーションID
	 * @param isDevelop 開発者オプション（開発版or本番版） true:テスト用 false:本番用
	 * @param completePaymentData 決済完了通知リクエストオブジェクト
	 * @return 決済完了通知URL
	 */
	private String getCompletePayment(String applicationId, boolean isDevelop,
			CompletePaymentRequestData completePaymentData) {

		// 決済完了通知パラメータ取得
		String restful_url = ItemboxSdkProperty.getRestfulApiUrl(isDevelop);
		// The entry point is appended directly after the base URL, so any "/" between them must
		// come from the property values.
		String entryPoint = ItemboxSdkProperty.getCompletePaymentUrl();
		// This property and the next hold only parameter names. Their values are added after "=",
		// giving base + entry + "?" + requestKey + "=" + param + "&" + signatureKey + "=" +
		// signature.
		String id_request = ItemboxSdkProperty.getRequestKey();
		// The signature and the request parameter are built from the same vo and
		// completePaymentData, so both must be given the same inputs.
		String id_signature = ItemboxSdkProperty.getSignatureKey();
		
		// 認証に必要なパラメータを取得
		AuthRequestVo vo = ItemboxSystemUtils.getAuthRequestData(applicationId);

		// 決済完了通知リクエストパラメータを取得
		id_request += "=" + ItemboxSystemUtils.getAuthRequestParam(vo, completePaymentData);
		
		// 認証用ハッシュ値を作成	
		id_signature += "=" + ItemboxSystemUtils.getAuthSignature(vo, completePaymentData);

		// 決済完了通知URL生成
		String request_url = restful_url + entryPoint + "?" + id_request + "&" + id_signature;
		
		return request_url; 
	}
}
