package com.qualefen.itembox.sdk.commons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualefen.itembox.sdk.commons.logging.ItemboxSdkLog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system utility.
 */
public class SystemUtils {

    /** invalid version code. */
    public static final int INVALID_VERSION_CODE = -1;

    /** default locale. */
    private static final Locale DEFAULT_LOCALE = Locale.JAPAN;

    /** default timezone. */
    private static final String DEFAULT_TIMEZONE = "JST";

    /** default timestamp format. */
    private static final String DEFAULT_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * check if online.
     * @param context context
     * @return isOnline
     */
    public static boolean isOnline(Context context) {

        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        return info != null && info.isConnected();

    }

    /**
     * get internal memory available space.
     * @return available size
     */
    @SuppressWarnings("deprecation")
    public static long getInternalMemoryAvailableSpaceSize() {
        long size;

        File internalMemPath = Environment.getDataDirectory();
        if (internalMemPath != null) {
            StatFs stat = new StatFs(internalMemPath.getPath());

            // Both factors are widened to long before multiplying so the product cannot overflow
            // int. For example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes,
            // which is above the int maximum. The result is -1 when there is no data directory.
            size = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        } else {
            size = -1;
        }

        return size;
    }

    /**
     * Total bytes of the data partition, or -1 when there is no data directory. The long casts
     * guard against int overflow in the same way as the available-space method.
     */
    @SuppressWarnings("deprecation")
    public static long getInternalMemoryTotalSize() {
        long size;

        File internalMemPath = Environment.getDataDirectory();
        if (internalMemPath != null) {
            StatFs stat = new StatFs(internalMemPath.getPath());

            size = (long)stat.getBlockSize() * (long)stat.getBlockCount();
        } else {
            size = -1;
        }

        return size;
    }

    /**
     * get version code.
     * @param context context
     * @return version code / -1 error
     */
    public static int getVersionCode(Context context) {
        int versionCode;
        try {
            // Looks up this app's own package, so the NameNotFoundException branch yields
            // INVALID_VERSION_CODE (-1).
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ItemboxSdkLog.error("not found target package.", e);
            versionCode = INVALID_VERSION_CODE;
        }
        return versionCode;
    }

    /**
     * get WindowManager Display.
     * @param context context
     * @return Display
     */
    public static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * get Meta Data Bundle.
     * @param context context.
     * @return Bundle
     */
    public static Bundle getMetaDataBundle(Context context) {
        Bundle bundle;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so callers must handle
            // null here as well as on lookup failure.
            bundle = appInfo.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            ItemboxSdkLog.error("not found ApplicationInfo", e);
            bundle = null;
        }
        return bundle;
    }

    /**
     * get installed applications.
     * @param context context
     * @return installed applications list.
     */
    public static List<ApplicationInfo> getInstalledApplications(Context context) {

        PackageManager manager = context.getPackageManager();
        return manager.getInstalledApplications(PackageManager.GET_META_DATA);
    }

    /**
     * @param url Domain
     * @param cookieStr Cookie
     */
    public static void setWebViewCookie(String url, String cookieStr) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookieStr);
         // Flushes the cookie just set to persistent storage right away.
         CookieSyncManager.getInstance().sync();
    }
    /**
     * Delete cookie
     */
    public static void removeWebViewSessionCookie(){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * get desired information from a cookie
     * @param url domain
     * @param name desired key name
     * @return cookie Value
     */
    public static String getWebViewCookieValue(String url, String name) {
        String result = null;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        if (cookieStr != null) {
            // The name is matched whole, at the start or after "; ". Because the leading .* is
            // greedy, the last occurrence wins, and the value runs to the next ';'. For example,
            // "a=1; b=2" with name "b" gives "2", and "b=2; ab=1" with name "b" gives "2" too.
            Pattern p = Pattern.compile(String.format("(?:.*; )?%s=([^;]+).*", Pattern.quote(name)));
            Matcher m = p.matcher(cookieStr);
            if (m.matches()) {
                result = m.group(1);
            }
        }
        return result;
    }

    /**
     * Returns the raw cookie header for the url, or null when it has none.
     */
    public static String getWebViewAllCookie(String url) {
        String cookie;
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        if (cookieStr == null) {
            cookie = null;
        } else {
            cookie = cookieStr;
        }
        return cookie;
    }

    /**
     * convert a String to a map.
     * @param json json.
     * @return map.
     */
    public static Map<String, Object> getJsonMap(String json) {

        Map<String, Object> result = null;
        // Null or empty input returns null, and so does unparsable JSON.
        if (json == null || json.length() <= 0) {
            return result;
        }

        try {
            JSONObject root = new JSONObject(json);
            // The root is a JSONObject, so the conversion always yields a Map here.
            result = (Map<String, Object>) convertJsonToObject(root);
        } catch (JSONException e) {
            ItemboxSdkLog.error(ItemboxSystemUtils.class, "getJsonMap error", e);
        }
        return result;
    }

    /**
     * convert json object.
     * @param obj json object.
     * @return convert destination object.
     * @throws JSONException error
     */
    private static Object convertJsonToObject(Object obj) throws JSONException {

        // Strings, numbers and booleans are kept, and arrays and objects are converted
        // recursively. Any other value, including JSONObject.NULL, becomes null.
        Object destObj = null;

        if (obj == null) {
            destObj = null;
        } else if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
            destObj = obj;
        } else if (obj instanceof JSONArray) {

            JSONArray json = (JSONArray) obj;
            List<Object> list = new ArrayList<Object>();

            for (int i = 0; i < json.length(); i++) {
                list.add(SystemUtils.convertJsonToObject(json.get(i)));
            }
            destObj = list;

        } else if (obj instanceof JSONObject) {

            JSONObject json = (JSONObject) obj;
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> itr = json.keys();

            while (itr.hasNext()) {
                String key = itr.next();
                map.put(key, SystemUtils.convertJsonToObject(json.get(key)));
            }

            destObj = map;
        }

        return destObj;
    }

    /**
     * Get UserAgent
     * @param context context
     * @return UserAgent
     */
    public static String getUserAgentFromWebView(Context context) {
        String userAgent = "";
        // A WebView can only be built on a thread with a Looper. Without one, an empty string is
        // returned.
        if (Looper.myLooper() != null) {
            WebView webView = new WebView(context);
            WebSettings webSetting = webView.getSettings();
            userAgent = webSetting.getUserAgentString();
        }
        return userAgent;
    }

    public static String getCurrentTimestamp() {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. The
        // output is 17 digits, from year down to milliseconds. A Date has no zone, so the digits
        // follow this formatter's zone, which is the device default.
        DateFormat df = new SimpleDateFormat(DEFAULT_TIMESTAMP_FORMAT, DEFAULT_LOCALE);
        String timestamp = df.format(SystemUtils.getCurrentTime());
        return timestamp;
    }

    public static Date getCurrentTime() {
        // The calendar's zone and locale do not change the instant returned, so this is the
        // current time.
        return Calendar.getInstance(TimeZone.getTimeZone(DEFAULT_TIMEZONE), DEFAULT_LOCALE).getTime();
    }
}
