/*
 * Posts an activity to the service. The url is two configured strings followed by a path built
 * from the inherited Guid, Selector and Pid, and the map is sent in its json form. The call is
 * handed to GaiaAsyncRequest together with the caller's handler.
 */
package com.tellelio.gaia.android.sdk.restful.core.activity;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import java.util.Map;

public class ActivityAPI extends Restful {
	
	public boolean createActivity(Map< ? , ? > act_map, Handler handler) {
		
		String restful_url = GaiaResourceManager._getInstance()._getString("restful_api_url");
		String entryPoint  = GaiaResourceManager._getInstance()._getString("api_endpoint_activity");
		
		String template = getTemplateString();
		
		String request_url = restful_url + entryPoint + template;
		
		GaiaLogUtil.d("ActivityAPI request url = " + request_url);
		
		/* pack data into string */
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(act_map);
		
		GaiaLogUtil.d("str = " + str);
		
		GaiaAsyncRequest async_request = new GaiaAsyncRequest(handler);
		async_request._apiRequestPost(request_url, str);
		
		return true;
	}
	
	public String getTemplateString() {
		
		String q_str = getGuid();
		if (q_str == null) q_str = "@me";
		
		String selector_str = getSelector();
		if (selector_str == null) q_str += "/@self";
		else q_str +=  "/" + selector_str;
		
		String pid_str = getPid();
		if (pid_str == null) q_str += "/@app";
		else q_str += "/" + pid_str;
		
		return q_str;
	}
}
