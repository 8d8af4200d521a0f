/*
 * Performs blocking, OAuth-signed HTTP GET, POST, PUT and DELETE calls and wraps each outcome in
 * an Android Message. Each public method passes its URL and optional JSON body to createManager.
 * createManager stores them in fields, dispatches on a method code to a verb helper, and logs and
 * swallows any exception as a null response. Each helper builds a new DefaultHttpClient with the
 * SDK timeout and the user agent from GaiaFactory's Gaia, signs the request with Gaia's OAuth
 * consumer and executes it. parseResponse then turns the response into a STATUS_SUCCEED message, a
 * STATUS_ERROR message or null.
 */
package com.tellelio.gaia.android.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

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

public class GaiaSyncRequest {

	/**
	 * Message.what codes; parseResponse sets either STATUS_SUCCEED or STATUS_ERROR.
	 */
	public static final int STATUS_START = 1;
	public static final int STATUS_SUCCEED = 2;
	public static final int STATUS_ERROR = 3;

	/**
	 * Per-request inputs written by createManager and read by the verb helpers, so they must be
	 * set before a helper runs; data is null for GET and DELETE.
	 */
	private String url;
	private String data;

	/**
	 * Method codes switched on in createManager; any other value leaves the response null.
	 */
	private static final int GET = 0x01;
	private static final int POST = 0x02;
	private static final int PUT = 0x03;
	private static final int DELETE = 0x04;

	private Handler handler;

	public Message _apiRequestGet(String url) {
		return parseResponse(createManager(url,null,GET));
	}

	public Message _apiRequestPost(String url, String post) {
		return parseResponse(createManager(url,post,POST));
	}

	public Message _apiRequestPut(String url, String put) {
		return parseResponse(createManager(url,put,PUT));
	}

	public Message _apiRequestDelete(String url) {
		return parseResponse(createManager(url,null,DELETE));
	}

	private HttpResponse createManager(String url, String data, int method){
		this.url = url;
		this.data = data;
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
		} catch(Exception e) {
			// Failures such as a timeout or a signing error end here, so the caller gets null from
			// parseResponse instead of an error message.
			GaiaLogUtil.e("run() : request error ["+e.toString()+"]");
		}
		return response;
	}

	private HttpResponse get() throws ClientProtocolException, IOException,
			OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException {
		GaiaLogUtil.e("1");
		Gaia gaia = GaiaFactory.getGaia();
		GaiaLogUtil.e("2");
		DefaultHttpClient httpClient = new DefaultHttpClient();
		GaiaLogUtil.e("3");
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), Gaia.getTimeoutForInternalHTTPConnection());
		GaiaLogUtil.e("4");
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, gaia.getUserAgent());
		GaiaLogUtil.e("5");
		HttpGet httpGet = new HttpGet(url);
		GaiaLogUtil.e("6");
		// Signing is the last step before execute, so the OAuth header is added to the request
		// that is actually sent.
		gaia.getmOAuthConsumer().sign(httpGet);
		GaiaLogUtil.e("7");
		HttpResponse response = httpClient.execute(httpGet);
		GaiaLogUtil.e("8");
		return response;
	}

	private HttpResponse post() throws ClientProtocolException, IOException,
			OAuthMessageSignerException, OAuthExpectationFailedException,
			OAuthCommunicationException {
		Gaia gaia = GaiaFactory.getGaia();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), Gaia.getTimeoutForInternalHTTPConnection());
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, gaia.getUserAgent());
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("Content-Type", "application/json");
		// Sends the device's default zone ID, for example "Asia/Tokyo", with every POST; put()
		// does not send this header.
		httpPost.setHeader("Time-Zone", TimeZone.getDefault().getID());
		// The body is encoded as UTF-8 to match the JSON content type.
		httpPost.setEntity(new StringEntity(data, "utf-8"));
		gaia.getmOAuthConsumer().sign(httpPost);
		return httpClient.execute(httpPost);
	}

	private HttpResponse put() throws ClientProtocolException, IOException, OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException{
		Gaia gaia = GaiaFactory.getGaia();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), Gaia.getTimeoutForInternalHTTPConnection());
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, gaia.getUserAgent());
		HttpPut httpPut = new HttpPut(url);
		httpPut.setHeader("Content-Type", "application/json");
		httpPut.setEntity(new StringEntity(data, "utf-8"));
		gaia.getmOAuthConsumer().sign(httpPut);
		return httpClient.execute(httpPut);
	}

	private HttpResponse delete() throws ClientProtocolException, IOException, OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException{
		Gaia gaia = GaiaFactory.getGaia();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), Gaia.getTimeoutForInternalHTTPConnection());
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, gaia.getUserAgent());
		HttpDelete httpDelete = new HttpDelete(url);
		gaia.getmOAuthConsumer().sign(httpDelete);
		return httpClient.execute(httpDelete);
	}

	/*
	 * Reads the response body and wraps status code and body into a message.
	 * Returns null when there is no response.
	 */
	private Message parseResponse(HttpResponse response) {
		Message msg = null;
		try {

			if (response != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String line = "";
				String result = "";

				// readLine drops line terminators, so a body with the lines "a" and "b" comes back
				// as "ab".
				while ((line = br.readLine()) != null) {
					result += line;
				}
				br.close();

				String[] return_param = new String[2];
				// Slot 0 holds the status code as a string, for example "404", and slot 1 holds
				// the body; a non-2xx status still yields STATUS_SUCCEED.
				return_param[0] =  response.getStatusLine().getStatusCode()+"";
				return_param[1] = result;

				msg = Message.obtain(handler, STATUS_SUCCEED, return_param);
			}
		} catch (Exception e) {
			GaiaLogUtil.e("sync responce : request error [" + e.toString() + "]");
			// Read failures, including a response with no entity, produce a STATUS_ERROR message
			// whose obj is the exception.
			msg = Message.obtain(handler, STATUS_ERROR, e);
		}
		return msg;
	}
}
