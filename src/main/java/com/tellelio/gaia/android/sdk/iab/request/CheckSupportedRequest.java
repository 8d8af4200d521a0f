/*
 * Request type that adds nothing to IabRequest and carries only its inherited fields.
 */
package com.tellelio.gaia.android.sdk.iab.request;

public class CheckSupportedRequest extends IabRequest {

}
