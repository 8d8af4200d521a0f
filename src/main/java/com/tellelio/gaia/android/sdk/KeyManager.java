package com.tellelio.gaia.android.sdk;

/**
 * キーマネージャークラス.
 *
 */
public class KeyManager {

	/** KeyManagerインスタンス */
	private static KeyManager instance = null;

	static {
        // Both of these libraries are required. If either fails to load, class initialization
        // throws UnsatisfiedLinkError, and later uses of KeyManager throw NoClassDefFoundError.
        System.loadLibrary("GaiaEntagKeyS");
        System.loadLibrary("GaiaSsoLogic");
        try {
			// This library is optional, and its absence is ignored.
			System.loadLibrary("GaiaInAppBilling");
		} catch (UnsatisfiedLinkError e) {
			/* do nothing */
		}
	}

	/**
	 * シングルトン
	 */
	private KeyManager() {}

	/**
	 * getInstance
	 *
	 * @return KeyManager
	 */
	public static KeyManager _getInstance() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new KeyManager();
		}
		return instance;
	}

	/**
	 * 初期化を行っています。
	 */
	public void _init() {
		// The int status returned by setKeyString is discarded here.
		setKeyString();
	}

	/**
	 * ConsumerKeyを取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetConsumerKey() {
		// The native methods bind by JNI name to this package, class and method name. Renaming or
		// moving KeyManager or any native method breaks the link, which shows up at call time as
		// UnsatisfiedLinkError.
		return getConsumerKey();
	}

	/**
	 * SecretKeyを取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetSecretKey() {
		return getSecretKey();
	}

	/**
	 * PublicKeyを取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetPublicKey() {
		return getPublicKey();
	}

	/**
	 * PrivateKeyを取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetPrivateKey() {
		return getPrivateKey();
	}

	/**
	 * ShopVectorを取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetShopVector() {
		return getShopVector();
	}

	/**
	 * MallVectorを取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetMallVector() {
		return getMallVector();
	}

	/**
	 * SsoVectorを取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetSsoVector() {
		return getSsoVector();
	}

	/**
	 * QualefenKeyを取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetQualefenKey() {
		return getQualefenKey();
	}

	/**
	 * QualefenSecretを取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetQualefenSecret() {
		return getQualefenSecret();
	}

	/**
	 * Qualefen iai_aplid用ID文字列を取得します。
	 *
	 * @return KeyString
	 */
	public String _goGetQualefenAplId() {
		return getQualefenAplId();
	}

	/**
	 * キーの設定を行っています。
	 *
	 * @return Result
	 */
	private native int setKeyString();

	/**
	 * ConsumerKeyを取得します。
	 *
	 * @return KeyString
	 */
	private native String getConsumerKey();

	/**
	 * SecretKeyを取得します。
	 *
	 * @return KeyString
	 */
	private native String getSecretKey();

	/**
	 * PublicKeyを取得します。
	 *
	 * @return KeyString
	 */
	private native String getPublicKey();

	/**
	 * PrivateKeyを取得します。
	 *
	 * @return KeyString
	 */
	private native String getPrivateKey();

	/**
	 * ShopVectorを取得します。
	 *
	 * @return KeyString
	 */
	private native String getShopVector();

	/**
	 * MallVectorを取得します。
	 *
	 * @return KeyString
	 */
	private native String getMallVector();

	/**
	 * SsoVectorを取得します。
	 *
	 * @return KeyString
	 */
	private native String getSsoVector();

	/**
	 * QualefenKeyを取得します。
	 *
	 * @return KeyString
	 */
	private native String getQualefenKey();

	/**
	 * QualefenSecretを取得します。
	 *
	 * @return KeyString
	 */
	private native String getQualefenSecret();

	/**
	 * Qualefen iai_aplid用ID文字列を取得します。
	 *
	 * @return KeyString
	 */
	private native String getQualefenAplId();
}
