/*
 * Launcher step that picks the first real screen and then closes itself. When Const.isCheckObb is
 * set, it asks ObbDataDownloadUtil whether a download is needed and opens the downloader activity
 * if so. Otherwise, or when the check is off, it opens the Unity activity directly.
 */
package jp.co.velmetia.android.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.hyron.game.common.Const;
import com.ixvovan.game.activity.ObbDataDownloaderActivity;
import com.ixvovan.game.util.Constants;
import com.ixvovan.game.util.ObbDataDownloadUtil;

import java.io.IOException;

import jp.co.velmetia.gaia.android.sdk.unity.GaiaUnityActivity;

public class GaiaUnityTopActivity extends Activity {

	private static final String LOG_MESSAGE_TAG = "GaiaUnityTopActivity";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(LOG_MESSAGE_TAG, "begin onCreate");

		try {
			int obbStatus = Const.isCheckObb ? ObbDataDownloadUtil
					.startDownloadServiceIfRequired(this) : Constants.NO_DOWNLOAD_REQUIRED;
			// 2: OBB data must be downloaded first
			if (obbStatus == Constants.DOWNLOAD_REQUIRED) {
				startActivity(new Intent(getApplicationContext(),
						ObbDataDownloaderActivity.class));
			} else {
				startActivity(new Intent(getApplicationContext(),
						GaiaUnityActivity.class));
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.i(LOG_MESSAGE_TAG, "end onCreate");
		// Finishing here, even after a caught exception, keeps this pass-through activity off the
		// back stack.
		finish();
	}

}
