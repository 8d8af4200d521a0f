/*
 * Reads and updates matching information over the REST API; a GET carries a path template plus a
 * query string, and a POST sends a map as a JSON body. Both calls build their path with
 * getTemplateString, and the boolean passed to it decides whether a pid segment is included. The
 * instance fields msId and infoType, together with the values inherited from Restful, must be set
 * before a call, because each call reads them at that moment to build the URL.
 */
package com.tellelio.gaia.android.sdk.restful.game.matching;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import java.util.Map;

/**
 *
 * Matching API.
 * The msId field of MatchingAPI class indicates which matching the client wants
 * to access when getting or updating matching information.
 *
 */
public class MatchingAPI extends Restful {
	/**
	 * When non-null, it is appended as the last path segment; when null, no segment is added for
	 * it.
	 */
	private String msId;
	/**
	 * 1 adds "&result=true" to the GET query, 2 adds "&history=true", and null or any other value
	 * adds nothing.
	 */
	private Integer infoType;

	public String getMsId() {
		return this.msId;
	}

	public void setMsId(String msId){
		this.msId = msId;
	}

	public Integer getInfoType() {
	    return this.infoType;
	}

	public void setInfoType(Integer infoType) {
	    this.infoType = infoType;
	}

	/**
	 * To get matching information from server.
	 *
	 * @param handler - Handler - callback handler to process server response
	 * 
	 * @return boolean
	 */
	public boolean getInfoFromMatching(Handler handler) {
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint = GaiaResourceManager._getInstance()._getString("api_endpoint_matching");
		// Passing true makes the template include the pid segment, or "@all" when no pid is set.
		String template = this.getTemplateString(true);
		String query = this.getQueryString();

		// The query string is added only on this GET path; updateMatchingInfo sends no query
		// parameters.
		restful_url += entryPoint + template + query;
		GaiaLogUtil.d("getInfoFromMatching(): request url = " + restful_url);

		GaiaAsyncRequest request = new GaiaAsyncRequest(handler);
		request._apiRequestGet(restful_url);

		// Returns true regardless of the request's outcome.
		return true;
	}
	
	/**
	 * Posts matchingInfo as a JSON object to the path built without the pid segment, with no query
	 * string. Always returns true.
	 */
	public boolean updateMatchingInfo(Map<String, String> matchingInfo, Handler handler) {
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint = GaiaResourceManager._getInstance()._getString("api_endpoint_matching");
		String template = this.getTemplateString(false);

		restful_url += entryPoint + template;
		GaiaLogUtil.d("updateMatchingInfo request url = "+restful_url);
		
		Gson gson = new GsonBuilder().create();
		// The map becomes a flat JSON object of string pairs, for example {"state":"ready"}, which
		// is sent as the POST body.
		String str = gson.toJson(matchingInfo);
		GaiaLogUtil.d("str = " + str);

		GaiaAsyncRequest request = new GaiaAsyncRequest(handler);
		request._apiRequestPost(restful_url, str);

		return true;
	}

	public String getTemplateString(boolean isGet) {
		String q_str;

		String guid = this.getGuid();
		if(guid == null) {
			q_str = "@me";
		}else {
			q_str = guid;
		}

		String selector = this.getSelector();
		if(selector == null) {
			q_str += "/@self";
		}else{
			q_str += "/" + selector;
		}

		String appId = this.getAppid();
		if(appId == null) {
			q_str += "/@app";
		}else {
			q_str += "/" + appId;
		}

		// Only GET requests carry the pid position, so a POST path never contains "@all".
		if(isGet) {
		    String pId = this.getPid();
		    if(pId == null) {
		    	q_str += "/@all";
		    }else {
		    	q_str += "/" + pId;
		    }
		}
		
		// msId always comes after pid when both are present, for example "@me/@self/@app/p1/m1".
		String msId = this.getMsId();
		if(msId != null) {
			q_str  += "/" + msId;
		}

		return q_str;
	}

	/**
	 * Uses the same parameter order as the other query builders, with the infoType flag appended
	 * last. For example, infoType 2 with nothing else set gives "?format=json&history=true".
	 */
	public String getQueryString() {
		String q_str;

		String format = this.getFormat();
		if(format == null) {
			q_str = "?format=json";
		}else{
			q_str = "?format=" + format;
		}

		String fields = this.getFields();
		if(fields != null) {
			q_str += "&fields=" + fields;
		}

		String count = this.getCount();
		if(count != null) {
			q_str += "&count=" + count;
		}

		String startIndex = this.getStartIndex();
		if(startIndex != null) {
			q_str += "&startIndex=" + startIndex;
		}

		String filterby = this.getFilterBy();
		if(filterby != null) {
			q_str += "&filterBy=" + filterby;
		}
		
		String filterop = this.getFilterOp();
		if(filterop != null) {
			q_str += "&filterOp=" + filterop;
		}
		
		String filtervalue = this.getFilterValue();
		if(filtervalue != null) {
			q_str += "&filterValue=" + filtervalue;
		}
		
		Integer infoType = this.getInfoType();
		if(infoType != null) {
			// The null check above is required because switching on a null Integer would throw a
			// NullPointerException during unboxing.
			switch(infoType) {
			case 1:
				q_str += "&result=true";
				break;
			case 2:
				q_str += "&history=true";
				break;
			default:
				break;
			}
		}

		return q_str;
	}
}
