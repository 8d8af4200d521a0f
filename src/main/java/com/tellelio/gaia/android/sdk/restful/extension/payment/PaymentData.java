package com.tellelio.gaia.android.sdk.restful.extension.payment;

import java.util.Map;

	/*PaymentData parameter */
	public class PaymentData {

		// Notify URL for the user PID.
		private String notifyPidUrl; 	
		
		// Call-back URL of the payment.
		private String callbackUrl;	
		
		// finishUrl : After the payment redirect to this URL.
		private String finishUrl;	
		
		/**
		 * The item array may not be null or empty when passed to createPayment.
		 */
		private Map<String, String>[] item; // Items of the payment.
	    
	    public Map<String, String>[] getItem() {
			return item;
		}

		public void setItem(Map<String, String>[] item) {
			this.item = item;
		}

		public String getCallbackUrl() {
			return callbackUrl;
		}

		public void setCallbackUrl(String callbackUrl) {
			this.callbackUrl = callbackUrl;
		}

		public String getFinishUrl() {
			return finishUrl;
		}

		public void setFinishUrl(String finishUrl) {
			this.finishUrl = finishUrl;
		}

		public String getNotifyPidUrl() {
			return notifyPidUrl;
		}

		public void setNotifyPidUrl(String notifyPidUrl) {
			this.notifyPidUrl = notifyPidUrl;
		}	
	}
