/*
 * Shows a prompt offering a newer app version and, if the user accepts, runs a download task whose
 * progress and failure appear in dialogs. The download dialogs share one static slot. setDialog
 * closes whatever is showing there before it stores the new dialog. updateDialog rewrites the
 * stored spinner's message, and dismissDialog closes it. The confirmation dialog lives only in a
 * local variable, so the slot never holds it.
 */
package com.ixvovan.game.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovan.game.asynctask.DownloadTask;
import com.ixvovan.game.base.AsyncTaskBase;
import com.ixvovan.game.bean.LastVersion;
import com.beldatec.mi.R;

public class AutoUpdateUtil {
	/**
	 * Current download-phase dialog, either the spinner or the error dialog; set to null only when
	 * dismissDialog closes a dialog that is showing.
	 */
	private static Dialog dialog;
	
	/**
	 * Logs, then builds and shows the confirmation dialog at once.
	 */
	public static void autoUpdate(final Context context, final LastVersion lastVersion) {
		Log.i(AutoUpdateUtil.class.getName(), "need selfUpdate");
		versionConfirmDialog(context, lastVersion).show();
	}
	
	/**
	 * 版本更新确认框。
	 * 
	 * @param context
	 * @param lastVersion
	 * @return
	 */
	public static Dialog versionConfirmDialog(final Context context, final LastVersion lastVersion) {
		// This local dialog shadows the static field, so the button handlers below close this
		// dialog and setDialog/dismissDialog never touch it.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_version_info);
		dialog.setTitle("版本更新信息");
		LinearLayout companylayout = (LinearLayout) dialog
				.findViewById(R.id.layout_company_info);
		companylayout.setVisibility(View.VISIBLE);

		TextView tv_onlineserver_title = (TextView) dialog
				.findViewById(R.id.company_title);
		tv_onlineserver_title.setText("●运营公司");

		TextView tv_company_info = (TextView) dialog
				.findViewById(R.id.company_info);
		tv_company_info.setText("Example Studio");

		TextView comment = (TextView) dialog.findViewById(R.id.ver_name);
		comment.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Release notes from the server; the movement method lets long text scroll inside the
		// view.
		comment.setText(lastVersion.comment);
		Button btn_update = (Button) dialog.findViewById(R.id.btn_update);
		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The prompt closes before the task starts; true asks the task to save via
				// external storage.
				dialog.dismiss();
				String downloadUrl = lastVersion.url;
				getDownloadTask(context, true, downloadUrl).execute();
			}
		});

		Button ok = (Button) dialog.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
	
	/**
	 * 下载APK
	 * 
	 * @param context
	 * @param downloadURL
	 * @return
	 */
	private static DownloadTask getDownloadTask(final Context context,
			boolean viaExtStorage, String downloadURL) {
		// The listener ties each task phase to the shared slot: start shows the spinner, each
		// progress value becomes its message, and the end closes it.
		return new DownloadTask(context, viaExtStorage,
				downloadURL, new AsyncTaskBase.AsyncTaskListener() {

					@Override
					public void onPreExecute() {
						setDialog(getDownloadProgressDialog(context)).show();
					}

					@Override
					public void onProgressUpdate(Object result) {
						// Progress values must be Strings; updateDialog ignores them when no
						// dialog is showing.
						AutoUpdateUtil.updateDialog((String) result);
					}

					@Override
					public void onPostExecute(Integer result) {
						Log.i("AutoUpdateUtil",
								"DownloadTask#onPostExecute:" + result);
						// The spinner closes for every result before the code decides whether an
						// error dialog follows.
						AutoUpdateUtil.dismissDialog();
						if (!isCancelled()) {
							// Only INCOMPLETE, and only when not cancelled, opens a new dialog;
							// any other result leaves the screen with no dialog.
							switch (result) {
							// 下载失败
							case DownloadTask.INCOMPLETE:
								setDialog(getDownloadErrorDialog(context))
										.show();
								break;
							default:
								break;
							}
						}
					}
				});
	}
	/**
	 * The OK button and cancelling (back key) both finish the host activity; context must be an
	 * Activity or the cast throws ClassCastException.
	 */
	static Dialog getDownloadErrorDialog(final Context context) {
		final Activity activity = (Activity) context;
		return new AlertDialog.Builder(context).setMessage("下载出错啦")
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						activity.finish();
					}
				}).create();
	}


	
	/**
	 * 下载中的进度条
	 * 
	 * @param context
	 * @return
	 */
	static Dialog getDownloadProgressDialog(final Context context) {
		// The spinner cannot be cancelled with back, so it stays until dismissDialog runs at the
		// end of the task.
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIcon(getAppIcon(context));
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("新版本下载中");
		dialog.setCancelable(false);
		return dialog;
	}

    /**
     * At most one download dialog shows at a time; the argument is returned so callers can chain
     * show().
     */
    static Dialog setDialog(final Dialog dialog) {
        dismissDialog();
        AutoUpdateUtil.dialog = dialog;
        return dialog;
    }

    static void dismissDialog() {
        // A stored dialog that is no longer showing stays in the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    static void updateDialog(final String message) {
    	
        if (dialog != null && dialog.isShowing()) {
            try {
                // The cast fails if the slot holds the error dialog. That exception, like any from
                // adjusting the view, is printed and the update is dropped.
                adjustProgressDialog((ProgressDialog) dialog, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getAppIcon(Context context) {
    	// The context is unused; the result is always the launcher drawable.
    	return R.drawable.ic_launcher;
    }

    static void adjustProgressDialog(final ProgressDialog dialog, final String message) throws Exception {
        if (dialog != null) {
            // Reaches the platform message view inside the ProgressDialog; three fixed lines with
            // a middle ellipsis cut long text instead of letting it grow.
            TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER_VERTICAL);
            messageView.setLines(3);
            messageView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            messageView.setText(message);
        }
    }

}
