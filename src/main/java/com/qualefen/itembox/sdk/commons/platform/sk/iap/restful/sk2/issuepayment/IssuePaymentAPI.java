package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment;

import android.os.Handler;
import android.os.Message;

import com.qualefen.itembox.sdk.auth.vo.AuthRequestVo;
import com.qualefen.itembox.sdk.commons.ItemboxSystemUtils;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.net.IAPAsyncRequest;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.net.IAPSyncRequest;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.Restful;
import com.qualefen.itembox.sdk.commons.resources.ItemboxSdkProperty;

/**
 * 決済要求APIクラス
 *
 */
public class IssuePaymentAPI extends Restful {
	/**
	 * 決済要求APIを非同期に呼び出し
	 * 
	 * @param applicationId アプリケーションID
	 * @param isDevelop 開発者オプション（開発版or本番版） true:テスト用 false:本番用
	 * @param userAgent ユーザエージェント
	 * @param issuePaymentData 決済要求リクエストオブジェクト
	 * @param handler ハンドラオブジェクト
	 * @return 常にtrue
	 */
	public boolean getIssuePaymentAsync(String applicationId, boolean isDevelop, String userAgent,
			IssuePaymentRequestData issuePaymentData, Handler handler) {

		// 決済要求API取得URL生成
		String request_url = getIssuePayment(applicationId, isDevelop, issuePaymentData);
		
		// 非同期通信で呼び出し
		new IAPAsyncRequest(handler).apiRequestGet(request_url, isDevelop, userAgent);
		
		return true;
	}

	/**
	 * 決済要求APIを同期的に呼び出し
	 * 
	 * @param applicationId アプリケーションID
	 * @param isDevelop 開発者オプション（開発版or本番版） true:テスト用 false:本番用
	 * @param userAgent ユーザエージェント
	 * @param issuePaymentData 決済要求リクエストオブジェクト
	 * @return メッセージオブジェクト
	 */
	public Message getIssuePaymentSync(String applicationId, boolean isDevelop, String userAgent,
			IssuePaymentRequestData issuePaymentData) {

		// 決済要求API取得URL生成
		String request_url = getIssuePayment(applicationId, isDevelop, issuePaymentData);
		
		// 同期通信で呼び出し
		Message message = new IAPSyncRequest().apiRequestGet(request_url, isDevelop, userAgent);
		
		// The Message from IAPSyncRequest is passed back unchanged, with no checks here.
		return message;
	}
	
	/**
	 * 決済要求のURL生成
	 * 
	 * @param applicationId アプリケーションID
	 * @param isDevelop 開発者オプション（開発版or本番版） true:テスト用 false:本番用
	 * @param issuePaymentData 決済要求リクエストオブジェクト
	 * @return 決済要求URL
	 */
	private String getIssuePayment(String applicationId, boolean isDevelop,
			IssuePaymentRequestData issuePaymentData) {

		// 決済要求パラメータ取得
		String restful_url = ItemboxSdkProperty.getRestfulApiUrl(isDevelop);
		// The entry point is concatenated straight onto the base URL, so the property values must
		// provide any "/" between them.
		String entryPoint = ItemboxSdkProperty.getIssuePaymentUrl();
		// This property and the next are parameter names only. "=" and the values are appended
		// below, giving "?requestKey=param&signatureKey=signature".
		String id_request = ItemboxSdkProperty.getRequestKey();
		// The signature and the request parameter are both computed from the same vo and
		// issuePaymentData, so both must be given the same inputs.
		String id_signature = ItemboxSdkProperty.getSignatureKey();
		
		// 認証に必要なパラメータを取得
		AuthRequestVo vo = ItemboxSystemUtils.getAuthRequestData(applicationId);

		// 決済要求リクエストパラメータを取得
		id_request += "=" + ItemboxSystemUtils.getAuthRequestParam(vo, issuePaymentData);
		
		// 認証用ハッシュ値を作成	
		id_signature += "=" + ItemboxSystemUtils.getAuthSignature(vo, issuePaymentData);

		// 決済要求URL生成	
		String request_url = restful_url + entryPoint + "?" + id_request + "&" + id_signature;
		
		return request_url; 
	}
}
