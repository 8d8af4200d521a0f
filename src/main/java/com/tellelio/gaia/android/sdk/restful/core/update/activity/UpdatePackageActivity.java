/*
 * Checks for an app update and, when one is needed, asks the player, downloads the package and
 * hands it to the installer. onCreate runs CheckUpdateTask, and its result picks either the
 * confirm dialog or a toast followed by finish. Accepting the dialog starts DownloadTask, whose
 * COMPLETED result calls InstallUtils.installApk; any other result shows an error toast. At most
 * one progress dialog exists at a time, kept in progressDialog, and every string is looked up by
 * name through CheckUpdateUtils.getResourceId.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.tellelio.gaia.android.sdk.restful.core.update.task.AsyncTaskBase.AsyncTaskListener;
import com.tellelio.gaia.android.sdk.restful.core.update.task.CheckUpdateTask;
import com.tellelio.gaia.android.sdk.restful.core.update.task.DownloadTask;
import com.tellelio.gaia.android.sdk.restful.core.update.util.CheckUpdateUtils;
import com.tellelio.gaia.android.sdk.restful.core.update.util.InstallUtils;

/**
 * アップデートの確認、ダウンロード、インストールを行う画面です。
 * <p>
 * extra "isNotUnlessUpdateDialog"がtrueの場合、アップデート以外を選べない確認ダイアログを表示します。
 */
public class UpdatePackageActivity extends Activity {

	/**
	 * Holds the one visible progress dialog, or null; showProgress and dismissProgress keep it
	 * that way.
	 */
	private ProgressDialog progressDialog;

	private boolean isNotUnlessUpdateDialog;

	/* オーバーライド */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNotUnlessUpdateDialog = getIntent().getBooleanExtra("isNotUnlessUpdateDialog", false);

		new CheckUpdateTask(getApplicationContext(), new AsyncTaskListener() {
			@Override
			public void onPreExecute() {
				showProgress("msg_initialize_progress");
			}

			@Override
			public void onPostExecute(Integer resultCode) {
				dismissProgress();
				// Any result other than NEEDUPDATE or UNLESSUPDATE, not only a network failure,
				// ends with the network error toast.
				if (resultCode == CheckUpdateTask.NEEDUPDATE) {
					showConfirmDialog();
				} else if (resultCode == CheckUpdateTask.UNLESSUPDATE) {
					finishWithMessage("err_unless_update");
				} else {
					finishWithMessage("err_network_error");
				}
			}
		}).execute();
	}

	/* オーバーライド */
	@Override
	protected void onDestroy() {
		// Dismissed here so that a dialog still showing does not outlive the activity's window.
		dismissProgress();
		super.onDestroy();
	}

	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(getString(getStringId("lbl_confirm_update")))
			.setMessage(getString(getStringId("msg_confirm_update")))
			.setPositiveButton(getStringId("btn_positive"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					download();
				}
			});
		// When the update is forced, the dialog has only the update button and cannot be cancelled
		// by back or an outside touch, so the player cannot leave it without updating.
		if (isNotUnlessUpdateDialog) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton(getStringId("btn_negative"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).setNeutralButton(getStringId("btn_neutral"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// アップデートの確認を一定期間停止
					CheckUpdateUtils.suspendCheckUpdateService(getApplicationContext());
					finish();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				// Back or an outside touch cancels the dialog and closes the screen, just as the
				// negative button does.
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}
		builder.show();
	}

	private void download() {
		new DownloadTask(getApplicationContext(), new AsyncTaskListener() {
			@Override
			public void onPreExecute() {
				showProgress("msg_download_progress");
			}

			@Override
			public void onPostExecute(Integer resultCode) {
				dismissProgress();
				if (resultCode == DownloadTask.COMPLETED) {
					InstallUtils.installApk(getApplicationContext());
					finish();
				} else {
					finishWithMessage("err_download_error");
				}
			}
		}).execute();
	}

	private void showProgress(String messageName) {
		// Dismisses any earlier dialog first, so moving from the check to the download replaces
		// the dialog instead of stacking two.
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(getStringId(messageName)));
		// Not cancelable, so the player cannot dismiss it while the task is running.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void finishWithMessage(String messageName) {
		// A toast made with the application context stays visible after finish() closes this
		// activity.
		Toast.makeText(getApplicationContext(), getStringId(messageName), Toast.LENGTH_LONG).show();
		finish();
	}

	private int getStringId(String name) {
		// Looks up the string by name at run time instead of through R.
		return CheckUpdateUtils.getResourceId(this, name, "string");
	}

}
