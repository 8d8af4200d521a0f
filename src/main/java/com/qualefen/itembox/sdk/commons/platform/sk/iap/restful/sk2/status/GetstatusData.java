/*
 * Answer to a payment status check, holding only the status string read by getStatus.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.status;

/**
 * ステータス確認レスポンス形式
 *
 */
public class GetstatusData {

	/** 決済ステータス("3": 決済完了) */
	private String status;

	public String getStatus() {
		return status;
	}
}
