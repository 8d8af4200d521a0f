/*
 * Requests single sign-on data synchronously and returns the reply as an Android Message. getSso
 * joins the configured base URL, the SSO endpoint path and the path from getTemplateString, which
 * uses this class's own appId and pname fields plus the inherited selector. No query string is
 * added.
 */
package com.tellelio.gaia.android.sdk.restful.core.sso;

import android.os.Message;

import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;
import com.tellelio.gaia.android.sdk.util.GaiaSyncRequest;

public class SsoAPI extends Restful {
	private String appId;
	
	private String pname;
	
	public Message getSso() {
		String restful_url = GaiaResourceManager._getInstance().
		_getString("restful_api_url");
		String entryPoint = GaiaResourceManager._getInstance().
		_getString("api_endpoint_sso");
		String template = getTemplateString();
		

		String request_url = restful_url + 
		entryPoint + template; 

		// For debug
		GaiaLogUtil.d("Sso request url = " + request_url);

		GaiaSyncRequest ssoSyncRequest = new GaiaSyncRequest();
		
		// The call blocks until GaiaSyncRequest returns its Message.
		return ssoSyncRequest._apiRequestGet(request_url);
	}
	
	/**
	 * 组成SSO请求网址的模板字符串。
	 * 由appId、selector（未设定时为@self）和pname组成。
	 * @return SSO请求网址模板
	 */
	public String getTemplateString() {
		String q_str;

		// A missing appId gives an empty start, so the path begins with /@self; appId a1 with
		// pname pk gives a1/@self/pk.
		q_str = (this.appId == null) ? "" : this.appId;
		
		String selector = this.getSelector();
		if (selector == null) {
			q_str += "/@self";
		} else {
			q_str += "/" + selector;
		}

		if (pname != null) {
			q_str += ("/" + this.pname);
		}

		return q_str;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setPname(String pname) {
		this.pname = pname;
	}
}
