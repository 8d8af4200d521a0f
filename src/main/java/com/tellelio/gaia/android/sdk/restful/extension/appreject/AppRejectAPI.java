/*
 * Builds a GET URL for the app rejection endpoint from configured resource strings, plus path and
 * query parts taken from request settings inherited from Restful, then logs it and starts an
 * asynchronous request. getAppReject calls getTemplateString and then getQueryString, so those
 * settings must be set before the call.
 */
package com.tellelio.gaia.android.sdk.restful.extension.appreject;

import android.os.Handler;

import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

/**
 * Class for application rejection api
 *
 */
public class AppRejectAPI extends Restful{

	/**
	 * Create a request to get list of application to reject
	 * @param handle async handler 
	 */	
	public boolean getAppReject(Handler handle){

		String uri  = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String path = GaiaResourceManager._getInstance()._getString("api_endpoint_appreject");
		
		//template
		String t_str  = getTemplateString();
		//parameter
		String q_str  = getQueryString();
		
		// The parts are joined with no separator, so the endpoint string must end where the
		// template can follow; with no guid, selector or pid set, the tail is
		// "@me/@self?format=json".
		String request_url = uri + path + t_str + q_str;

		GaiaLogUtil.d("getAppReject request url = " + request_url);
		
        new GaiaAsyncRequest(handle)._apiRequestGet(request_url);
        
        // Returns true once the request is started, so this value does not reflect the outcome.
        return true;
	}
	
	/***
	 * Building template parameter
	 * @return String of composed parameter
	 */	
	public String getTemplateString(){
		
		String t_str = "";

		if (getGuid() == null){
			t_str += "@me";
		} else {
			t_str += getGuid();
		}
		
		if (getSelector() == null){
			t_str += "/@self";
		} else {
			t_str += "/" + getSelector();
		}
		
		// Example: guid "u1", selector null and pid "p9" give "u1/@self/p9".
		if (getPid() != null){
			t_str += "/" + getPid();
		}
 
		return t_str;
	}
	
	/***
	 * Building query parameter
	 * @return String of composed parameter
	 */	
	public String getQueryString(){
		
		String q_str = "";

		if (getFormat() == null){
			q_str += "?format=json";
		} else {
			q_str += "?format="+ getFormat();
		}
		
		// Each optional setting adds "&name=value" only when it is non-null, after the format part
		// that always opens the string with "?".
		if (getFields() != null){
			q_str += "&fields=" + getFields();
		}
		
		if (getCount() != null){
			q_str += "&count=" + getCount();
		}
		
		if (getStartIndex() != null){
			q_str += "&startIndex=" + getStartIndex();
		}
		
		if (getFilterBy() != null){
			q_str += "&filterBy=" + getFilterBy();
		}
		
		if (getFilterOp() != null){
			q_str += "&filterOp=" + getFilterOp();
		}
		
		if (getFilterValue() != null){
			q_str += "&filterValue=" + getFilterValue();
		}

		return q_str;
	}
}
