/*
 * Holds one link entry of a message (feature value, web value and type); MessageDataEntry keeps an
 * array of these, and Gson writes each as a nested JSON object.
 */
package com.tellelio.gaia.android.sdk.restful.core.message;

public class MessageDataUrls {
	private String featureValue = null;
	
	private String webValue = null;
	
	private String type= null;

	public String getFeatureValue() {
		return featureValue;
	}

	public void setFeatureValue(String featureValue) {
		this.featureValue = featureValue;
	}

	public String getWebValue() {
		return webValue;
	}

	public void setWebValue(String webValue) {
		this.webValue = webValue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
