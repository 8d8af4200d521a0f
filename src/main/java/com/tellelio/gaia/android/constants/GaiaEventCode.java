/*
 * Integer codes that identify SDK events such as login outcomes, toast display and window closing.
 */
package com.tellelio.gaia.android.constants;

public class GaiaEventCode 
{
    public static final int GAIA_LOGIN_FAILED = 1;
    public static final int GAIA_LOGIN_SUCCESS = 2;
    public static final int GAIA_TOAST_COOKED = 12;
    public static final int GAIA_WINDOW_CLOSE = 11;

}
