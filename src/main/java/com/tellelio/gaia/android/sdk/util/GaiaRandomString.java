package com.tellelio.gaia.android.sdk.util;

import java.util.Random;

public class GaiaRandomString {


	/**
	 * Random String Generation.
	 * @param length number of plain text length
	 * @return Genarated String
	 */
	public static String _randomAlphanumeric(int length) {

		Random r = new Random();
		if (length == 0) {
			return "";
		} else if (length < 0) {
			throw new IllegalArgumentException("Requested random string length " + length + " is less than 0.");
		}

		//check surrogate pair.
		char[] characters = new char[length];
		int charcode = 91;
		int index = length;
		// fill from the end; a rejected character retries the same position.
		while (index-- != 0) {
			char c = (char)(r.nextInt(charcode) + ' ');
			if((Character.isLetter(c) || Character.isDigit(c))){
				//keep only alphanumeric
				
				if (c >= 0xDC00  && c <= 0xDFFF) {
					//\uDC00 ~ \uDFFF
					if (index != 0) {
						characters[index] = c;
						//insert a random character before index.
						index -= 1;
						characters[index] = (char)(r.nextInt(128)+0xd800);
					} else {
						index += 1;
					}
				} else if (c >= 0xD800  && c <= 0xDB7F) {
					//\uD800 ~ \uDB7F
					if (index != 0) {
						characters[index] = (char)(r.nextInt(128)+0xdc00);
						//insert a random character before index.
						index -= 1;
						characters[index] = c;
					} else {
						index += 1;
					}
				} else if (c >= 0xDB80 && c <= 0xDBFF) {
					//\udb80 ~ \udbff
					index += 1;
				} else {
					characters[index] = c;
				}
			} else {
				index += 1;
			}
		}

		return new String(characters);

	}

}
