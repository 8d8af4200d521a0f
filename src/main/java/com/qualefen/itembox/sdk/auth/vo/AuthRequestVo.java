package com.qualefen.itembox.sdk.auth.vo;

/**
 * 認証パラメータ. Serialized by Gson into every signed request, so the field names are the wire
 * keys.
 */
public class AuthRequestVo {

	/** アプリID */
	private String applicationId;

	/** 現在時間(unix time, ms) */
	private String timestamp;

	/** nonce */
	private String nonce;

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
