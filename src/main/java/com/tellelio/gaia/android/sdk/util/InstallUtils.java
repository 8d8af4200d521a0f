/*
 * Downloads an APK into a download folder on external storage and opens the system installer on
 * it, reporting progress to an optional Handler through the codes below. installApk checks that
 * storage is mounted and picks a numbered file name via getAppName. It then runs downloadApk on a
 * new thread and, on success, starts the install activity and sends DL_FINISH. downloadApk itself
 * sends START_DL, DL_TARGET_ERROR or DLING_ERROR and returns whether the body was written.
 */
package com.tellelio.gaia.android.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class InstallUtils {

	public static final int START_DL = 0;
	public static final int DL_TARGET_ERROR = 1;
	public static final int DLING_ERROR = 2;
	public static final int NO_SDCARD = 3;
	public static final int DL_FINISH = 4;
	private static final String DOWNLOAD_PATH = "download";

	public static void installApk(final Context context, final Handler handler, final String targetUrl, String targetFileName) {

		// When storage is not mounted, NO_SDCARD is sent at once on the calling thread and nothing
		// is downloaded.
		if (checkSDCard()) {
			final String savePath = Environment.getExternalStorageDirectory()+File.separator+DOWNLOAD_PATH+File.separator;
		    final String newAppName =  getAppName(savePath, targetFileName, "-");
			// The blocking download runs off the calling thread; handler messages are delivered on
			// the handler's own thread.
			new Thread(new Runnable() {
				public void run() {
					if (downloadApk(handler, targetUrl, savePath, newAppName)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(new File(savePath
								+ newAppName)),
								"application/vnd.android.package-archive");
						// With a null context the install screen is skipped, but DL_FINISH is
						// still sent.
						if(context != null){
							context.startActivity(intent);
						}
						sendMsg(handler, DL_FINISH);
					}

				}
			}).start();

		} else {
			sendMsg(handler, NO_SDCARD);
		}

	}

	private static boolean checkSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dirPath = new File(Environment.getExternalStorageDirectory(),DOWNLOAD_PATH);
			dirPath.mkdir();
			return true;
		} else {
			return false;
		}
	}

	public static boolean downloadApk(final Handler handler, String fromUrl,
			String savePath, String saveName) {
		boolean complete = true;

		// Connect timeout of 2 s and read timeout of 10 s, both in milliseconds.
		int timeoutForInternalHTTPConnection = 2000;
		int timeoutForInternalHTTPSoTimeout = 10000;

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParams = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				timeoutForInternalHTTPConnection);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutForInternalHTTPSoTimeout);
		httpParams.setBooleanParameter("http.protocol.expect-continue", false);
		HttpPost httppost = new HttpPost(fromUrl);
		File file = new File(savePath, saveName);

		try {
			// An old file of the same name is removed; the FileOutputStream below creates the file
			// again.
			if (file.exists()) {
				file.delete();
			} else {
				file.createNewFile();
			}
			HttpResponse response = httpclient.execute(httppost);
			int SERVER_STATUS = response.getStatusLine().getStatusCode();
			// Any status other than 200 sends DL_TARGET_ERROR and returns false without writing
			// the body.
			if (SERVER_STATUS != HttpStatus.SC_OK) {
				sendMsg(handler, DL_TARGET_ERROR);
				complete = false;
			} else {

				FileOutputStream output = null;
				InputStream in = null;
				try {
					sendMsg(handler, START_DL);
					output = new FileOutputStream(file);

					in = response.getEntity().getContent();
					byte[] buffer = new byte[2048];
					int length;

					while ((length = in.read(buffer)) != -1) {
						output.write(buffer, 0, length);
					}
				} finally {
					if(output != null){
						try{
							output.flush();
							output.close();
						}catch(Exception e){
							GaiaLogUtil.d(e.getMessage());
						}
					}
					if (in != null) {
						try{
							in.close();
						}catch(Exception e){
							GaiaLogUtil.d(e.getMessage());
						}
					}
				}
			}

		} catch (Exception e) {
			// An exception after START_DL means the handler receives both START_DL and
			// DLING_ERROR.
			GaiaLogUtil.e(InstallUtils.class + e.getMessage());
			sendMsg(handler, DLING_ERROR);
			complete = false;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return complete;
	}

	/**
	 * With "app.apk" and "-", the method scans files matching app-N.apk and counts "app.apk"
	 * itself as N = 0. If app.apk and app-2.apk are present, the result is "app-3.apk"; with only
	 * app.apk it is "app-1.apk"; with neither it stays "app.apk". The default name must contain a
	 * "." or the substring calls throw.
	 */
	private static String getAppName(String path, String appNameDefault,String watchStr) {
		String newAppName = appNameDefault;

	    String nameStr = appNameDefault.substring(0,appNameDefault.lastIndexOf(".")) ;
	    String extenStr =  appNameDefault.substring(appNameDefault.lastIndexOf(".")) ;

	    String comStr = "^"+Pattern.quote(nameStr)+ watchStr + "(\\d*)" + Pattern.quote(extenStr);

		File f = new File(path);
		String[] fileList = f.list();

		int maxVersion = -1;

		if(fileList != null && fileList.length>0){
			for (String str : fileList) {

				Pattern p = Pattern.compile(comStr);
				Matcher m = p.matcher(str);

				if (m.find()) {
					String matchedName = m.group();
					// The number is the matched name with its extension cut off and the base name
					// plus separator removed, so "app-2.apk" gives "2".
					String versionStr = matchedName.substring(0, matchedName.lastIndexOf("."))
									.replace(nameStr + watchStr, "");
					int tempVersion = Integer.parseInt(versionStr);

					if(tempVersion > maxVersion){
						maxVersion = tempVersion;
					}

				}else if(str.equals(appNameDefault)){
					int tempVersion = 0;
					if(tempVersion > maxVersion){
						maxVersion = tempVersion;
					}
				}
			}

		}

		if(maxVersion>=0){
			newAppName = nameStr + watchStr + (maxVersion+1) + extenStr;
		}

		return newAppName;
	}

	private static void sendMsg(Handler handler, int flag) {
		// A null handler simply receives no progress messages.
		if (handler != null) {
			Message message = Message.obtain(handler, flag);
			handler.sendMessage(message);
		}
	}
}
