package com.tellelio.gaia.android.sdk.util;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {
	
	/**
	 * response decrypt method
	 * @param ciperByte
	 * @param secretKeyString
	 * @param initialVector
	 * @return String
	 */
	public static String _decrypt(byte[] ciperByte, String secretKeyString, String initialVector){
		String algorithm = "AES";
		String algorithmWithMode = "AES/CBC/PKCS5Padding";
		String EncodeType = "UTF-8";
		String bodyString = null;
		try{
			// DecryptKey作成

			byte[] vectorByte = initialVector.getBytes(EncodeType);

			byte[] decryptKeyByte = _getKeyString(secretKeyString).getBytes(
					EncodeType);

			Key decodeKey = new SecretKeySpec(decryptKeyByte, algorithm);

			AlgorithmParameterSpec ivSpec = new IvParameterSpec(vectorByte);

			// 暗号文の復号
			Cipher ciper = Cipher.getInstance(algorithmWithMode);


			ciper.init(Cipher.DECRYPT_MODE, decodeKey, ivSpec);

			bodyString = new String(ciper.doFinal(ciperByte), EncodeType);

		}catch (Exception e) {

		}

		return bodyString;

	}

	/**
	 * Builds a 16 character key: short input is padded in front,
	 * then the last 16 characters are taken in reverse order.
	 * 
	 * @param _string
	 * @return key string
	 */
	public static String _getKeyString(String _string) {
		String initialVectorString = "1234567890123456";
		if (_string.length() < 16) {
			_string = initialVectorString + _string;
		}
		char[] cipercharArray = new char[16];

		for (int i = 0; i < 16; i++) {
			cipercharArray[i] = _string
					.charAt(_string.length() - 1 - i);
		}
		return new String(cipercharArray);
	}

}
