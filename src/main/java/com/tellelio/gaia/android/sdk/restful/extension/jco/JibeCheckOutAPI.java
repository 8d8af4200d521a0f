/*
 * Sends a payment request to the JibeCheckout endpoint as a POST whose body is the JSON form of a
 * JibeCheckOutData object. The URL is built from configured base and endpoint strings, a path
 * template from inherited Restful settings, and a query string that holds only the format.
 */
package com.tellelio.gaia.android.sdk.restful.extension.jco;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

/**
 * Class for JibeCheckOut api
 *
 */
public class JibeCheckOutAPI extends Restful{
	

	/**
	 * Create a request for JibeCheckout
	 * @param payment_data - payment data 
	 * @param handle async handler 
	 */	
	public boolean createPayment(JibeCheckOutData payment_data, Handler handle){

		String uri  = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String path = GaiaResourceManager._getInstance()._getString("api_endpoint_jibecheckout");

		//template
		String t_str  = getTemplateString();
		//parameter
		String q_str  = getQueryString();
		
		String request_url = uri + path + t_str + q_str;
		
		GaiaLogUtil.d("createPayment request url = " + request_url);
		
		Gson gson = new GsonBuilder().create();
		// Gson writes each field under its own name, such as iai_price, and by default leaves out
		// null fields, so unset values are absent from the body rather than sent as null.
		String str = gson.toJson(payment_data);
		
        new GaiaAsyncRequest(handle)._apiRequestPost(request_url, str);
        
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
 
		return t_str;
	}
	
	/***
	 * Building query parameter
	 * @return String of composed parameter
	 */	
	public String getQueryString(){

		String q_str = "";

		// Only format is read here, so fields, count and filter settings are ignored; the default
		// result is "?format=json".
		if (getFormat() == null){
			q_str += "?format=json";
		} else {
			q_str += "?format="+ getFormat();
		}
		
		return q_str;
	}
}
