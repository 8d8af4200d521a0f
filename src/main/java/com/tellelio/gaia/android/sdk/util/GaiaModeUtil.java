package com.tellelio.gaia.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Start up mode utlity.
 */
public class GaiaModeUtil {


	/**
     *   Debug mode.
     */
    private static boolean debuggable = false;

	/**
     *  Initialization.
     */
    private static boolean initialized = false;


	/**
	 * Initialize
	 *
	 * @param context
	 */
	public static void _initialize(Context context)
	{
        if (!initialized)
        {
        	initialized = true;
        	PackageManager pm = context.getPackageManager();
        	ApplicationInfo ai;
	        try
	        {
	            ai = pm.getApplicationInfo(context.getPackageName(), 0);
	        }
	        catch (PackageManager.NameNotFoundException e)
	        {
	            debuggable = false;
	            return;
	        }
	        if (ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE)
	        {
	        	debuggable = true;
	        }
	        else
	        {
	        	debuggable = false;
	        }
        }
	}


    /**
     *  This return value lets you know that whether this is debug or not.
     *
     *  @return Is this debug?
     */
    public static boolean _isDebugMode( )
    {
    	return debuggable;
    }
}
