package com.tellelio.gaia.android.sdk.util;

/**
 * Hex text to bytes: the inverse of TypeUtils.byteToHexString.
 */
public class GaiaHex {

	public static byte[] _decodeHex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
