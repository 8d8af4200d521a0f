/*
 * Static helpers for RSA and AES: making an RSA key pair, RSA encryption and decryption, loading
 * RSA keys from encoded bytes, and AES/CBC/PKCS5Padding on UTF-8 strings. The AES pair derives its
 * key as the MD5 digest of a passphrase and uses one fixed IV, so _decryptByAES reverses
 * _encryptByAES given the same passphrase. Caught failures return null rather than throwing.
 */
package com.tellelio.gaia.android.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GaiaCipher {

	private static final String CRYPT_ALG_RSA = "RSA";
	
	/**
	 * 16 characters give 16 UTF-8 bytes, the IV length AES/CBC needs; both AES methods use it so
	 * their outputs match.
	 */
	private static final String INIT_VECTOR = "0000000000000000";
	private static final String CRYPT_ALG_AES = "AES";
	private static final String CRYPT_ALG_AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5Padding";
	
	/**
	 * length is the modulus size in bits, such as 2048; null is returned if RSA or SHA1PRNG is
	 * unavailable.
	 */
	public static KeyPair _createKeyPair(int length) {
		KeyPairGenerator keygen;
		KeyPair keypair = null;

		try {
			keygen = KeyPairGenerator.getInstance("RSA");
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			keygen.initialize(length, random);
			keypair = keygen.generateKeyPair();
			
		} catch (NoSuchAlgorithmException e) {
		}		
		
		return keypair;
	}

	public static byte[] _decrypt(Key privateKey, final byte[] encryptedData) {
		Cipher chiper;
		try {
			// _encrypt asks for the same transformation name, so data encrypted there decrypts
			// here with the matching private key.
			chiper = Cipher.getInstance(CRYPT_ALG_RSA);

			chiper.init(Cipher.DECRYPT_MODE, privateKey);

			return chiper.doFinal(encryptedData);
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (BadPaddingException e) {
		} catch (InvalidKeyException e) {
		} catch (IllegalBlockSizeException e) {
		}

		// Reached after any caught failure, so a wrong key and a missing algorithm both give null.
		return null;
	}

	public static byte[] _encrypt(Key publicKey, final byte[] data) {
		Cipher chiper;
		try {
			chiper = Cipher.getInstance(CRYPT_ALG_RSA);
			chiper.init(Cipher.ENCRYPT_MODE, publicKey);
			// Input too long for the key size fails here and the method returns null.
			return chiper.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (BadPaddingException e) {
		} catch (InvalidKeyException e) {
		} catch (IllegalBlockSizeException e) {
		}
		
		return null;
	}
	
	/**
	 * Expects PKCS#8 DER bytes, as PrivateKey.getEncoded() gives for an RSA key from
	 * _createKeyPair; bytes that cannot be parsed yield null.
	 */
	public static PrivateKey _loadPrivateKey(byte[] b)
	{
		PrivateKey key;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(b);
			key = keyFactory.generatePrivate(keySpec);
		} catch (InvalidKeySpecException e) {
			key = null;
		} catch (NoSuchAlgorithmException e) {
			key = null;
		}
		
		return key;
	}
	
	/**
	 * Expects X.509 DER bytes, as PublicKey.getEncoded() gives for an RSA key; bytes that cannot
	 * be parsed yield null.
	 */
	public static PublicKey _loadPublicKey(byte[] b)
	{
		PublicKey key;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			EncodedKeySpec keySpec = new X509EncodedKeySpec(b);
			key = keyFactory.generatePublic(keySpec);
		} catch (InvalidKeySpecException e) {
			key = null;
		} catch (NoSuchAlgorithmException e) {
			key = null;
		}
		
		return key;
	}
	
	public static byte[] _encryptByAES(String aSecretKey, String aSrcString) {
		byte[] encodeData = null;
		
		try {
			//MD5方式でハッシュ化させた暗号化キーを使う.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(aSecretKey.getBytes("UTF-8"));
			// MD5 always gives 16 bytes, so a passphrase of any length becomes an AES-128 key.
			byte[] cipherKey = md.digest();

			Key key = new SecretKeySpec(cipherKey, CRYPT_ALG_AES);
			AlgorithmParameterSpec spec = new IvParameterSpec(INIT_VECTOR.getBytes("UTF-8"));

			//メッセージの暗号化処理
			byte[] srcBytes = aSrcString.getBytes("UTF-8");	            
        
			Cipher ciper = Cipher.getInstance(CRYPT_ALG_AES_CBC_PKCS5PADDING);

			ciper.init(Cipher.ENCRYPT_MODE, key, spec);
			// PKCS5 padding rounds up to 16-byte blocks: 5 input bytes give 16, and 16 give 32
			// since a full block of padding is added.
			encodeData = ciper.doFinal(srcBytes);

		} catch (GeneralSecurityException e) {
			encodeData = null;
		} catch (UnsupportedEncodingException e) {
			encodeData = null;
		}
		
		return encodeData;
	}
    
	public static String _decryptByAES(String secretKey, byte[] encodeData) {
		
		String decodeString = null;
		
		try {
			//MD5方式でハッシュ化させた暗号化キーを使う.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(secretKey.getBytes("UTF-8"));
			byte[] cipherKey = md.digest();
        	
			Key key = new SecretKeySpec(cipherKey, CRYPT_ALG_AES);
			AlgorithmParameterSpec spec = new IvParameterSpec(INIT_VECTOR.getBytes("UTF-8"));

			//暗号化された文字列を復号.
			Cipher ciper = Cipher.getInstance(CRYPT_ALG_AES_CBC_PKCS5PADDING);
        	
			ciper.init(Cipher.DECRYPT_MODE, key, spec);
			// A wrong passphrase usually fails the padding check here, and the method then returns
			// null.
			byte[] decodeData = ciper.doFinal(encodeData);
        	
			decodeString = new String(decodeData, "UTF-8");
 
		} catch (GeneralSecurityException e) {
			decodeString = null;
		} catch (UnsupportedEncodingException e) {
			decodeString = null;
		}
		
		return decodeString;
	}
 
}
