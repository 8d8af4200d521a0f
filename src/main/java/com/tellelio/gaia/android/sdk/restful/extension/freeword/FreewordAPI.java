/*
 * Provides get, update and delete calls on the free word endpoint, each building its URL from
 * configured base and endpoint strings plus a path template from inherited Restful settings. Get
 * and delete also append a query string; update instead sends the given map as a JSON POST body.
 * Each call hands the URL to a new GaiaAsyncRequest built with the caller's Handler and returns
 * true without waiting.
 */
package com.tellelio.gaia.android.sdk.restful.extension.freeword;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import java.util.Map;

/**
 * Class for free word api (CRUD)
 *
 */
public class FreewordAPI extends Restful{

	/**
	 * Create a request to get free word
	 * @param handle async handler 
	 */	
	public boolean getFreeword(Handler handle){
		
		String uri  = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String path = GaiaResourceManager._getInstance()._getString("api_endpoint_freeword");

		//template
		String t_str  = getTemplateString();
		//parameter
		String q_str  = getQueryString();
		
		String request_url = uri + path + t_str + q_str;

		GaiaLogUtil.d("getFreeword request url = " + request_url);

        new GaiaAsyncRequest(handle)._apiRequestGet(request_url);
        
        // Returns true as soon as the request is started, so errors are not reported through this
        // value.
        return true;
	}
	
	/**
	 * Create a request to update free word
	 * @param act_map - action data to update
	 * @param handle async handler 
	 */
	public boolean updateFreeword(Map<String, String> act_map, Handler handle){
		
		String uri  = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String path = GaiaResourceManager._getInstance()._getString("api_endpoint_freeword");

		//template
		String t_str  = getTemplateString();
		
		// Update uses only the template, so format, paging and filter settings do not reach this
		// request.
		String request_url = uri + path + t_str;
		
		GaiaLogUtil.d("Payment request url = " + request_url);
		
		Gson gson = new GsonBuilder().create();
		// Gson turns the map into a flat JSON object, for example {"word":"abc"} for one entry; a
		// null map becomes "null".
		String str = gson.toJson(act_map);

		GaiaLogUtil.d("str = " + str);
		
        new GaiaAsyncRequest(handle)._apiRequestPost(request_url, str);

        return true;
	}
	
	
	/**
	 * Create a request to delete free word
	 * @param handle async handler 
	 */
	public boolean deleteFreeword(Handler handle){
		
		String uri  = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String path = GaiaResourceManager._getInstance()._getString("api_endpoint_freeword");
		
		//template
		String t_str  = getTemplateString();
		//parameter
		String q_str  = getQueryString();
		
		String request_url = uri + path + t_str + q_str;

		GaiaLogUtil.d("Appdata request url = " + request_url);

        // Delete sends the same template and query parts as get.
        new GaiaAsyncRequest(handle)._apiRequestDelete(request_url);
        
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
		
		if (getPid() != null){
			t_str += "/" + getPid();
		}
		
		// The fid segment is appended even when pid is null, so guid "u1", no selector, no pid and
		// fid "f2" give "u1/@self/f2".
		if (getFid() != null){
			t_str += "/" + getFid();
		}
 
		return t_str;
	}
	
	/***
	 * Building query parameter
	 * @return String of composed parameter
	 */	
	public String getQueryString(){
		
		String q_str = "";

		// Format defaults to json; for example, count "20" and startIndex "40" with nothing else
		// set yield "?format=json&count=20&startIndex=40".
		if (getFormat() == null){
			q_str += "?format=json";
		} else {
			q_str += "?format="+ getFormat();
		}
		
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
