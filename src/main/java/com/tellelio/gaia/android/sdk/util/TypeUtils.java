/*
 * Static helpers for unchecked casts, reflective instantiation, building insertion-ordered maps
 * and lists from varargs, and hex or Base64 conversion of byte arrays; the String-typed builders
 * reuse the Object builders and recast their result.
 */
package com.tellelio.gaia.android.sdk.util;

import com.tellelio.gaia.android.platform.entagjp.sdk.util.qualefen.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class TypeUtils {

	public static <T> T cast(Object x) {
		return (T) x;
	}

	public static <T> T newT(Class<T> clazz) {
		try {
			return clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException ie) {
			return null;
		}
	}

	public static LinkedHashMap<String, Object> newMap(Object... args) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

		if (args != null) {
			// Arguments are read as key, value pairs, and an odd count gives the last key a null
			// value, e.g. newMap("a", 1, "b") yields {a=1, b=null}; a repeated key keeps its first
			// position but takes the later value.
			for (int i = 0; i < args.length; i += 2) {
				String key = cast(args[i]);
				Object value = i + 1 < args.length ? args[i + 1] : null;
				map.put(key, value);
			}
		}

		return map;
	}

	public static ArrayList<Object> newList(Object... args) {
		List<Object> tempList = Arrays.asList(args);
		// Arrays.asList returns a fixed-size view rather than java.util.ArrayList, so it is the
		// copy below that yields a resizable list.
		if (tempList instanceof ArrayList) {
			return cast(tempList);
		} else {
			ArrayList<Object> list = new ArrayList<Object>();
			list.addAll(tempList);
			return list;
		}
	}

	public static LinkedHashMap<String, String> newStringMap(String... args) {
		return cast(newMap((Object[]) args));
	}

	public static ArrayList<String> newStringList(String... args) {
		return cast(newList((Object[]) args));
	}

	public static String byteToHexString(byte[] b) {
		// Each byte becomes two lowercase hex digits, high nibble first; masking before the shift
		// drops sign extension, so byte -1 gives "ff".
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte p : b) {
			sb.append(Character.forDigit((p & 0xf0) >> 4, 16));
			sb.append(Character.forDigit(p & 0x0f, 16));
		}
		return sb.toString();
	}

	public static byte[] base64ToByte(String base64Str) throws IOException {
		return Base64.decode(base64Str);
	}

	public static String byteToBase64(byte[] b) {
		return Base64.encodeBytes(b);
	}
}
