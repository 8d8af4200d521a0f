/*
 * Runs one HTTP request (GET, POST, PUT or DELETE) on a background thread and reports its progress
 * as Android Handler messages. A caller builds an instance with a Handler and calls one apiRequest
 * method. That call stores the request's parameters in the instance's fields and queues the
 * instance with IAPAsyncRequestManager. The manager starts one queued request at a time on a new
 * Thread, which runs run(). run() then picks the request builder by method code, sends the outcome
 * to the handler and finally tells the manager, which starts the next queued request.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap.net;

import android.os.Handler;
import android.os.Message;

import com.qualefen.itembox.sdk.commons.ItemboxSystemUtils;
import com.qualefen.itembox.sdk.commons.logging.ItemboxSdkLog;
import com.qualefen.itembox.sdk.commons.resources.ItemboxSdkProperty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

/**
 * iap 用非同期 ネットワークリクエスト
 */
public class IAPAsyncRequest implements Runnable {

	/**
	 * Message what codes sent to the handler: START carries no object, SUCCEED carries a String[]
	 * of {status code text, body}, and ERROR carries the caught exception.
	 */
	public static final int STATUS_START = 1;
	public static final int STATUS_SUCCEED = 2;
	public static final int STATUS_ERROR = 3;

	/**
	 * Milliseconds, for opening the connection; each read waits at most so_timeout_short.
	 */
	private static final int TIME_OUT = 5000; // タイムアウト設定
	/**
	 * Method codes stored by createManager and matched by the switch in run().
	 */
	private static final int GET = 1;
	private static final int POST = 2; 
	private static final int PUT = 3; 
	private static final int DELETE = 4; 


	/**
	 * Written by createManager on the caller's thread and read later by run() on the worker
	 * thread, so each instance holds exactly one request; a second apiRequest call before it runs
	 * replaces the first one's values.
	 */
	private int method;
	private String url;
	private String data;
	private boolean isDevelop;
	private Handler handler;
	private String userAgent;


	/**
	 * Constructor of IAPAsyncRequest
	 * @param handler
	 */
	public IAPAsyncRequest(Handler handler) {
		// A null handler is allowed; then no messages are sent, and failures are only logged.
		this.handler = handler;
	}

	/**
	 * Returns at once; the request runs later, after any requests already queued or running have
	 * ended.
	 */
	public void apiRequestGet(String url, boolean isDevelop, String userAgent) {
		createManager(url, null, GET, isDevelop, userAgent);
	}
	public void apiRequestPost(String url, String post, boolean isDevelop, String userAgent) {
		createManager(url, post, POST, isDevelop, userAgent);
	}
	public void apiRequestPut(String url, String put, boolean isDevelop, String userAgent) {
		createManager(url, put, PUT, isDevelop, userAgent);
	}
	public void apiRequestDelete(String url, boolean isDevelop, String userAgent) {
		createManager(url, null, DELETE, isDevelop, userAgent);
	}

	/**
	 * Fields must be set before add(), because add() may start the thread immediately when nothing
	 * else is running.
	 */
	private void createManager(String url, String data, int method, boolean isDevelop, String userAgent) {
		this.url = url;
		this.data = data;
		this.method = method;
		this.isDevelop = isDevelop;
		this.userAgent = userAgent;

		IAPAsyncRequestManager.getInstance().add(this);
	}
	/**
	 * Builds a new client for every request, so no connections or cookies are shared between
	 * calls; the Cookie header comes from the WebView cookie store, chosen by isDevelop.
	 */
	private HttpResponse get() throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), ItemboxSdkProperty.getSoTimeoutShort());
		
		//UserAgent
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		
		HttpGet httpGet = new HttpGet(url);
		
		//cookie header
		String cookie = ItemboxSystemUtils.getWebViewAllCookieValue(isDevelop);
		httpGet.setHeader("Cookie", cookie);
		
		HttpResponse response = httpClient.execute(httpGet);
		return response;
	}

	/**
	 * Sends data as a UTF-8 JSON body and adds a Time-Zone header with the device's default zone
	 * ID, for example "Asia/Tokyo".
	 */
	private HttpResponse post() throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), ItemboxSdkProperty.getSoTimeoutShort());
		
		//UserAgent
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("Content-Type", "application/json");

		//time zone header
		httpPost.setHeader("Time-Zone", TimeZone.getDefault().getID());

		//data
		httpPost.setEntity(new StringEntity(data, "utf-8"));
		
		//cookie header
		String cookie = ItemboxSystemUtils.getWebViewAllCookieValue(isDevelop);
		httpPost.setHeader("Cookie", cookie);

		HttpResponse response = httpClient.execute(httpPost);
		return response;
	}

	/**
	 * Same as post() but without the Time-Zone header.
	 */
	private HttpResponse put() throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), ItemboxSdkProperty.getSoTimeoutShort());
		
		//UserAgent
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		
		HttpPut httpPut = new HttpPut(url);
		httpPut.setHeader("Content-Type", "application/json");

		//data
		httpPut.setEntity(new StringEntity(data, "utf-8"));


		//cookie header
		String cookie = ItemboxSystemUtils.getWebViewAllCookieValue(isDevelop);
		httpPut.setHeader("Cookie", cookie);

		HttpResponse response = httpClient.execute(httpPut);
		return response;
	}

	/**
	 * No body is attached; only the User-Agent and Cookie headers are added.
	 */
	private HttpResponse delete() throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), ItemboxSdkProperty.getSoTimeoutShort());
		
		//UserAgent
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		
		HttpDelete httpDelete = new HttpDelete(url);
		
		//cookie header
		String cookie = ItemboxSystemUtils.getWebViewAllCookieValue(isDevelop);
		httpDelete.setHeader("Cookie", cookie);
		
		HttpResponse response = httpClient.execute(httpDelete);
		return response;
	}

	@Override
	public void run() {
		// START is sent before any network work, so a handler always sees it before SUCCEED or
		// ERROR.
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, STATUS_START));
		}
		// Any Exception thrown while the request is built, sent or read lands in the catch below,
		// and control still reaches the manager's end() call, which frees the single running slot.
		try {
			HttpResponse response = null;
			switch(method) {
				case GET:
					response = get();
					break;
				case POST:
					response = post();
					break;
				case PUT:
					response = put();
					break;
				case DELETE:
					response = delete();
					break;
			}
			// Every HTTP status reaches exit() and is reported as SUCCEED; for example, a 404
			// reply gives {"404", body}, so the handler must check the code itself.
			exit(response.getEntity(), response.getStatusLine().getStatusCode());
		}
		catch (Exception e) {
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, STATUS_ERROR, e));
			}
			else {
				ItemboxSdkLog.error("run() : request error [" + e.toString() + "]");
			}
		}

		// マネージャに完了報告
		IAPAsyncRequestManager.getInstance().end(this);
	}

	/**
	 * Reads the body line by line and joins the lines with no separator, because readLine() drops
	 * line breaks; for example, the lines "{\"a\":" and "1}" give "{\"a\":1}".
	 */
	private void exit(HttpEntity entity, int statusCode) throws IllegalStateException, IOException {

		//http request result; a reply without a body, such as 204, has no entity and gives ""
		BufferedReader br = entity == null ? null : new BufferedReader(new InputStreamReader(entity.getContent()));
		String line = null;
		String result = "";
		while (br != null && (line = br.readLine()) != null) {
			result += line;
		}
		if (br != null) br.close();

		String[] return_param = {statusCode + "", result};
		Message message = Message.obtain(handler, STATUS_SUCCEED, return_param);
		// The message is obtained even with a null handler, but it is only sent when a handler
		// exists.
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
}
