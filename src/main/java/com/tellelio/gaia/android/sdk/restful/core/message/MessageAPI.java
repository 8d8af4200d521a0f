/*
 * Creates a message by POSTing a JSON body to the message endpoint. createMessage joins the
 * configured base URL, the endpoint path and the path from getTemplateString, serializes the
 * MessageDataEntry with Gson and hands both to an asynchronous request bound to the caller's
 * Handler. The guid, selector and pid come from the inherited getters, so set them before calling.
 */
package com.tellelio.gaia.android.sdk.restful.core.message;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

public class MessageAPI extends Restful{

	public boolean createMessage(MessageDataEntry message_data, Handler handler) {
		String restful_url = GaiaResourceManager._getInstance().
		_getString("restful_api_url");
		String entryPoint = GaiaResourceManager._getInstance().
		_getString("api_endpoint_message");
		String template = getTemplateString();
		

		String request_url = restful_url + 
		entryPoint + template; 

		// For debug
		GaiaLogUtil.d("MessageAPI request url = " + request_url);

		Gson gson = new GsonBuilder().create();
		// A default Gson leaves out null fields, so any MessageDataEntry property that was never
		// set is absent from the body.
		String str = gson.toJson(message_data);
		
		GaiaLogUtil.d("str = " + str);

		GaiaAsyncRequest createMessageAsyncRequest = new GaiaAsyncRequest(handler);

		createMessageAsyncRequest._apiRequestPost(request_url, str);

		// Returned on every call, before any reply arrives; the outcome reaches the Handler
		// instead.
		return true;
	}

	/**
	 * 组成消息请求网址的模板字符串。
	 * 当没有设定guid、selector、pid属性时，返回基本部分为@me/@self的模板。
	 * @return 消息请求网址模板
	 */
	public String getTemplateString() {
		String q_str;

		String guid = this.getGuid();
		q_str = (guid == null) ? "@me" : guid;

		String selector = this.getSelector();
		if (selector == null) {
			q_str += "/@self";
		} else {
			q_str += "/" + selector;
		}

		String pid = this.getPid();
		if (pid != null) {
			q_str += ("/" + pid);
		}


		return q_str;
	}

}
