/*
 * Builds URLs for the payment endpoint and sends them through GaiaAsyncRequest. createPayment
 * posts a PaymentData serialized to JSON, and getPayment issues a GET. Each URL joins the
 * configured base URL, the payment endpoint, a path built from the instance's inherited parameters
 * and, for the GET only, a query string. The parameters are read when a request method runs, so
 * they must be set on this instance before the call.
 */
package com.tellelio.gaia.android.sdk.restful.extension.payment;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

/*
 * 1.create Payment
 * 2.get Payment
 * */
public class PaymentAPI extends Restful {

	/**
	 * payment_data must have a non-null item array holding at least one map, because the debug
	 * line below reads item[0]. Otherwise it throws before any request is sent.
	 */
	public  boolean createPayment(PaymentData payment_data,Handler handler){		
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint  = GaiaResourceManager._getInstance()._getString("api_endpoint_payment");									   
		String template    = getTemplateString();
		String request_url = restful_url 
							 + entryPoint
							 + template;
							 
				
		GaiaLogUtil.d("Payment request url = " + request_url);
		
		GaiaLogUtil.d(payment_data.getNotifyPidUrl()+" "+payment_data.getCallbackUrl()+
						 " "+payment_data.getItem()[0].get("name"));
		
		// Convert payment_data to JSON Object.
		Gson gson = new GsonBuilder().create();
		// Gson writes the object's fields as JSON keys, namely notifyPidUrl, callbackUrl,
		// finishUrl and item.
		String str = gson.toJson(payment_data);
		
		GaiaLogUtil.d("Google str = " + str);
		
		// Returns true as soon as the request is handed off, so the return value says nothing
		// about whether the payment succeeded.
		new GaiaAsyncRequest(handler)._apiRequestPost(request_url,str);
		
		return true;
	}
	
	public boolean getPayment(Handler handler) { 
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint  = GaiaResourceManager._getInstance()._getString("api_endpoint_payment");
		String template    = getTemplateString();
		String query       = getQueryString();
	
		String request_url = restful_url 
							 + entryPoint
							 + template
							 + query;
		
		GaiaLogUtil.d("Payment request url = " + request_url);
		
		new GaiaAsyncRequest(handler)._apiRequestGet(request_url);
		return true;
	}
	

	/*Gets a string to fill the template.*/
	public  String getTemplateString(){
		
		// guid
	    String guid     =  getGuid();
	    String q_str = null;		 
		// Example: guid null, selector null, pid "42" and fid null give "@me/@self/42".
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
		
		// format always comes first so that every later parameter can start with "&". For example,
		// format null and count "10" give "?format=json&count=10".
		if( format == null) q_str = "?format=json"; else q_str = "?format=" + format;
		
		// count
		String count = getCount();
		if(count != null) q_str = q_str + "&count=" + count;
		
		// startIndex
		String startIndex = getStartIndex();
		if(startIndex != null) q_str = q_str + "&startIndex=" + startIndex;
		
		return q_str;
	}
}
