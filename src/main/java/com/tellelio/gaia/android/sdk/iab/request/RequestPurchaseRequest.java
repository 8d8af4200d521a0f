/*
 * Purchase request holding the item id and a developer payload string; both are plain fields, null
 * until set, and everything else is inherited from IabRequest.
 */
package com.tellelio.gaia.android.sdk.iab.request;

public class RequestPurchaseRequest extends IabRequest {

	private String itemId;
	private String developerPayload;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}

}
