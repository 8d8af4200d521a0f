/*
 * Carries out one OAuth-signed HTTP call off the main thread and reports to a Handler. A caller
 * builds it with a Handler and calls one _apiRequest method, which stores the URL, body and verb
 * and gives this object to GaiaAsyncRequestManager to run in turn. run sends STATUS_START, makes
 * the call, then sends STATUS_SUCCEED with status and body or STATUS_ERROR with the exception, and
 * lets the manager start the next request. GET to the people endpoint and POST to the achievement
 * or score endpoint send nothing and answer 200 with a locally built body.
 */
package com.tellelio.gaia.android.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyron.game.tools.DataSaveUtil;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.restful.core.people.PeopleData;
import com.tellelio.gaia.android.sdk.restful.core.people.PeopleDataEntry;

import java.io.IOException;
import java.util.TimeZone;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class GaiaAsyncRequest implements Runnable {
	/**
	 * 0 means no verb was set; the switch in run has no case for it.
	 */
	private int method = 0;

	private static final int GET = 1;
	private static final int POST = 2;
	private static final int PUT = 3;
	private static final int DELETE = 4;

	private String url = null;
	private String data = null;

	// status
	public static final int STATUS_START = 1;
	/**
	 * For STATUS_SUCCEED the message object is a String[2] of the status code as text and the
	 * body; for STATUS_ERROR it is the caught exception.
	 */
	public static final int STATUS_SUCCEED = 2;
	public static final int STATUS_ERROR = 3;
	
	/**
	 * Read from resources as each request is created; they are matched anywhere inside url, so any
	 * URL containing one takes the local path.
	 */
	private String ENTRYPOINT_PEOPLE = GaiaResourceManager._getInstance()._getString("api_endpoint_people");
	private String ENTRYPOINT_ACHIEVEMENT = GaiaResourceManager._getInstance()._getString("api_endpoint_achievement");
	private String ENTRYPOINT_SCORE = GaiaResourceManager._getInstance()._getString("api_endpoint_score");

	private Handler handler = null;
	private Context context;
	/**
	 * handler may be null; each message is then only logged.
	 */
	public GaiaAsyncRequest(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Only GET takes a Context, and only the first is kept; the people answer reads stored user
	 * data through it.
	 */
	public void _apiRequestGet(String url, Context... context) {
		createManager(url, null, GaiaAsyncRequest.GET,context);
	}

	public void _apiRequestPost(String url, String post) {
		createManager(url, post, GaiaAsyncRequest.POST);
	}

	public void _apiRequestPut(String url, String put) {
		createManager(url, put, GaiaAsyncRequest.PUT);
	}

	public void _apiRequestDelete(String url) {
		createManager(url, null, GaiaAsyncRequest.DELETE);
	}

	/**
	 * The fields are set before _add because the manager may start this request's thread inside
	 * that call, and run reads them.
	 */
	private void createManager(String url, final String data, final int method,Context... context) {
		this.url = url;
		this.data = data;
		this.method = method;
		GaiaLogUtil.d("GaiaAsyncRequest.java createManager() url =  " + url);
		// Without a Context the field keeps its earlier value, which is null on a new instance.
		if (context.length>=1) {
			this.context = context[0];
		}
		GaiaAsyncRequestManager._getInstance()._add(this);
	}

	private HttpResponse get() throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException, ClientProtocolException, IOException {
		GaiaLogUtil.d("GaiaAsyncRequest.java get() url = " + url);

		HttpResponse httpResponse = null;

		// No request is made here; the null result makes run report 200 with the body from
		// changeDataToJsonObject.
		if (url.contains(ENTRYPOINT_PEOPLE)) {
			GaiaLogUtil.d("GaiaAsyncRequest.java get() url = ENTRYPOINT_PEOPLE");

		} else {
			Gaia gaia = GaiaFactory.getGaia();

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();

			// Only the connect timeout is set here.
			HttpConnectionParams.setConnectionTimeout(params, Gaia.getTimeoutForInternalHTTPConnection());
			httpClient.getParams().setParameter("http.useragent", gaia.getUserAgent());

			HttpGet httpGet = new HttpGet(url);

			// Signing comes after the request is fully built so the OAuth header is added to the
			// final request.
			gaia.getmOAuthConsumer().sign(httpGet);
			httpResponse = httpClient.execute(httpGet);
		}

		return httpResponse;
	}

	private HttpResponse post() throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException, ClientProtocolException, IOException {
		HttpResponse httpResponse = null;
		
		// Achievement and score posts are not sent; run then gets null and reports {"200", ""},
		// because changeDataToJsonObject builds a body only for the people endpoint.
		if (url.contains(ENTRYPOINT_ACHIEVEMENT)) {
			GaiaLogUtil.d("GaiaAsyncRequest.java post() url = ENTRYPOINT_ACHIEVEMENT");
		} else if (url.contains(ENTRYPOINT_SCORE)) {
			GaiaLogUtil.d("GaiaAsyncRequest.java post() url = ENTRYPOINT_SCORE");
		} else {
			GaiaLogUtil.d("GaiaAsyncRequest.java post() url = " + url);

			Gaia gaia = GaiaFactory.getGaia();

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();

			HttpConnectionParams.setConnectionTimeout(params, Gaia.getTimeoutForInternalHTTPConnection());
			httpClient.getParams().setParameter("http.useragent", gaia.getUserAgent());

			HttpPost httpPost = new HttpPost(url);
	
			httpPost.setHeader("Content-Type", "application/json");
			// Only POST sends the device's default time zone id, such as "Europe/Paris"; PUT does
			// not.
			httpPost.setHeader("Time-Zone", TimeZone.getDefault().getID());
			// The body is data encoded as UTF-8 and declared as JSON above.
			httpPost.setEntity(new StringEntity(data, "utf-8"));
			gaia.getmOAuthConsumer().sign(httpPost);
			httpResponse = httpClient.execute(httpPost);
		}

		return httpResponse;
	}

	private HttpResponse put() throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException, ClientProtocolException, IOException {
		GaiaLogUtil.d("GaiaAsyncRequest.java put() url = " + url);

		Gaia gaia = GaiaFactory.getGaia();

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();

		HttpConnectionParams.setConnectionTimeout(params, Gaia.getTimeoutForInternalHTTPConnection());
		httpClient.getParams().setParameter("http.useragent", gaia.getUserAgent());

		HttpPut httpPut = new HttpPut(url);

		httpPut.setHeader("Content-Type", "application/json");
		
		httpPut.setEntity(new StringEntity(data, "utf-8"));

		gaia.getmOAuthConsumer().sign(httpPut);

		return httpClient.execute(httpPut);
	}

	private HttpResponse delete() throws OAuthMessageSignerException, OAuthExpectationFailedException, OAuthCommunicationException, ClientProtocolException, IOException {
		GaiaLogUtil.d("GaiaAsyncRequest.java put() delete = " + url);

		Gaia gaia = GaiaFactory.getGaia();

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();

		HttpConnectionParams.setConnectionTimeout(params, Gaia.getTimeoutForInternalHTTPConnection());
		httpClient.getParams().setParameter("http.useragent", gaia.getUserAgent());

		HttpDelete httpDelete = new HttpDelete(url);

		gaia.getmOAuthConsumer().sign(httpDelete);

		return httpClient.execute(httpDelete);
	}

	@Override
	public void run() {
		GaiaLogUtil.d("GaiaAsyncRequest.java thread run ");

		// STATUS_START goes out before any network work, so the receiver hears of the start even
		// if the call then fails.
		if (handler != null) handler.sendMessage(Message.obtain(handler, STATUS_START));
		else {
			GaiaLogUtil.d("run() : handler null error");
		}

		try {
			HttpResponse httpResponse = null;

			switch (method) {
			case GaiaAsyncRequest.GET:
				httpResponse = get();
				break;

			case GaiaAsyncRequest.POST:
				httpResponse = post();
				break;

			case GaiaAsyncRequest.PUT:
				httpResponse = put();
				break;

			case GaiaAsyncRequest.DELETE:
				httpResponse = delete();
				break;
			}

			GaiaLogUtil.d("GaiaAsyncRequest.java begin exit() ");
			// A null response means no request was sent, and it is reported as 200 with a locally
			// built body.
			if (httpResponse != null) {
				exit(httpResponse.getEntity(), httpResponse.getStatusLine().getStatusCode());
			} else {
				exit(null, HttpStatus.SC_OK);
			}

		} catch (Exception e) {
			// Any Exception from the call or from reading the body ends up here, so the receiver
			// gets STATUS_ERROR in place of STATUS_SUCCEED.
			if (handler != null) handler.sendMessage(Message.obtain(handler, STATUS_ERROR, e));
			else {
				GaiaLogUtil.d("run() : request error [" + e.toString() + "]");
			}
		}

		// Runs after both success and a caught failure, letting the manager start the next queued
		// request, so it must stay last.
		GaiaAsyncRequestManager._getInstance()._end(this);
	}
	
	/**
	 * Builds the answer for the people endpoint: one PeopleData page (10 per page, start 0, total
	 * 10) holding a single entry for the stored user; any other URL yields an empty string. It
	 * needs context from the GET call to read the stored values.
	 */
	private String changeDataToJsonObject() {
		GaiaLogUtil.d("changeDataToJsonObject() begin");
		String jsonString = new String();
		
		if (url.contains(ENTRYPOINT_PEOPLE)) {
			PeopleData peopleData = new PeopleData();
			peopleData.setItemsPerPage(10);
			peopleData.setStartIndex(0);
			peopleData.setTotalResults(10);
			
			PeopleDataEntry entry = new PeopleDataEntry(); 
			// The stored "UserID" becomes the entry id, and the nickname and display name both
			// take the stored "UserNiceName".
			String mobileNu = DataSaveUtil.getSharePersistent(context, "UserID");
			entry.setId(mobileNu);
			entry.setNickname(DataSaveUtil.getSharePersistent(context, "UserNiceName"));
			entry.setDisplayName(DataSaveUtil.getSharePersistent(context, "UserNiceName"));
			String headURL = DataSaveUtil.getSharePersistent(context, "UserAvatar");
			// A missing or empty stored avatar is replaced by a fixed default icon address.
			if (headURL == null || headURL.equals("")) {
				headURL = "http://cdn.example/api/data/image/icon/icon_72.png";
			}
			entry.setThumbnailUrl(headURL);

			PeopleDataEntry[] peopleDataEntries = {entry};
			peopleData.setEntry(peopleDataEntries);
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			jsonString = gson.toJson(peopleData, PeopleData.class);
		}
		
		GaiaLogUtil.d("changeDataToJsonObject() end and jsonstring is :" + jsonString);
		return jsonString;
	}

	/**
	 * Example: a server reply with status 404 and body "x" is sent as {"404", "x"}.
	 */
	private void exit(HttpEntity entity, int statusCode) throws IllegalStateException, IOException {
		// The server's body when a request was sent; the locally built answer when none was.
		String result = entity != null ? EntityUtils.toString(entity, "utf-8") : changeDataToJsonObject();
		String[] return_param = { statusCode + "", result };
		GaiaLogUtil.d("exit() : return_param [" + return_param + "]");

		Message message = Message.obtain(handler, STATUS_SUCCEED, return_param);

		if (handler != null) handler.sendMessage(message);
		else {
			GaiaLogUtil.d("exit() : handler null error [" + statusCode + " result:" + result + "]");
		}
	}
	
}
