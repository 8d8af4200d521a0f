/*
 * Answer to a payment request; it carries only the payment id, read through getPaymentId.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment;

/**
 * 決済要求レスポンス形式
 *
 */
public class IssuePaymentData {

	/** 決済ID */
	private String paymentId;

	public String getPaymentId() {
		return paymentId;
	}
}
