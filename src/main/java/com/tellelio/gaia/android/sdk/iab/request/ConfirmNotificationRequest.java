/*
 * Extends IabRequest with one string array, which the setter stores and the getter returns as the
 * same reference, without copying.
 */
package com.tellelio.gaia.android.sdk.iab.request;

public class ConfirmNotificationRequest extends IabRequest {

	private String[] notifyIds;
	
	public String[] getNotifyIds() {
		return notifyIds;
	}

	public void setNotifyIds(String[] notifyIds) {
		this.notifyIds = notifyIds;
	}
	
}
