/*
 * Converts between nested Java collections and JSON text using org.json. getJsonString walks a Map
 * of Strings, Lists, Maps and nulls into a JSONObject and returns its text. getJsonMap parses text
 * into a JSONObject and walks it back into HashMaps, ArrayLists and Strings. Both return null
 * instead of throwing when conversion fails.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util.qualefen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONのユーティリティクラス
 *
 */
public class JsonUtils {

	/**
	 * Mapを、JSON形式に変換する
	 *
	 * @param map Map
	 * @return 成功：JSON形式、失敗：null
	 */
	public static String getJsonString(Map<String, Object> map) {
	    String result = null;
		JSONObject json;
		try {
			// A value of an unsupported type anywhere in the tree makes the recursion throw
			// JSONException, so the result is null rather than partial JSON.
			json = (JSONObject)convertObjectToJsonObject(map);
		} catch (JSONException e) {
			return result;
		}
	    result = json.toString();
	    return result;
	}

	/**
	 * ドキュメントのとおり変換を行う
	 * @param o 変換するオブジェクト
	 * @return 変換したオブジェクト
	 * @throws JSONException サポート外の値を変換しようとするとExceptionとする
	 */
	@SuppressWarnings("unchecked")
	private static Object convertObjectToJsonObject(Object o) throws JSONException{
		Object newObject = null;

		if(o == null){
			// A null value becomes a JSON string rather than JSON null, so its key still appears
			// in the output.
			newObject = "";
		}else if(o instanceof String){
			newObject = o;
		}else if(o instanceof List){
			JSONArray array = new JSONArray();
			newObject = array;

			List<Object> innerList = (List<Object>)o;
			for(Object o2 : innerList){
				array.put(convertObjectToJsonObject(o2));
			}
		}else if(o instanceof Map){
			JSONObject json = new JSONObject();
			newObject = json;

			Map<String, Object> innerMap = (Map<String, Object>)o;
			for(Entry<String, Object> entry : innerMap.entrySet()){
				// Map keys are unique, so accumulate adds each key once and acts like put here.
				json.accumulate(entry.getKey(), convertObjectToJsonObject(entry.getValue()));
			}
		}else{
			// Numbers, booleans and all other types are rejected here.
			throw new JSONException("");
		}

		return newObject;
	}


	/**
	 * JSONから、Mapへ変換する
	 *
	 * @param json JSON形式の文字列
	 * @return Map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getJsonMap(String json) {
	    Map<String, Object> result = null;
	    JSONObject jsons;
		try {
			// Throws JSONException when the text is not a JSON object, for example a top-level
			// array, and result then stays null.
			jsons = new JSONObject(json);
			result = (Map<String, Object>)convertJsonToObject(jsons);
		} catch (JSONException exception) {
			/* do nothing */
		}
	    return result;
	}

	/**
	 * ドキュメントのとおり変換を行う
	 * @param o 変換するオブジェクト
	 * @return 変換したオブジェクト
	 */
	private static Object convertJsonToObject(Object o) throws JSONException {
		Object newObject = null;

		// JSON null comes back as Java null.
		if (o == null || JSONObject.NULL.equals(o)) {
			newObject = null;
		}else if(o instanceof String ){
			return o;
		}else if(o instanceof JSONArray){
			JSONArray array = (JSONArray)o;
			List<Object> list = new ArrayList<Object>();
			newObject = list;

			for(int i = 0; i < array.length();i++){
				final Object obj = array.get(i);
				list.add(convertJsonToObject(obj));
			}

		}else if(o instanceof JSONObject){
			JSONObject json = (JSONObject)o;
			Map<String, Object> map = new HashMap<String, Object>();
			newObject = map;

			Iterator<String> itr = json.keys();
			while(itr.hasNext()){
				final String key = itr.next();
				final Object obj = json.get(key);

				map.put(key, convertJsonToObject(obj));
			}
		}

		// Numbers and booleans match none of the branches above and are returned as null.
		return newObject;
	}
}
