package com.tellelio.gaia.android.sdk.restful.core.appdata;

import java.util.Map;

/**
 * The answer of an appdata GET, read by Gson from {"entry":[{key:value},...]}.
 */
public class AppdataData {

	private Map<String, String>[] entry;

	public Map<String, String>[] getEntry() {
		return entry;
	}
}
