/*
 * Application subclass that adds no behavior of its own; onCreate only delegates to the
 * GaiaApplication base class.
 */
package jp.co.velmetia.android.unity;

import com.tellelio.gaia.android.sdk.base.GaiaApplication;

/**
 * Unityのエントリーポイントとなるアプリケーションクラスです。
 * <p>
 * Unityと連携する場合はこのクラスを使用します。
 */
public class GaiaUnityApplication extends GaiaApplication {

	public void onCreate() {
		super.onCreate();
	}
}
