/*
 * Sends requests to the wallet endpoint: getWallet reads with a GET that carries a query string,
 * and payWallet posts a map serialized as JSON. Both methods build the same path from the
 * inherited guid, selector, pid and fid, reading them at call time. Set these on the instance
 * before calling. Both pass the Handler to GaiaAsyncRequest and return true without waiting for a
 * result.
 */
package com.tellelio.gaia.android.sdk.restful.extension.wallet;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import java.util.Map;

public class WalletAPI extends Restful {	
	
	public boolean getWallet(Handler handler){ 
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint 		= GaiaResourceManager._getInstance()._getString("api_endpoint_wallet");
		String templateParam 	= getTemplateString();
		String query       		= getQueryString();

		String request_url = restful_url 
							 + entryPoint
							 + templateParam
							 + query;	
				
		GaiaLogUtil.d("Wallet request url = " + request_url);				
		new GaiaAsyncRequest(handler)._apiRequestGet(request_url);
		return true;
	}

	/**
	 * No query string is appended here, so format, count and startIndex have no effect on this
	 * call. Gson turns the map's entries into one JSON object.
	 */
	public  boolean payWallet(Map<?, ?> app_map,Handler handler){
			 
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint  = GaiaResourceManager._getInstance()._getString("api_endpoint_wallet");									   
		String template    = getTemplateString();
		String request_url = restful_url 
							 + entryPoint
							 + template;
							 
				
		GaiaLogUtil.d("Wallet request url = " + request_url);
		
		// Convert app_map to JSON Object.
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(app_map);
		
		GaiaLogUtil.d("str = " + str);
		
		new GaiaAsyncRequest(handler)._apiRequestPost(request_url,str);
		
		return true;
	}

	/*Gets a string to fill the template.*/
	public  String getTemplateString(){
		
		// guid
	    String guid     =  getGuid();
	    String q_str = null;		 
		// A null guid or selector falls back to "@me" and "@self". Example: pid "p1" and fid "f2"
		// give "@me/@self/p1/f2".
		if( guid == null) q_str = "@me"; else q_str = guid;
		
		// selector
		String selector = getSelector();
		if( selector == null) q_str = q_str + "/@self"; else q_str = q_str + "/" + selector;
		
		//pid
		String pid = getPid();
		if(pid != null) q_str = q_str + "/" + pid;

		// fid
		String fid = getFid();
		if(fid != null) q_str = q_str + "/" + fid;
		 
		
		return q_str;
	}

    /* Get a query string. */
	public String getQueryString(){
		

		// format
		String format = getFormat();
		String q_str  = null;
		// Example: format "xml" and startIndex "20" give "?format=xml&startIndex=20".
		if( format == null) q_str = "?format=json"; else q_str = "?format=" + format;
		
		// count
		String count = getCount();
		if( count != null) q_str = q_str + "&count=" + count;
		
		// startIndex
		String startIndex = getStartIndex();
		if( startIndex != null) q_str = q_str + "&startIndex=" + startIndex;
		
		return q_str;
	}
}
