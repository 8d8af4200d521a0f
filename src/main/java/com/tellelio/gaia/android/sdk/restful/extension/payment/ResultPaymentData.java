package com.tellelio.gaia.android.sdk.restful.extension.payment;

/* Holds the Payment Data of a result. */
public class ResultPaymentData {
	/**
	 * Null until setEntry is called.
	 */
	private PaymentData2 entry;
	
	public PaymentData2 getEntry() {
		return entry;
	}
	
	public void setEntry(PaymentData2 entry) {
		this.entry = entry;
	}
}
