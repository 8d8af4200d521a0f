/*
 * Body of the payment-complete notice: the payment id in p and the grant result.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.completepayment;

/**
 * 決済完了通知リクエスト形式
 *
 */
public class CompletePaymentRequestData {

	/** 決済ID */
	private String p;

	/** 付与結果("OK" / "NG") */
	private String result;

	public void setP(String p) {
		this.p = p;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
