package com.tellelio.gaia.android.sdk.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Market's broadcasts (RESPONSE_CODE, IN_APP_NOTIFY, PURCHASE_STATE_CHANGED) and hands
 * them on, with their action and extras, to IabLocalService, which handles all three.
 */
public class IabReceiver extends BroadcastReceiver {
	@Override
	public void onReceive( Context context, Intent intent ) {
		intent.setClass( context, IabLocalService.class );
		context.startService( intent );
	}
}
