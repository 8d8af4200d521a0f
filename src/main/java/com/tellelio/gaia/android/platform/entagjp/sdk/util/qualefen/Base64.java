/*
 * Standard Base64 built on java.util.Base64: encoding gives a single line, and decoding uses the
 * MIME decoder, which skips line breaks and other characters outside the alphabet.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util.qualefen;

import java.io.IOException;

/**
 * Base64 with the standard alphabet, on one line.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(String s) throws IOException {
		try {
			return java.util.Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
