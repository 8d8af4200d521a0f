/*
 * Runs one HTTP request (GET, POST, PUT or DELETE) on the calling thread and returns its result as
 * an Android Message. Each public apiRequest method passes its arguments to createManager.
 * createManager stores them in fields and calls the matching private builder, which reads those
 * fields. The HttpResponse, or null, then goes to parseResponse. That method turns the status code
 * and body into a Message, or returns null when no response exists or reading fails.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap.net;

import android.os.Handler;
import android.os.Message;

import com.qualefen.itembox.sdk.commons.ItemboxSystemUtils;
import com.qualefen.itembox.sdk.commons.logging.ItemboxSdkLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;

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
 * iap 用同期 ネットワークリクエスト
 *
 */
public class IAPSyncRequest {

	/**
	 * Only STATUS_SUCCEED is used in this class; failures produce a null return instead of an
	 * ERROR message.
	 */
	public static final int STATUS_START = 1;
	public static final int STATUS_SUCCEED = 2;
	public static final int STATUS_ERROR = 3;

	/**
	 * Only the connection timeout is set in this class; reads use the client's default socket
	 * timeout.
	 */
	private static final int TIME_OUT = 5000; // タイムアウト設定
	private static final int GET = 1;

	private static final int POST = 2;
	private static final int PUT = 3;
	private static final int DELETE = 4;


	/**
	 * Set by createManager just before the builders read them, so sharing one instance across
	 * threads would mix requests.
	 */
	private String url;
	private String data;
	private boolean isDevelop;
	private Handler handler;
	private String userAgent;


	/**
	 * apiRequestGet
	 * @param url request url
	 * @param isDevelop develop flag
	 * @param userAgent userAgent
	 * @return result message from execute request
	 */
	public Message apiRequestGet(String url, boolean isDevelop, String userAgent) {
		// Blocks until the whole body has been read; on Android this must not run on the main
		// thread.
		HttpResponse response = createManager(url, null, GET, isDevelop, userAgent);
		return parseResponse(response);
	}

	/**
	 * apiRequestPost
	 * @param url request url
	 * @param post request param
	 * @param isDevelop develop flag
	 * @param userAgent userAgent
	 * @return result message from execute request
	 */
	public Message apiRequestPost(String url, String post, boolean isDevelop, String userAgent) {
		HttpResponse response = createManager(url, post, POST, isDevelop, userAgent);
		return parseResponse(response);
	}

	/**
	 * apiRequestPut
	 * @param url request url
	 * @param put request param
	 * @param isDevelop develop flag
	 * @param userAgent userAgent
	 * @return result message from execute request
	 */
	public Message apiRequestPut(String url, String put, boolean isDevelop, String userAgent) {
		HttpResponse response = createManager(url, put, PUT, isDevelop, userAgent);
		return parseResponse(response);
	}

	/**
	 * apiRequestDelete
	 * @param url request url
	 * @param isDevelop develop flag
	 * @param userAgent userAgent
	 * @return result message from execute request
	 */
	public Message apiRequestDelete(String url, boolean isDevelop, String userAgent) {
		HttpResponse response = createManager(url, null, DELETE, isDevelop, userAgent);
		return parseResponse(response);
	}

	/**
	 * Returns null when the method code matches no case or when any Exception is thrown while
	 * building or executing the request.
	 */
	private HttpResponse createManager(String url, String data, int method, boolean isDevelop, String userAgent) {
		this.url = url;
		this.data = data;
		this.isDevelop = isDevelop;
		this.userAgent = userAgent;

		HttpResponse response = null;
		try {
			switch (method) {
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
				default:
					break;
			}
		}
		catch (Exception e) {
			// The exception is only logged here; the caller sees it as a null Message from
			// parseResponse.
			ItemboxSdkLog.error("run() : request error [" + e.toString() + "]");
		}

		return response;
	}

	/**
	 * Builds a new client for each call; the Cookie header comes from the WebView cookie store,
	 * chosen by isDevelop.
	 */
	private HttpResponse get() throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);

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
	 * Sends data as a UTF-8 JSON body with a Time-Zone header set to the default zone ID, for
	 * example "Asia/Tokyo".
	 */
	private HttpResponse post() throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);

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
	 * No body is attached; only the User-Agent and Cookie headers are set.
	 */
	private HttpResponse delete() throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);

		//UserAgent
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);

		HttpDelete httpDelete = new HttpDelete(url);
		//cookie header
		String cookie = ItemboxSystemUtils.getWebViewAllCookieValue(isDevelop);
		httpDelete.setHeader("Cookie", cookie);

		HttpResponse response = httpClient.execute(httpDelete);
		return response;
	}

	/**
	 * Returns null for a null response or when reading the body throws; otherwise it returns a
	 * SUCCEED message for any HTTP status.
	 */
	private Message parseResponse(HttpResponse response) {
		Message message = null;
		try {
			if (response != null) {
				String line = null;
				String result = "";

				// http request result; a reply without a body, such as 204, has no entity and gives ""
				BufferedReader br = response.getEntity() == null ? null : new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				while (br != null && (line = br.readLine()) != null) {
					result += line;
				}
				if (br != null) br.close();

				// Body lines are joined without breaks; for example, a 201 reply with lines
				// "{\"id\":" and "7}" gives {"201", "{\"id\":7}"}.
				String[] return_param = {response.getStatusLine().getStatusCode() + "", result};
				message = Message.obtain(handler, STATUS_SUCCEED, return_param);
			}
		}
		catch (Exception e) {
			ItemboxSdkLog.error("sync responce : request error [" + e.toString() + "]");
		}
		return message;
	}

}
