/*
 * Helpers for the obb download flow: where the obb file lives, whether stored download markers
 * match this app version or the server, and display strings for speed, time and progress. Markers
 * are strings in the obb_download_flg preferences file. doesFileExist checks the current file
 * together with a per-version flag, while checkObbflg compares a stored marker with the obb
 * version the server reports. getLastVersion and getFileSize block on network calls.
 */
package com.ixvovan.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.hyron.game.common.Const;
import com.ixvovan.game.bean.LastVersion;
import com.beldatec.mi.R;
import com.tellelio.gaia.android.platform.entagjp.sdk.util.qualefen.Base64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SystemUtils 
{
	
	/**
	 * Returned by getVersionCode when the package lookup fails.
	 */
	public static final int INVALID_VERSION_CODE = -1;
	/**
	 * Cache for getFileSize, where -1 means not fetched. It is shared by every URL, so once set,
	 * every later call returns it whatever url is passed.
	 */
	public static int fileSize = -1;
    /**
     * 判断Obb文件是否已存在。
     * @param ctx
     * @return
     */
	public static boolean doesFileExist(Context ctx)
	{
		// True only when the current version's file exists and the preference flag<versionCode>
		// holds "1"; versionCode 12, for example, reads key flag12.
		File fileForNewFile = new File(generateSaveFileName(ctx));
		//检查obb文件是否存在
		if(fileForNewFile.exists()){
	   		//判断obb文件是否同当前文件相同
			String obbFlg = "flag"+SystemUtils.getVersionCode(ctx);
			String obbDownloadFlg = SystemUtils.getObbDownloadOverFlg(ctx,obbFlg);
	   		if("1".equals(obbDownloadFlg)){
	   			return true;
	   		}else{
	   			return false;
	   		}
		}else{
			return false;
		}
	}
	public static boolean checkObbflg(Context ctx) 
	{
		// A missing key reads as an empty string, not null, so it fails the comparison below
		// unless the server's value is also empty.
		String locobbuniqueflg = SystemUtils.getObbDownloadOverFlg(ctx,"obbuniqueflg");
		// A network call; a null answer makes the check false.
		LastVersion lastVersion = getLastVersion(ctx);
			boolean checkobbflg = false;
			System.out.println("本地obbflg:"+locobbuniqueflg);
			if(locobbuniqueflg!=null && lastVersion!=null && locobbuniqueflg.equals(lastVersion.obbVersionCode)){
				System.out.println("数据包和服务器端相同");
				checkobbflg = true;
			}else{
				checkobbflg = false;
			}
		return checkobbflg;
	}
	/**
	 * Asks the game server for its latest version.
	 * @return the server's answer, or null when there is none
	 */
	public static LastVersion getLastVersion(Context ctx)
	{
		String url = Const.SERVER_ADDRESS+ctx.getString(R.string.checkVersionAPI);
		int version = SystemUtils.getVersionCode(ctx);
		LastVersion lastVersion = null;
		// Example before Base64, for versionCode 12:
		// {"platformType":"<PLATFORM_CODE>","apkVer":"12"}. It is sent URL-encoded as the data
		// query parameter.
		String data="{\"platformType\":"+"\""+Const.PLATFORM_CODE+"\""+","+"\"apkVer\":"+"\""+version+"\"}";
			data =Base64.encodeBytes(data.getBytes());
			try {
				lastVersion =HttpUtil.GameApkUpdateCheck(url+"?data="+URLEncoder.encode(data, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return lastVersion;
	}
	/**
	 * 保存flag
	 */
	public static void setObbDownloadOverFlg(Context ctx,String key,String value){
		SharedPreferences userInfo = ctx.getSharedPreferences("obb_download_flg", 0);
		// commit writes synchronously, and its success result is ignored.
		userInfo.edit().putString(key, value).commit();
	}
	public static String getObbDownloadOverFlg(Context ctx,String key){
		SharedPreferences userInfo = ctx.getSharedPreferences("obb_download_flg", 0);
		return userInfo.getString(key, "");
	}

	public static int getFileSize(final String url) {
		int containFileSize = -1;
		// Only -1 triggers a fetch, so when the server reports no length (-1), the next call asks
		// again.
		if (fileSize != -1) {
			containFileSize = fileSize;
		} else {
			InputStream ism = null;
			try {
				URL sourceUrl = new URL(url);
				// 获取被下载文件的长度
				URLConnection conn = sourceUrl.openConnection();
				conn.connect();
				// The stream is never read, only closed in finally; the length comes from the
				// Content-Length header.
				ism = conn.getInputStream();
				
				fileSize = conn.getContentLength();
				containFileSize = fileSize; 
						
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (ism != null) {
						ism.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return containFileSize;

	} 
	public static String getSaveFilePath(Context ctx) {
		File root=Environment.getExternalStorageDirectory();
		// For example, root /storage/emulated/0 and package a.b give
		// /storage/emulated/0/Android/obb/a.b.
		return root.toString()+Constants.EXP_PATH+ctx.getPackageName();
	}

    /** Return the full path of the obb file for the current version
     * @param ctx the context
     * @return String path
     */
    public static String generateSaveFileName(Context ctx) {

        // For example, versionCode 12 and package a.b give main.12.a.b.obb inside the
        // getSaveFilePath folder.
        String filename = "main."+ String.valueOf(getVersionCode(ctx)) +"."+ ctx.getPackageName() + ".obb";
        String pathname=getSaveFilePath(ctx) + File.separator + filename;
        Log.e("tag", "fileName: "+filename);
        return pathname;
    }
	public static boolean isOnline(Context mContext) {
         ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo netInfo = cm.getActiveNetworkInfo();
         // No active network counts as offline.
         return netInfo == null ? false :netInfo.isConnected();
	}
	/**
	 * Get apk version
	 * @param ctx
	 * @return version
	 */
	public static int getVersionCode(Context ctx) {
		int ver = INVALID_VERSION_CODE;
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			// Stays INVALID_VERSION_CODE if the lookup fails, and that -1 then appears in file
			// names, flag keys and request payloads.
			ver = pi.versionCode;
				
		} catch (PackageManager.NameNotFoundException e) {}
		
		return ver;
	}
	/**
	 * get application id value
	 * @param ctx, name
	 * @return id value
	 */
	public static int getIdResource(Context ctx, String name) {
		// getIdentifier returns 0 when no resource has that name.
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}

	public static int getStringResource(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
	}
		
	public static int getLayoutResource(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
	}

    public static String getSpeedString(double msSpeed) //msSpeed down_data/time_difference
    {
    	// Treats msSpeed as bytes per millisecond: ×1000 gives per second and /1024 gives KB. For
    	// example, 512 becomes 500.00.
    	double kbSpeed = (msSpeed/1024)*1000;
    	return String.format("%.2f", kbSpeed);
    }

    public static String getTimeRemaining(long timeRemaining) 
    {
        String format = "mm:ss";
        // Up to one hour prints minutes:seconds, and longer spans print hours:minutes; 5400000 ms,
        // for example, gives 01:30.
        if (timeRemaining > 3600000L) format = "HH:mm";

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // SimpleDateFormat renders the value as a clock time in the default zone, so the raw
        // offset is subtracted first to show the span itself; 125000 ms, for example, gives 02:05.
        return sdf.format(new Date(timeRemaining - TimeZone.getDefault().getRawOffset()));
    }

    protected static final float BYTES_IN_MEGABYTES = 1024.0f * 1024.0f;

    public static String getDownloadProgressString(long overallProgress, long overallTotal) 
    {
    	String downloadProgress ;
    	// A zero total gives an empty string and an error log.
    	if (overallTotal ==0) 
    	{
    		downloadProgress = "";
    		Log.e(Constants.LOG_TAG, "Notification called when total is zero");
    	}
    	else 
    	{
    		// For example, 1572864 of 10485760 bytes gives 1.50MB /10.00MB. %.2f follows the
    		// default locale, so the decimal mark can be a comma.
    		downloadProgress = (String.format("%.2f", overallProgress / BYTES_IN_MEGABYTES)) + "MB" + " /";
    		downloadProgress += (String.format("%.2f", overallTotal / BYTES_IN_MEGABYTES)) + "MB";
    	}
    							        
       return downloadProgress;
    }
}
