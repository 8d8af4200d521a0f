/*
 * Static helpers that send start intents to IabLocalService for a purchase or a billing-support
 * check. Results come back later as broadcasts from the service, not as return values.
 */
package com.tellelio.gaia.android.sdk.iab;

import android.content.Context;
import android.content.Intent;

public class IabManager {
	public static void startPurchase( Context ctx, String itemId, String developerPayload ) {
		Intent i = new Intent( "com.tellelio.android.sdk.iab.REQUEST_PURCHASE" );
		i.setClass( ctx, IabLocalService.class );
		i.putExtra( "ITEM_ID", itemId );
		// When the payload is null it is left out, so the service reads null and omits it from the
		// Market request.
		if ( developerPayload != null ) {
        		i.putExtra( "DEVELOPER_PAYLOAD", developerPayload );
		}
		ctx.startService( i );
	}

	public static void startCheckBillingSupported( Context ctx ) {
		Intent i = new Intent( "com.tellelio.android.sdk.iab.CHECK_BILLING_SUPPORTED" );
		i.setClass( ctx, IabLocalService.class );
		ctx.startService( i );
	}
}
