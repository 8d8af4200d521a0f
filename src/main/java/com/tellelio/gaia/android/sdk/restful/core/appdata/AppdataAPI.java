/*
 * Reads, replaces and deletes app data with GET, PUT and DELETE calls made through
 * GaiaAsyncRequest with the caller's handler. Each url is the configured base string, then the
 * appdata endpoint string, then the path from getTemplateString. The GET and DELETE calls also
 * append the query from getQueryString. The PUT call instead sends an AppdataRequestData object as
 * json in the body. Parameters set on the inherited Restful fields before a call shape its url.
 */
package com.tellelio.gaia.android.sdk.restful.core.appdata;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

public class AppdataAPI extends Restful {
	
	/**
	 * The true return value does not depend on the outcome of the request.
	 */
	public boolean getAppdata(Handler handler) {
		
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint  = GaiaResourceManager._getInstance()._getString("api_endpoint_appdata");
		
		String template = getTemplateString();
		String query    = getQueryString();
		
		String request_url = restful_url + entryPoint + template + query;
		
		GaiaLogUtil.d("Appdata request url = " + request_url);
		
		GaiaAsyncRequest async_request = new GaiaAsyncRequest(handler);
		async_request._apiRequestGet(request_url);
		
		return true;
	}
	
	public String getTemplateString() {
		
		String q_str = getGuid();
		if (q_str == null) q_str = "@me";
		
		String selector_str = getSelector();
		if (selector_str == null) q_str += "/@self";
		else q_str +=  "/" + selector_str;
		
		String pid_str = getPid();
		if (pid_str == null) q_str += "/@app";
		else q_str += "/" + pid_str;
		
		return q_str;
	}
	
	/**
	 * Only format, fields, count and startIndex are used here, so filter values set on the object
	 * never reach these urls. With Format unset and Count set to "10", the result is
	 * ?format=json&count=10.
	 */
	public String getQueryString() {
		
		String q_str = getFormat();
		if (q_str == null) q_str = "?format=json";
		else q_str = "?format=" + q_str;
		
		String fields_str = getFields();
		if (fields_str != null) q_str += "&fields=" + fields_str;
		
		String count_str = getCount();
		if (count_str != null) q_str += "&count=" + count_str;
		
		String startIndex_str = getStartIndex();
		if (startIndex_str != null) q_str += "&startIndex=" + startIndex_str;
		
		return q_str;
	}
	
	public boolean updateAppdata(AppdataRequestData app_map, Handler handler) {
		
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint  = GaiaResourceManager._getInstance()._getString("api_endpoint_appdata");
		
		String template = getTemplateString();
		
		String request_url = restful_url + entryPoint + template;
		
		GaiaLogUtil.d("AppdataAPI request url = " + request_url);
		
		/* pack data into string */
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(app_map);
		
		GaiaLogUtil.d("str = " + str);
		
		GaiaAsyncRequest async_request = new GaiaAsyncRequest(handler);
		async_request._apiRequestPut(request_url, str);
		
		return true;
	}
	
	public boolean deleteAppdata(Handler handler) {
		
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint  = GaiaResourceManager._getInstance()._getString("api_endpoint_appdata");
		
		String template = getTemplateString();
		// DELETE reuses the GET query string, so query values left from an earlier call on the
		// same object end up in this url unless clearFieldParam is called first.
		String query      = getQueryString();
		
		String request_url = restful_url + entryPoint + template + query;
		
		GaiaLogUtil.d("Appdata request url = " + request_url);
		
		GaiaAsyncRequest async_request = new GaiaAsyncRequest(handler);
		async_request._apiRequestDelete(request_url);
		
		return true;
	}
}
