/*
 * Builds one GET request for the reject-list endpoint and hands it to GaiaAsyncRequest with the
 * caller's Handler. The URL joins the base URL, the endpoint, a path made from the inherited guid,
 * selector and pid, and a query string. The query string can also carry fields and the three
 * filter parameters. Each parameter is read at call time and left out when it is null.
 */
package com.tellelio.gaia.android.sdk.restful.extension.rejectlist;

import android.os.Handler;

import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

public class RejectListAPI extends Restful {	
	
	/**
	 * Returns true once the request is handed off, whatever the server later answers.
	 */
	public boolean getRejectList(Handler handler){ 
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint 		= GaiaResourceManager._getInstance()._getString("api_endpoint_rejectlist");
		String templateParam 	= getTemplateString();
		String query       		= getQueryString();

		String request_url = restful_url 
							 + entryPoint
							 + templateParam
							 + query;	
				
		GaiaLogUtil.d("RejectList request url = " + request_url);				
		new GaiaAsyncRequest(handler)._apiRequestGet(request_url);
		return true;
	}

	/*Gets a string to fill the template.*/
	public  String getTemplateString(){
		
		// guid
	    String guid     =  getGuid();
	    String q_str = null;		 
		// The path ends at pid. Example: guid "u1", selector "@friends" and pid null give
		// "u1/@friends".
		if( guid == null) q_str = "@me"; else q_str = guid;
		
		// selector
		String selector = getSelector();
		if( selector == null) q_str = q_str + "/@self"; else q_str = q_str + "/" + selector;
		
		//pid
		String pid = getPid();
		if(pid != null) q_str = q_str + "/" + pid;		 
		
		return q_str;
	}

    /* Get a query string. */
	public String getQueryString(){
		

		// format
		String format = getFormat();
		String q_str  = null;
		// format opens the query so that each optional parameter can be appended with "&".
		// Example: fields "id", filterBy "name", filterOp "equals" and filterValue "x" give
		// "?format=json&fields=id&filterBy=name&filterOp=equals&filterValue=x".
		if( format == null) q_str = "?format=json"; else q_str = "?format=" + format;
		
		// fields		
		String fields = getFields();		
		if( fields != null) q_str = q_str + "&fields=" + fields;
		
		// count
		String count = getCount();
		if( count != null) q_str = q_str + "&count=" + count;
		
		// startIndex
		String startIndex = getStartIndex();
		if( startIndex != null) q_str = q_str + "&startIndex=" + startIndex;
		
		// filterBy
		String filterby = getFilterBy();
		if( filterby != null) q_str = q_str + "&filterBy=" + filterby;
		
		// filterOp
		String filterop = getFilterOp();
		if( filterop != null) q_str = q_str + "&filterOp=" + filterop;
		
		// filterValue
		String filtervalue = getFilterValue();
		if( filtervalue != null) q_str = q_str + "&filterValue=" + filtervalue;
		
		return q_str;
	}
	
}
