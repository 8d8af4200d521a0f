/*
 * Keeps the site id in its own field instead of the base class. The field reads 0 until
 * _setApplicationSiteID is called.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util;

import com.tellelio.gaia.android.sdk.util.GaiaResourceIDManager;

public class GaiaEntagJpResourceIDManager extends GaiaResourceIDManager{
	private int mApplicationSiteId;

	/**
	 * サイトIDを取得します。
	 * @return サイトID
	 */
	@Override
	public int _getApplicationSiteID(){
		return mApplicationSiteId;
	}
	
	/**
	 * サイトIDを保存します。
	 * 
	 * @param applicationSiteId サイトID
	 */
	@Override
	public void _setApplicationSiteID(final int applicationSiteId) {
		mApplicationSiteId = applicationSiteId;
	}
	
	
}
