package com.tellelio.gaia.android.sdk.iab;

public class IabConstants {

	/**
	 * REQUEST_ID of a response that carries no request id.
	 */
	public static final long BILLING_RESPONSE_INVALID_REQUEST_ID = -1L;

	/**
	 * The Market's response codes. The declaration order is the protocol: the code compares
	 * ordinal() with the numbers the service sends.
	 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR
	}
}
