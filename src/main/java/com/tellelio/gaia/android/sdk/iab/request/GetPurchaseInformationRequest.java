/*
 * Purchase-information request holding a long nonce and the notify ids; the array is stored as
 * passed, not copied.
 */
package com.tellelio.gaia.android.sdk.iab.request;

public class GetPurchaseInformationRequest extends IabRequest {

	private long nonce;
	private String[] notifyIds;

	public long getNonce() {
		return nonce;
	}

	public void setNonce(long nonce) {
		this.nonce = nonce;
	}

	public String[] getNotifyIds() {
		return notifyIds;
	}

	public void setNotifyIds(String[] notifyIds) {
		this.notifyIds = notifyIds;
	}

}
