/*
 * Fetches a user's contact data from the people endpoint, either asynchronously through a Handler
 * or synchronously as a parsed PeopleData. Both paths build the same URL: configured base URL,
 * endpoint path, the path from getTemplateString and the query from getQueryString, which read the
 * inherited guid, selector, pid, format, paging and filter properties. These must therefore be set
 * on the object before either request method runs. The synchronous path signs the GET with the
 * shared OAuth consumer, parses a 200 reply with Gson, turns library failures into
 * GaiaSdkException and returns null for any other status.
 */
package com.tellelio.gaia.android.sdk.restful.core.people;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tellelio.gaia.android.exception.GaiaExceptionCode;
import com.tellelio.gaia.android.exception.GaiaSdkException;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.restful.Restful;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

/**
 * 请求人脉关系数据的类
 */
public class PeopleAPI extends Restful{

	/**
	 * 请求得到某用户的人脉关系数据的异步方法。
	 * 通过使用setGuid(), setSelector(), setPid(), setFormat(),
	 * setFields(), setCount(), setStartIndex(), setFilterBy(), 
	 * setFilterOp(), setFilterValue() 
	 * 方法设定相应的属性，来限定要获取的人脉关系数据的范围。
	 * @param handler 传递Message的Handler。
	 * @param context Android的context。
	 * @return true  
	 */
	public boolean getPeople(Handler handler, Context... context) {
		String restful_url = GaiaResourceManager._getInstance().
		_getString("restful_api_url");
		String entryPoint = GaiaResourceManager._getInstance().
		_getString("api_endpoint_people");
		String template = getTemplateString();
		String query = getQueryString();

		String request_url = restful_url + 
		entryPoint + template + query; 

		

		// For debug
		GaiaLogUtil.d("People request url = " + request_url);

		GaiaAsyncRequest getPeopleAsyncRequest = new GaiaAsyncRequest(handler);

		// The optional Context varargs are passed through unchanged; results are delivered to the
		// Handler, and true is returned regardless.
		getPeopleAsyncRequest._apiRequestGet(request_url, context);

		return true;
	}

	/**
	 * 请求得到某用户的人脉关系数据的方法（同步）。
	 * 只有在HTTP Response 的Status Code 为200(OK)时返回PeopleData，
	 * 其他情况返回null。
	 * 通过使用setGuid(), setSelector(), setPid(), setFormat(),
	 * setFields(), setCount(), setStartIndex(), setFilterBy(), 
	 * setFilterOp(), setFilterValue() 
	 * 方法设定相应的属性，来限定要获取的人脉关系数据的范围。
	 * @return 序列化后的PeopleData，请求不成功时为null。
	 * @throws GaiaSdkException OAuth签名、JSON解析或网络出错时抛出。
	 */
	public PeopleData getPeopleDirect() throws GaiaSdkException {
		String restful_url = GaiaResourceManager._getInstance().
		_getString("restful_api_url");
		String entryPoint = GaiaResourceManager._getInstance().
		_getString("api_endpoint_people");
		String template = getTemplateString();
		String query = getQueryString();

		String request_url = restful_url + 
		entryPoint + template + query; 

		// The shared Gaia object supplies the user agent and the OAuth consumer used below.
		Gaia gObj = GaiaFactory.getGaia();

		DefaultHttpClient dhc = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(dhc.getParams(), 
			Gaia.getTimeoutForInternalHTTPConnection());
		dhc.getParams().setParameter(CoreProtocolPNames.USER_AGENT, gObj.getUserAgent());

		HttpGet httpget = new HttpGet(request_url);

		try {
			// Signing must happen before execute, because it adds the OAuth authorization to the
			// request that is then sent.
			gObj.getmOAuthConsumer().sign(httpget);
			HttpResponse response = dhc.execute(httpget);

			// Any status other than 200 skips parsing and falls through to the final return null
			// without throwing.
			if (response.getStatusLine().getStatusCode() == 
				HttpStatus.SC_OK) {
				//请求成功，得到人脉关系的JSON数据并序列化为PeopleData。


				BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
				String str;
				String result = "";
				// readLine strips line breaks, so a multi-line JSON reply is joined into one
				// string before parsing.
				while ((str = br.readLine()) != null) {
					result += str;
				}

				// Date fields in PeopleData are parsed from text such as 2000-01-31 13:05:00.
				Gson gson = new GsonBuilder().
				setDateFormat("yyyy-MM-dd HH:mm:ss").
				create();
				
				// Returning here still runs the finally block, so the connection is shut down on
				// success too.
				return gson.fromJson(result, PeopleData.class);
			}
		} catch (OAuthMessageSignerException e1) {
			throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, 
				GaiaExceptionCode.OAUTH_EXCEPTION_MESSAGESIGNER, e1);
		} catch (OAuthExpectationFailedException e1) {
			throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, 
				GaiaExceptionCode.OAUTH_EXCEPTION_FAILED, e1);
		} catch (OAuthCommunicationException e1) {
			throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, 
				GaiaExceptionCode.OAUTH_EXCEPTION_COMMUNICATION, e1);
		} catch (JsonSyntaxException e2) {
			throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, 
				GaiaExceptionCode.JSON_EXCEPTION, e2);
		} catch (ClientProtocolException e3) {
			throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, 
				GaiaExceptionCode.HTTP_EXCEPTION_CLIENTPROTOCOL, e3);
		} catch (IOException e4) {
			throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, 
				GaiaExceptionCode.IO_EXCEPTION, e4);
		} finally {
			// Runs on every exit path, success, null return or exception, so this client's
			// connections are always released.
			dhc.getConnectionManager().shutdown();
		}

		return null;
	}


	/**
	 * 组成人脉关系请求网址的模板字符串。指示要取得的联系人信息的范围。
	 * 当没有设定guid、selector、pid属性时，返回基本部分为@me/@self的模板。
	 * @return 人脉关系请求网址模板
	 */
	public String getTemplateString() {
		String q_str;

		String guid = this.getGuid();
		// With nothing set this yields @me/@self; with guid u1, selector s and pid p it yields
		// u1/s/p.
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

	/**
	 * 组成请求网址查询字符串的方法。 
	 * 如果没有设定FORMAT属性，默认以JSON格式返回。
	 * @return 人脉关系请求网址的查询字符串。
	 */
	public String getQueryString() {
		String q_str;

		String format = this.getFormat();
		if (format == null) {
			// Format is always the first parameter, which is why it starts with ? and every later
			// one with &.
			q_str = "?format=json";
		} else {
			q_str = "?format=" + format;
		}

		String fields = this.getFields();
		if (fields != null) {
			// The remaining parameters follow in a fixed order; for example count 10 and
			// startIndex 20 give ?format=json&count=10&startIndex=20.
			q_str += "&fields=" + fields;
		}

		String count = this.getCount();
		if (count != null) {
			q_str += "&count=" + count;
		}

		String startIndex = this.getStartIndex();
		if (startIndex != null) {
			q_str += "&startIndex=" + startIndex;
		}

		String filterby = this.getFilterBy();
		if (filterby != null) {
			q_str += "&filterBy=" + filterby;
		}

		String filterop = this.getFilterOp();
		if (filterop != null) {
			q_str += "&filterOp=" + filterop;
		}

		String filtervalue = this.getFilterValue();
		if (filtervalue != null) {
			q_str += "&filterValue=" + filtervalue;
		}

		return q_str;
	}
}
