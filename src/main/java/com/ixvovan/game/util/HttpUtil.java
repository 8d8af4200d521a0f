/*
 * Makes blocking HTTP GET calls to a game server and turns the replies into beans. Each call
 * creates its own client and shuts its connection manager down in finally, so calls share nothing.
 * A request payload is JSON, Base64-encoded and then URL-encoded into the URL. Each reply is
 * URL-decoded, Base64-decoded as UTF-8, then parsed with Gson using the date pattern yyyy-MM-dd
 * HH:mm:ss. A network error, an empty body or a decoding IOException yields null rather than an
 * exception.
 */
package com.ixvovan.game.util;

import android.util.Log;

import com.ixvovan.game.bean.LastVersion;
import com.ixvovan.game.bean.PresentItemBean;
import com.ixvovan.game.bean.ResultBean;
import com.tellelio.gaia.android.platform.entagjp.sdk.util.qualefen.Base64;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * url must already be complete, query included; the result is null when the request fails or
	 * the body is empty.
	 */
	public static LastVersion GameApkUpdateCheck (String url) throws UnsupportedEncodingException{
		
		String newVersionString = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		// 获得HttpResponse对象
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpclient.execute(httpget);
			// On a network failure the string stays null, and the null/empty check below returns
			// null.
			newVersionString = EntityUtils.toString(httpResponse.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		LastVersion lastVersion= null;
		if("".equals(newVersionString) || newVersionString==null){
			return null;
		}else{
			try {
				// The reply is URL-encoded Base64; both layers come off before parsing, and any
				// IOException while decoding returns null.
				newVersionString = URLDecoder.decode(newVersionString, "UTF-8");
				
				byte[] decoded = Base64.decode(newVersionString);
				newVersionString = new String(decoded,"UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			String dateFormatString = "yyyy-MM-dd HH:mm:ss";
			Gson gson = new GsonBuilder().setDateFormat(dateFormatString).create();
			lastVersion = gson.fromJson(newVersionString, LastVersion.class);
			Log.i("\u9711\u6ccc\u5c53\u9027\ufffdson","versionCode = "+lastVersion.versionCode+" versionName = "+lastVersion.versionName
					+" obbVersionCode = "+lastVersion.obbVersionCode+" comment = "+lastVersion.comment+" url = "+lastVersion.url
					+" result ="+lastVersion.result);
		}
		return lastVersion;
		
	}
	/**
	 * Sends a one-item gift request worth point units and parses the reply into a ResultBean. The
	 * encoded payload is appended to url with no separator, so url must already end with the query
	 * parameter prefix.
	 */
	public static ResultBean addPresentHttpRequest(String url,String userId,int point) throws UnsupportedEncodingException{
		String presentType = "PRE00034";
		String itemListCount = "1";
		PresentItemBean presentItemBean = new PresentItemBean();
		presentItemBean.itemType = "101";
		presentItemBean.itemId = "RMN00000";
		presentItemBean.itemCount = String.valueOf(point);
		ArrayList<PresentItemBean> itemList = new ArrayList<PresentItemBean>();
		itemList.add(presentItemBean);
		// The JSON is assembled by hand and userId goes in unescaped. Example: userId u1 and point
		// 50 give
		// {"userId":"u1","presentType":"PRE00034","itemListCount":"1","itemList":[{"itemType":101,"itemId":"RMN00000","itemCount":50}]}.
		// itemType and itemCount are written as bare numbers, everything else as strings.
		String productForJson = "{\"userId\":" + "\"" +userId + "\"" + "," + "\"presentType\":" + "\"" +presentType + "\"" + "," + "\"itemListCount\":"
		 + "\"" +itemListCount + "\"";
		String presentItemString = ",\"itemList\":[";
		// The list built above holds exactly one item, so the array gets one object.
		for(int i = 0;i < itemList.size();i++){
			PresentItemBean presentItem = itemList.get(i);
			String itemListString = "{" +"\"itemType\":"+presentItem.itemType+","+"\"itemId\":"+"\""+presentItem.itemId+"\""+","+"\"itemCount\":"+presentItem.itemCount+"}";
			presentItemString = presentItemString + itemListString;
		}
		productForJson += presentItemString + "]" + "}";
		// Base64 of the JSON in the platform-default charset; the URL encoding below keeps
		// characters such as + / = intact in the query.
		productForJson =Base64.encodeBytes(productForJson.getBytes());
		String responseString = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		
		String newurl = url + URLEncoder.encode(productForJson, "UTF-8");
		HttpGet httpget = new HttpGet(newurl);
		// 获得HttpResponse对象
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpclient.execute(httpget);
			responseString = EntityUtils.toString(httpResponse.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		// The empty bean is a placeholder only: an empty or failed reply returns null, not this
		// bean.
		ResultBean resultBean= new ResultBean();
		if("".equals(responseString) || responseString==null){
			return null;
		}else{
			try {
				responseString = URLDecoder.decode(responseString, "UTF-8");
				
				byte[] decoded = Base64.decode(responseString);
				responseString = new String(decoded,"UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			String dateFormatString = "yyyy-MM-dd HH:mm:ss";
			Gson gson = new GsonBuilder().setDateFormat(dateFormatString).create();
			System.out.println("\u9711\u6ccc\u5c53\u9027\u0432es:"+responseString);
			resultBean = gson.fromJson(responseString, ResultBean.class);
			System.out.println("\u9711\u6ccc\u5c53\u9027\ufffdsonresult = "+resultBean.result+" presentId = "+resultBean.presentId);
		}
		return resultBean;
		
	}
	/**
	 * Reports presentId as received for userId, using the same encoding, url rule and
	 * null-on-failure handling as addPresentHttpRequest. Example payload before encoding:
	 * {"userId":"u1","presentId":"p9"}.
	 */
	public static ResultBean receivePresentHttpRequest(String url,String userId,String presentId) throws UnsupportedEncodingException{
		String productForJson = "{\"userId\":" + "\"" +userId + "\"" + "," + "\"presentId\":" + "\"" +presentId + "\"}";
		productForJson =Base64.encodeBytes(productForJson.getBytes());
		String responseString = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		
		String newurl = url + URLEncoder.encode(productForJson, "UTF-8");
		HttpGet httpget = new HttpGet(newurl);
		// 获得HttpResponse对象
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpclient.execute(httpget);
			responseString = EntityUtils.toString(httpResponse.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		ResultBean resultBean= new ResultBean();
		if("".equals(responseString) || responseString==null){
			return null;
		}else{
			try {
				responseString = URLDecoder.decode(responseString, "UTF-8");
				
				byte[] decoded = Base64.decode(responseString);
				responseString = new String(decoded,"UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			String dateFormatString = "yyyy-MM-dd HH:mm:ss";
			Gson gson = new GsonBuilder().setDateFormat(dateFormatString).create();
			System.out.println("\u9711\u6ccc\u5c53\u9027\u0432es:"+responseString);
			resultBean = gson.fromJson(responseString, ResultBean.class);
			System.out.println("\u9711\u6ccc\u5c53\u9027\ufffdsonresult = "+resultBean.result);
		}
		return resultBean;
		
	}
}
