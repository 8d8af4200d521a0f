/*
 * Read-only holder of one payment's id and numeric status; with no setters, fields keep Java
 * defaults unless filled reflectively.
 */
package com.tellelio.gaia.android.sdk.restful.extension.payment;

/**
 * The entry of ResultPaymentData: {"payment":{"id":"..","status":n}}.
 */
public class PaymentData2 {

	private Payment payment;

	public Payment getPayment() {
		return payment;
	}

	public static class Payment {
		private String id;

		private int status;

		public String getId() {
			return id;
		}

		public int getStatus() {
			return status;
		}
	}
}
