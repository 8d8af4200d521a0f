/*
 * Downloads a package file over HTTP into the app's own file storage on a background thread and,
 * when a file results, hands it to the system installer. doInBackground runs downLoadFile, then
 * openFile, and returns COMPLETED or INCOMPLETE. Percentage strings sent through publishProgress
 * reach the listener's onProgressUpdate on the UI thread. The listener passed to the constructor
 * receives the lifecycle callbacks, and every download is written under the same fixed name.
 */
package com.ixvovan.game.asynctask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixvovan.game.base.AsyncTaskBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTaskBase{

	private Context context;
	public static final int COMPLETED = 1;
	public static final int INCOMPLETE = 2;
	/**
	 * Used both to locate the file and to open its output stream, so both refer to the same file.
	 */
	private final String fileName = "newPriates.apk";

	private String downloadUrl;


	public DownloadTask(Context context, boolean check, String downloadUrl,AsyncTaskListener listener){
		super(listener);
		this.context = context;
		this.downloadUrl = downloadUrl;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Log.i(getClass().getName(), "doInBackground");
		// The file is null only when the download threw, so only a completed download is opened
		// for install.
		File f = downLoadFile(downloadUrl);
		if(f!=null){
			// openFile starts the installer from this background thread, before the result is
			// returned.
			openFile(f);
			return COMPLETED;
		}
		return INCOMPLETE;
	}

	protected File downLoadFile(String httpUrl) {
		File file = null;
		URL myURL;
		HttpURLConnection conn = null;
		InputStream is = null;
		int fileSize;

		int downLoadFileSize = 0;
		FileOutputStream fos = null;

		try {
			// kept in the app's own files, which other apps can read (the installer) but not replace
			file = context.getFileStreamPath(fileName);

			myURL = new URL(httpUrl);
			conn = (HttpURLConnection) myURL.openConnection();
			is = conn.getInputStream();
			// This is -1 when the server sends no length, and the completeness check below then
			// does not apply.
			fileSize = conn.getContentLength();

			fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);

			byte[] buf = new byte[256];
			conn.connect();
			double count = 0;
			if (conn.getResponseCode() >= 400) {
				Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
			} else {
				while (count <= 100 && is != null) {

					// The loop ends only when read returns -1 or 0 at end of stream.
					int numRead = is.read(buf);

					downLoadFileSize = downLoadFileSize + numRead;

					System.out.println("downLoadFile fileSize: " + fileSize);
					System.out.println("downLoadFile downLoadFileSize: "
							+ downLoadFileSize);

					if (numRead <= 0) {
						break;
					}
					fos.write(buf, 0, numRead);

					// Multiplying by 100L keeps the product in long, since 30,000,000 bytes times
					// 100 would overflow int. For example, 512 of 2048 bytes gives "25%".
					publishProgress(downLoadFileSize * 100L / fileSize + "%");

				}
				// a connection that ends before the announced length leaves a partial package
				if (fileSize > 0 && file.length() < fileSize) {
					// Thrown into the catch below, so the partial file is not returned and the
					// installer is not started.
					throw new IOException("incomplete download");
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
			// A failed download leaves no file to install; the toast goes to the UI thread.
			file = null;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "文件下载失败咯，亲! 请检查是否没装SD卡，或者无法联网哦！",
							Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			try {
				// The connection and both streams are released whether the copy succeeded or
				// failed.
				if (conn != null) conn.disconnect();
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;

	}

	private void openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		// Needed because the context need not be an Activity, and starting an activity from
		// another context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		// The package-archive MIME type with a file Uri routes the view request to the package
		// installer.
		intent.setDataAndType(Uri.fromFile(file), type);
		context.startActivity(intent);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		listener.onCancelled();
	}



	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		listener.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only the first progress value, the percentage string, is passed on.
		listener.onProgressUpdate(values[0]);
	}
}
