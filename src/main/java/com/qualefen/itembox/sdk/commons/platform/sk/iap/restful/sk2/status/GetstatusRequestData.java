/*
 * Status check request; it carries only the payment id, in the field p.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.status;

/**
 * ステータス確認リクエスト形式
 *
 */
public class GetstatusRequestData {

	/** 決済ID */
	private String p;

	public void setP(String p) {
		this.p = p;
	}
}
