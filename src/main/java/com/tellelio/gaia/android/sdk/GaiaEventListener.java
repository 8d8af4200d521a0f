package com.tellelio.gaia.android.sdk;

import java.util.Map;

/**
 * EVENT対応クラス.
 *
 */
public interface GaiaEventListener {

	/**
	 * イベント通知
	 *
	 * @param event イベントID
	 * @param param パラメータ
	 */
	public void notify(Integer event, Map<String, Object> param);
}
