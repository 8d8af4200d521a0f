package com.tellelio.gaia.android.sdk.restful.core.appdata;

import java.util.Map;

/**
 * Gson writes this as {"entry":[...]}. A null entry is left out by default.
 */
public class AppdataRequestData {

	/**
	 * data entries sent with the PUT request, serialized as json.
	 */
	private Map<String, String>[] entry;


	public void setEntry(Map<String, String>[] entry) {
		this.entry = entry;
	}

	public Map<String, String>[] getEntry() {
		return entry;
	}
	
}
