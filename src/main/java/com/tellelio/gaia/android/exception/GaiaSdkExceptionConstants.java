/*
 * Values that fill the level letter, platform and library fields of GaiaSdkException and its
 * formatted error code.
 */
package com.tellelio.gaia.android.exception;

public abstract interface GaiaSdkExceptionConstants
{
    public static final String LV_DEBUG = "D";
    public static final String LV_ERROR = "E";
    public static final String LV_INFO = "I";
    public static final String LV_WARN = "W";
    public static final int LIB_GAIA = 0;
    public static final int LIB_JIBE = 1;
    public static final int PF_COMMON = 0;
    public static final int PF_ENTAG = 1;
    public static final int PF_SGN = 2;
    public static final int PF_SMP = 3;
}
