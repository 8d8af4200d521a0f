/*
 * Reads and creates achievement tasks on the achievement endpoint through GaiaAsyncRequest,
 * passing the caller's Handler along. Both request methods build the URL the same way: base URL,
 * endpoint, a path from the inherited guid, selector and pid plus this class's achievement id,
 * then a query string. On top of the inherited parameters, this class keeps three of its own.
 * Every parameter is read when a request method runs, so configure the instance first. A null
 * value drops that parameter from the URL.
 */
package com.tellelio.gaia.android.sdk.restful.game.achievement;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

public class AchievementAPI extends Restful {


	/* Request parameters */
	private String AchievementId=null;
	private String SortBy=null;
	private String SortOder=null;
	
	public  boolean getAchievementTask(Handler handler){
		GaiaLogUtil.d("AchievementAPI.java get() getAchievementTask() come into");	
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint 		= GaiaResourceManager._getInstance()._getString("api_endpoint_achievement");
		String templateParam 	= getTemplateString();
		String query       		= getQueryString();

		String request_url = restful_url 
							 + entryPoint
							 + templateParam
							 + query;	
				
		GaiaLogUtil.d("getAchievementTask request url = " + request_url);				
		new GaiaAsyncRequest(handler)._apiRequestGet(request_url);
		return true;

	}

	
	/**
	 * Sends the request as a POST carrying the task serialized to JSON by Gson. Unlike
	 * getAchievementTask's read, this URL also carries the query string, so any sortBy or count
	 * that is set goes along too. Returns true as soon as the request is handed off.
	 */
	public  boolean putCreateAchievementTask(AchievementTask task, Handler handler) { 
		GaiaLogUtil.d("AchievementAPI.java get() putCreateAchievementTask() come into");		

		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint  = GaiaResourceManager._getInstance()._getString("api_endpoint_achievement");									   
		String template    = getTemplateString();
		String query       		= getQueryString();
		String request_url = restful_url 
							 + entryPoint
							 + template
							 + query;
							 
				
		GaiaLogUtil.d("putCreateAchievementTask request url = " + request_url);              
		
		// Convert task to JSON Object.
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(task);
		
		GaiaLogUtil.d("str = " + str);		
		new GaiaAsyncRequest(handler)._apiRequestPost(request_url,str);		
		return true;
	}

	
	/*Gets a string to fill the template.*/
	public  String getTemplateString(){
		
		// guid
	    String guid     =  getGuid();
	    String q_str = null;		 
		if( guid == null) q_str = "@me"; else q_str = guid;
		
		// selector
		String selector = getSelector();
		if( selector == null) q_str = q_str + "/@self"; else q_str = q_str + "/" + selector;
		
		//pid
		String pid = getPid();
		if(pid != null) q_str = q_str + "/" + pid;		

		// achievementId
		String achievementId = getAchievementId();
		// The achievement id always comes last, after pid. Example: guid null, selector null, pid
		// null and achievementId "a7" give "@me/@self/a7".
		if(achievementId != null) q_str = q_str + "/" + achievementId;
		
		return q_str;
	}

    /* Get a query string. */
	public String getQueryString(){
		

		// format
		String format = getFormat();
		String q_str  = null;
		if( format == null) q_str = "?format=json"; else q_str = "?format=" + format;
		
		// count
		String count = getCount();
		if( count != null) q_str = q_str + "&count=" + count;
		
		// startIndex
		String startIndex = getStartIndex();
		if( startIndex != null) q_str = q_str + "&startIndex=" + startIndex;
		
		// SortBy
		String sortBy = getSortBy();
		if( sortBy != null) q_str = q_str + "&sortBy=" + sortBy;

		// SortOder
		String sortOder = getSortOder();
		// The key goes out exactly as "sortOder". Example: format null, sortBy "score" and
		// sortOder "desc" give "?format=json&sortBy=score&sortOder=desc".
		if( sortOder != null) q_str = q_str + "&sortOder=" + sortOder;
		
		return q_str;
	}

	/**
	 * These accessors do no checking. Setting a value back to null removes its path segment or
	 * query parameter from the next request.
	 */
	public String getAchievementId() {
		return AchievementId;
	}

	public void setAchievementId(String achievementId) {
		AchievementId = achievementId;
	}

	public String getSortBy() {
		return SortBy;
	}

	public void setSortBy(String sortBy) {
		SortBy = sortBy;
	}

	public String getSortOder() {
		return SortOder;
	}

	public void setSortOder(String sortOder) {
		SortOder = sortOder;
	}
	
	
}
