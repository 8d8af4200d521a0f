package com.tellelio.gaia.android.sdk.util;

import android.util.Log;

import com.tellelio.gaia.android.exception.GaiaSdkException;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

/**
 * Log Utility for SDK.
 */
public class GaiaLogUtil {

	public static final String DEFULT_TAG = "GaiaSDK_" + GaiaFactory.getGaia().getVersion();


	//////////////////////////////////////////////////////////////////////////////
	///
	///	Debug log
	///
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Output a debug log with the DEFULT_TAG.
	 * If it is not a debug mode, it does not put out.
	 *
	 * @param strMessage Log message
	 */
	public static void d(String strMessage)
	{
		if (GaiaModeUtil._isDebugMode())
		{
			Log.d(DEFULT_TAG, strMessage);
		}
	}


	/**
	 * Output a debug log with the DEFULT_TAG, prefixed by strTag.
	 * If it is not a debug mode, it does not put out.
	 *
	 * @param strTag Log tag
	 * @param strMessage Log message
	 */
	public static void d(String strTag, String strMessage)
	{
		d("[" + strTag + "]" + strMessage);
	}


	/**
	 * Output a debug log with the DEFULT_TAG.
	 * If it is not a debug mode, it does not put out.
	 *
	 * @param gsE Exception object
	 */
	public static void d(GaiaSdkException gsE)
	{
		d(gsE._getErrorCode() + " " + gsE.getMessage());
	}


	/**
	 * Output a debug log for a Exception.
	 */
	public static void d(String strTag, GaiaSdkException gsE)
	{
		d("[" + strTag + "]" + gsE._getErrorCode() + " " + gsE.getMessage());
	}



	//////////////////////////////////////////////////////////////////////////////
	///
	///	Information log
	///
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Output a information log with the DEFULT_TAG.
	 *
	 * @param strMessage Log message
	 */
	public static void i(String strMessage)
	{
		Log.i(DEFULT_TAG, strMessage);
	}


	/**
	 * Output a information log with the DEFULT_TAG, prefixed by strTag(User Define).
	 *
	 * @param strTag Log tag
	 * @param strMessage Log message
	 */
	public static void i(String strTag, String strMessage)
	{
		i("[" + strTag + "]" + strMessage);
	}


	/**
	 * Output a information log with the DEFULT_TAG.
	 *
	 * @param gsE Exception object.
	 */
	public static void i(GaiaSdkException gsE)
	{
		i(gsE._getErrorCode() + " " + gsE.getMessage());
	}


	/**
	 * Output a information log with the DEFULT_TAG, prefixed by strTag(User Define).
	 *
	 * @param strTag Log tag.
	 * @param gsE Exception object.
	 */
	public static void i(String strTag, GaiaSdkException gsE)
	{
		i("[" + strTag + "]" + gsE._getErrorCode() + " " + gsE.getMessage());
	}


	//////////////////////////////////////////////////////////////////////////////
	///
	///	Error log
	///
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Output a error log with the DEFULT_TAG.
	 *
	 * @param strMessage Log message
	 */
	public static void e(String strMessage)
	{
		Log.e(DEFULT_TAG, strMessage);
	}


	/**
	 * Output a error log with the DEFULT_TAG, prefixed by strTag(User Define).
	 *
	 * @param strTag Log tag
	 * @param strMessage Log message
	 */
	public static void e(String strTag, String strMessage)
	{
		e("[" + strTag + "]" + strMessage);
	}


	/**
	 * Output a error log with the DEFULT_TAG.
	 *
	 * @param gsE Exception object.
	 */
	public static void e(GaiaSdkException gsE)
	{
		e(gsE._getErrorCode() + " " + gsE.getMessage());
	}


	/**
	 * Output a error log with the DEFULT_TAG, prefixed by strTag(User Define).
	 *
	 * @param strTag Log tag.
	 * @param gsE Exception object.
	 */
	public static void e(String strTag, GaiaSdkException gsE)
	{
		e("[" + strTag + "]" + gsE._getErrorCode() + " " + gsE.getMessage());
	}
}
