/*
 * Reads four integer meta-data entries from the app manifest at startup and passes them to the
 * platform object from GaiaFactory through initAll, then logs them. Each value is treated as a
 * string resource id, since the log resolves it with getString. A site id of 0, whether the entry
 * is absent or set to zero, becomes null for initAll and is logged as "0" instead of being looked
 * up.
 */
package com.tellelio.gaia.android.sdk.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

public class GaiaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		ApplicationInfo appliInfo = null;
		try {
			appliInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch ( PackageManager.NameNotFoundException e ) {
		};

		final int envId = appliInfo.metaData.getInt( "environment" );
		final int appId = appliInfo.metaData.getInt( "application_id" );
		final int appFullname = appliInfo.metaData.getInt( "application_fullname" );
		final int appSiteId = appliInfo.metaData.getInt( "application_siteid" );
		final Gaia gaia = GaiaFactory.getGaia();
		gaia.initAll( getApplicationContext(), Integer.valueOf( envId ),
			Integer.valueOf( appId ), Integer.valueOf( appFullname ),
			( appSiteId == 0 ? null : Integer.valueOf( appSiteId )));

		GaiaLogUtil.d( "GaiaApplication"
				+ " environment:"				+ getString( envId )
				+ " application_id:"				+ getString( appId )
				+ " application_fullname:"			+ getString( appFullname )
				+ " appliation_siteid:"				+ ( appSiteId == 0 ? "0" : getString( appSiteId )));
	}
}
