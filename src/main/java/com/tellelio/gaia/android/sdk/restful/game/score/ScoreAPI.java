/*
 * Reads and posts score data. getScore sends a GET to base URL, endpoint, template and query
 * string, while postScore sends a map as a JSON body to the same path with no query string. Both
 * use one template built from guid, selector and the optional pid and category values. The
 * category is kept in this class's own field through overridden accessors, so the template always
 * reads that field.
 */
package com.tellelio.gaia.android.sdk.restful.game.score;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import java.util.Map;

public class ScoreAPI extends Restful {
	/**
	 * Because the accessors are overridden, every getCategory or setCategory call on a ScoreAPI
	 * uses this field, including calls made through a Restful reference.
	 */
	private String category = null;
	
	@Override
	public String getCategory() {
		return this.category;
	}
	
	@Override
	public void setCategory(String category) {
		this.category = category;
	}
	
	/**
	 * To pull the score data from the server
	 *
	 * @param  handler  Handler
	 * @return boolean
	 *
	 */
	public boolean getScore(Handler handler) {
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint = GaiaResourceManager._getInstance()._getString("api_endpoint_score");
		String template = this.getTemplateString();
		String query = this.getQueryString();

		String request_url = restful_url + entryPoint + template + query;
		GaiaLogUtil.d("getScore(): request url = " + request_url);

		GaiaAsyncRequest request = new GaiaAsyncRequest(handler);
		request._apiRequestGet(request_url);

		return true;
	}

	/**
	 * To push score data to the server
	 *
	 * @param  app_map  Map<String,String>
	 * @return boolean
	 *
	 */
	public boolean postScore(Map<String, String> app_map, Handler handler) {
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint = GaiaResourceManager._getInstance()._getString("api_endpoint_score");
		// The POST path has no query string, so format, count and filter values have no effect on
		// it.
		String template = this.getTemplateString();

		String request_url = restful_url + entryPoint + template;
		GaiaLogUtil.d("Score request url = "+request_url);
		Gson gson = new GsonBuilder().create();
        String str = gson.toJson(app_map);
        GaiaLogUtil.d("str = " + str);

        GaiaAsyncRequest request = new GaiaAsyncRequest(handler);
        request._apiRequestPost(request_url, str);

		return true;
	}

	public String getTemplateString() {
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

		String pId = this.getPid();
		// If pid is null but category is set, the category takes the third position, giving
		// "@me/@self/c".
		if(pId != null) {
			q_str += "/" + pId;
		}
		
		String category = this.getCategory();
		if(category != null) {
			q_str += "/" + category;
		}

		return q_str;
	}

	/**
	 * Only format defaults (to json); the other parameters are appended only when non-null, in
	 * fixed order. For example, filterBy "level" with filterOp "eq" gives
	 * "?format=json&filterBy=level&filterOp=eq".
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

		return q_str;
	}
}
