/*
 * Runs the OBB data download and shows its progress, then hands over to GaiaUnityActivity.
 * onCreate clears the stored OBB flag and starts ObbDataDownloadUtil.obbDataDownload with the
 * handler. The download reports back through messages whose data carries a DownloadProgressInfo
 * under the key "MyObject". Progress messages refresh the bar and the texts, and the finishing
 * message also records the OBB version and moves on. A failure opens a dialog that can restart the
 * same download with the same handler.
 */
package com.ixvovan.game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldatec.mi.R;
import com.ixvovan.game.bean.DownloadProgressInfo;
import com.ixvovan.game.bean.LastVersion;
import com.ixvovan.game.util.ObbDataDownloadUtil;
import com.ixvovan.game.util.SystemUtils;

import jp.co.velmetia.gaia.android.sdk.unity.GaiaUnityActivity;

/**
 * Downloads the OBB data and shows its progress, then starts Unity.
 */
public class ObbDataDownloaderActivity extends Activity {

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch the views.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DownloadProgressInfo info = msg.getData().getParcelable("MyObject");
			// A what of 0 or 1 only refreshes the progress, 2 refreshes and then finishes, -1
			// shows the retry dialog, and any other value is ignored.
			switch (msg.what) {
			case 0:
			case 1:
				showProgress(info);
				break;
			case 2:
				showProgress(info);
				downloaded();
				break;
			case -1:
				failed();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// the download empties the OBB folder first: the flag no longer names data in place
		SystemUtils.setObbDownloadOverFlg(this, "obbuniqueflg", "");
		ObbDataDownloadUtil.obbDataDownload(this, handler);
	}

	private void showProgress(DownloadProgressInfo info) {
		ProgressBar bar = (ProgressBar) findViewById(R.id.down_progress_bar);
		bar.setMax(100);
		// Multiplies before dividing so integer division keeps the percent: 5,000,000 of
		// 20,000,000 bytes gives 25. A total of 0 shows 0 instead of dividing by zero.
		bar.setProgress(info.mOverallTotal > 0 ? (int) (info.mOverallProgress * 100 / info.mOverallTotal) : 0);
		((TextView) findViewById(R.id.down_progress_info)).setText(SystemUtils.getDownloadProgressString(info.mOverallProgress, info.mOverallTotal)
				+ " " + getString(R.string.kilobytes_per_second, SystemUtils.getSpeedString(info.mCurrentSpeed)));
		// A remaining time of -1 leaves the last shown time in place.
		if (info.mTimeRemaining >= 0) {
			((TextView) findViewById(R.id.progressTimeRemaining)).setText(getString(R.string.time_remaining, SystemUtils.getTimeRemaining(info.mTimeRemaining)));
		}
	}

	/** Records which OBB version is in place, so the next start goes straight to Unity. */
	private void downloaded() {
		LastVersion lastVersion = SystemUtils.getLastVersion(this);
		// With no version known, the flag stays as onCreate left it.
		if (lastVersion != null) {
			SystemUtils.setObbDownloadOverFlg(this, "obbuniqueflg", lastVersion.obbVersionCode);
		}
		startActivity(new Intent(this, GaiaUnityActivity.class));
		finish();
	}

	private void failed() {
		// Not cancelable, so the player must choose: OK restarts the download with the same
		// handler, and Cancel closes the screen.
		new AlertDialog.Builder(this)
				.setMessage(R.string.data_format_error)
				.setCancelable(false)
				.setPositiveButton(R.string.text_button_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ObbDataDownloadUtil.obbDataDownload(ObbDataDownloaderActivity.this, handler);
					}
				})
				.setNegativeButton(R.string.text_button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();
	}
}
