package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment;

import java.util.Map;

/**
 * （関係者IFレベル０）決済リクエスト形式
 *
 */
public class IssuePaymentRequestData {

	/** アイテム情報の配列 */
	private Map<String, String>[] item;

	/**
	 * @return item
	 */
	public Map<String, String>[] getItem() {
		// The stored array itself is returned, not a copy.
		return item;
	}

	/**
	 * @param item セットする item
	 */
	public void setItem(Map<String, String>[] item) {
		// Keeps the caller's array, so later changes to it are seen here.
		this.item = item;
	}
}
