package com.tellelio.gaia.android.sdk.util;

import com.tellelio.gaia.android.exception.GaiaExceptionCode;
import com.tellelio.gaia.android.exception.GaiaSdkException;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

/**
 *  Resource ID management class.
 */
public abstract class GaiaResourceIDManager {

    //////////////////////////////////////////////////////////////////////////////////////////
    ///
    ///    Field
    ///
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Singleton Instance
     */
    private static GaiaResourceIDManager instance = null;

	/**
	 *  Environment ID(Sandbox/Production etc)
	 */
	private int mEnvironment;

	/**
	 *  Site ID
	 */
    private int mApplicationId;

    /**
     *  Full Site Name
     */
    private int mApplicationFullName;

    /**
     *  Logo(Companywide)
     */
    private int mGaiaLogo;


    /**
     *  Logo(Small)
     */
    private int mGaiaLogoS;


    /**
     *  Game Icon
     */
    private int mGaiaGame;

    /**
     *  Game Icon Dimension
     */
    private int mGaiaGameDim;


    /**
     *  Menu Icon
     */
    private int mGaiaMenu;

    /**
     *  Menu Icon Dimension
     */
    private int mGaiaMenuDim;

    /**
     *  Toolbar Manager Icon
     */
    private int mGaiaBar;

    /**
     * default web view menu back resource.
     */
    private int mMenuBack;

    /**
     * default web view menu close resource.
     */
    private int mMenuClose;

    /**
     * default web view menu my game resource.
     */
    private int mMenuMygame;

    /**
     * default web view menu refresh resource.
     */
    private int mMenuRefresh;

    /**
     * default web view header resource.
     */
    private int mGaiaHeader;


    /**
     *  Close Button
     */
    private int mGaiaClose;

    /**
     *  Close Button Dimension
     */
    private int mGaiaCloseDim;


    //////////////////////////////////////////////////////////////////////////////////////////
    ///
    ///    Construction
    ///
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     *    constructor
     */
    public GaiaResourceIDManager() {};


    /**
     * over ride for each managers.
     * @param applicationSiteId
     */
    public abstract void _setApplicationSiteID(int applicationSiteId);


    /**
     * over ride for each managers.
     */
    public abstract int _getApplicationSiteID();


    //////////////////////////////////////////////////////////////////////////////////////////
    ///
    ///    Method
    ///
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return Singleton Instance
     */
    public static GaiaResourceIDManager _getInstance()
    {
    	if (null != instance) {
    		return instance;
    	}

    	Gaia gaia = GaiaFactory.getGaia();
        //create new instance
        try {
            try {
            	if(GaiaUtil._isEntagPlatform(gaia)) {
					instance = (GaiaResourceIDManager) Class.forName("com.tellelio.gaia.android.platform.entagjp.sdk.util.GaiaEntagJpResourceIDManager").newInstance();
				} else if (GaiaUtil._isYamadaPlatform(gaia)) {
					instance = (GaiaResourceIDManager) Class.forName("com.tellelio.gaia.android.platform.yamada.sdk.util.GaiaYamadaResourceIDManager").newInstance();
				} else if (GaiaUtil._isJibeEntagComPlatform(gaia)) {
			        instance = (GaiaResourceIDManager) Class.forName("com.tellelio.gaia.android.platform.jibeentagcom.sdk.util.GaiaJibeEntagComResourceIDManager").newInstance();
				} else if (GaiaUtil._isEntagComPlatform(gaia)) {
			        instance = (GaiaResourceIDManager) Class.forName("com.tellelio.gaia.android.platform.entagcom.sdk.util.GaiaEntagComResourceIDManager").newInstance();
				} else if (GaiaUtil._isSMPPlatform(gaia)) {
			        instance = (GaiaResourceIDManager) Class.forName("com.tellelio.gaia.android.platform.smp.sdk.util.GaiaSmpResourceIDManager").newInstance();
				}
            } catch(IllegalAccessException iaE) {
                throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, GaiaExceptionCode.ILLEGAL_ACCESS_EXCEPTION, iaE);
            } catch(InstantiationException iE) {
                throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, GaiaExceptionCode.INSTANTIATION_EXCEPTION, iE);
            } catch(ClassNotFoundException cnfE) {
                throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, GaiaExceptionCode.CLASS_NOT_FOUND_EXCEPTION, cnfE);
            }
        } catch(GaiaSdkException gsE) {
			GaiaLogUtil.d(gsE);
			instance = null;
        }

        return instance;
    }


    /**
     * @return Environment Id
     */
    public int _getEnvironment() {
        return mEnvironment;
    }


    /**
     * @param nEnvironment Set Environment ID
     */
    public void _setEnvironment(int nEnvironment) {
        this.mEnvironment = nEnvironment;
    }


    /**
     * @return Application ID
     */
    public int _getApplicationID() {
        return mApplicationId;
    }


    /**
     * @param  nApplicationId Set Application ID
     */
    public void _setApplicationID(int nApplicationId) {
        this.mApplicationId = nApplicationId;
    }


    /**
     * @return Application full name
     */
    public int _getApplicationFullName() {
        return mApplicationFullName;
    }


    /**
     * @param  nApplicationFullname Set ApplicationName
     */
    public void _setApplicationFullName(int nApplicationFullname) {
        this.mApplicationFullName = nApplicationFullname;
    }


    /**
     * @return Gaia Logo
     */
    public int _getGaiaLogo() {
        return mGaiaLogo;
    }


    /**
     * @param  nGaiaLogo Set Gaia Logo
     */
    public void _setGaiaLogo(int nGaiaLogo) {
        this.mGaiaLogo = nGaiaLogo;
    }


    /**
     * @return Gaia Logo(Small)
     */
    public int _getGaiaLogoS() {
        return mGaiaLogoS;
    }


    /**
     * @param  nGaiaLogoS Set Gaia Logo(Small)
     */
    public void _setGaiaLogoS(int nGaiaLogoS) {
        this.mGaiaLogoS = nGaiaLogoS;
    }


    /**
     * @return Gaia Game Icon
     */
    public int _getGaiaGame() {
        return mGaiaGame;
    }


    /**
     * @param  nGaiaGame Seet Gaia Game Icon
     */
    public void _setGaiaGame(int nGaiaGame) {
        this.mGaiaGame = nGaiaGame;
    }


    /**
     * @return Gaia Game Icon Dimension
     */
    public int _getGaiaGameDim() {
        return mGaiaGameDim;
    }


    /**
     * @param  nGaiaGameDim Set Gaia Game Icon Dimension
     */
    public void _setGaiaGameDim(int nGaiaGameDim) {
        this.mGaiaGameDim = nGaiaGameDim;
    }


    /**
     * @return Gaia Menu Icon
     */
    public int _getGaiaMenu() {
        return mGaiaMenu;
    }


    /**
     * @param  nGaiaMenu Set Gaia Menu Icon
     */
    public void _setGaiaMenu(int nGaiaMenu) {
        this.mGaiaMenu = nGaiaMenu;
    }


    /**
     * @return Gaia Menu Icon Dimension
     */
    public int _getGaiaMenuDim() {
        return mGaiaMenuDim;
    }


    /**
     * @param  nGaiaMenuDim Set Gaia Menu Icon Dimension
     */
    public void _setGaiaMenuDim(int nGaiaMenuDim) {
        this.mGaiaMenuDim = nGaiaMenuDim;
    }


    /**
     * @return Gaia Toolbar Manager Icon
     */
    public int _getGaiaBar() {
        return mGaiaBar;
    }


    /**
     * @param  nGaiaBar Set Gaia Toolbar Manager Icon
     */
    public void _setGaiaBar(int nGaiaBar) {
        this.mGaiaBar = nGaiaBar;
    }


    /**
     * @return Gaia Close Button
     */
    public int _getGaiaClose() {
        return mGaiaClose;
    }


    /**
     * @param  nGaiaClose Set Gaia Close Button
     */
    public void _setGaiaClose(int nGaiaClose) {
        this.mGaiaClose = nGaiaClose;
    }


    /**
     * @return Gaia Close Button Dimension
     */
    public int _getGaiaCloseDim() {
        return mGaiaCloseDim;
    }


    /**
     * @param  nGaiaCloseDim Set Gaia Close Button resource id.
     */
    public void _setGaiaCloseDim(int nGaiaCloseDim) {
        this.mGaiaCloseDim = nGaiaCloseDim;
    }


    /**
     * @return Gaia Header resource id.
     */
    public int _getGaiaHeader() {
        return mGaiaHeader;
    }


    /**
     * @param  mGaiaHeader Set Gaia Header resource id.
     */
    public void _setGaiaHeader(int mGaiaHeader) {
        this.mGaiaHeader = mGaiaHeader;
    }


    /**
     * default web view menu back resource.
     * @return mMenuBack : default web view menu back resource.
     */
    public int _getMenuBack() {
        return mMenuBack;
    }


    /**
     * set default web view menu back resource.
     * @param mMenuBack : default web view menu back resource.
     */
    public void _setMenuBack(int mMenuBack) {
        this.mMenuBack = mMenuBack;
    }


    /**
     * default web view menu close resource.
     * @return mMenuClose : default web view menu close resource.
     */

    public int _getMenuClose() {
        return mMenuClose;
    }


    /**
     * set default web view menu close resource.
     * @param mMenuClose : default web view menu close resource.
     */
    public void _setMenuClose(int mMenuClose) {
        this.mMenuClose = mMenuClose;
    }


    /**
     * default web view menu mygame resource.
     * @return mMenuMygame : default web view menu mygame resource.
     */

    public int _getMenuMygame() {
        return mMenuMygame;
    }


    /**
     * set default web view menu mygame resource.
     * @param mMenuMygame : default web view menu mygame resource.
     */
    public void _setMenuMygame(int mMenuMygame) {
        this.mMenuMygame = mMenuMygame;
    }


    /**
     * default web view menu refresh resource.
     * @return mMenuRefresh : default web view menu refresh resource.
     */

    public int _getMenuRefresh() {
        return mMenuRefresh;
    }


    /**
     * set default web view menu refresh resource.
     * @param mMenuRefresh : default web view menu refresh resource.
     */
    public void _setMenuRefresh(int mMenuRefresh) {
        this.mMenuRefresh = mMenuRefresh;
    }
}
