/*
 * Builds a leaderboard GET URL from the configured base URL and endpoint, a slash-separated path
 * template and a query string, then hands it to a GaiaAsyncRequest created with the caller's
 * Handler. Every segment is read through getters inherited from Restful, so those values must be
 * set on the instance before getLeaderBoardInfo is called. Any getter that returns null either
 * falls back to a fixed placeholder in the path or leaves its parameter out of the query.
 */
package com.tellelio.gaia.android.sdk.restful.game.leaderboard;

import android.os.Handler;

import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

public class LeaderBoardAPI extends Restful {
	public boolean getLeaderBoardInfo(Handler handler) {
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint = GaiaResourceManager._getInstance()._getString("api_endpoint_leaderboard");
		String template = this.getTemplateString();
		String query = this.getQueryString();

		// The parts are joined in a fixed order with no separator added, so the full URL is base,
		// endpoint, template and query.
		restful_url += entryPoint + template + query;

		GaiaAsyncRequest request = new GaiaAsyncRequest(handler);
		request._apiRequestGet(restful_url);

		// Returns true unconditionally; the value does not reflect whether the request succeeded.
		return true;
	}

	public String getTemplateString() {
		String period = this.getPeriod();
		String q_str;

		if(period == null) {
			q_str = "daily";
		}else {
			q_str = period;
		}

		String guid = this.getGuid();
		if(guid == null) {
			q_str += "/@me";
		}else {
			q_str += "/" + guid;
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
		
		String category = this.getCategory();
		if(category == null) {
			q_str += "/default";
		}else {
			q_str += "/" + category;
		}

		return q_str;
	}

	/**
	 * Only format has a default (json); every other parameter is added only when non-null, in
	 * fixed order. With just count "10" and startIndex "0" set, the result is
	 * "?format=json&count=10&startIndex=0".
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
