/*
 * Looks up configuration strings for the running environment and platform. One instance is created
 * when the class loads and captures the environment from Gaia at that moment. _getString then
 * chooses a GaiaConstants map by environment ("production" or "sandbox") and by the first matching
 * platform check in GaiaUtil, and returns the map's value for the id.
 */
package com.tellelio.gaia.android.sdk.util;

import android.content.res.Resources;

import com.tellelio.gaia.android.constants.GaiaConstants;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

/**
 * Resource Management.
 */
public class GaiaResourceManager {

    //////////////////////////////////////////////////////////////////////////////////////////
    ///
    ///    Field
    ///
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Singleton instance
     */
    private static GaiaResourceManager instance;


	/**
	 * For timing of acquisition
	 */
    static
    {
    	// Runs when the class loads, so GaiaFactory.getGaia() must already return a configured
    	// Gaia at that point.
    	instance = new GaiaResourceManager();
    }
	

    /**
     *  Story Environment
     */
    private String environment;



    //////////////////////////////////////////////////////////////////////////////////////////
    ///
    ///    Construction
    ///
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    private GaiaResourceManager()
    {
    	Gaia gaia = GaiaFactory.getGaia();
    	 // The environment is read once here; later changes to Gaia's environment are not seen by
    	 // this instance.
    	 this.environment = gaia.getEnvironment();
    }


    /**
     * Constructor
     */
    private GaiaResourceManager(Resources res, String environment)
    {
        this.environment = environment;
    }



    //////////////////////////////////////////////////////////////////////////////////////////
    ///
    ///    Method
    ///
    //////////////////////////////////////////////////////////////////////////////////////////
    /**
     *  Singleton instance
     */
    static public GaiaResourceManager _getInstance( )
    {
        return instance;
    }

    /**
     * Acquisition of a string
     *
     *  @param id String identifier
     *  @return string String that you want to acquire
     */
    public String _getString(String id)
    {
    	String ret = null;
    	// environment must be non-null; the match is exact and case-sensitive, and any other value
    	// leaves ret null.
    	if (environment.equals("production")) {
    		// The checks run in order and the first one that passes picks the map, so the order
    		// matters if more than one platform check is true.
    		if(GaiaUtil._isEntagPlatform(GaiaFactory.getGaia())) {
    			ret = GaiaConstants.ENTAGJP_PRODUCTION.get(id);
    		} else if (GaiaUtil._isYamadaPlatform(GaiaFactory.getGaia())) {
    			ret = GaiaConstants.YAMADA_PRODUCTION.get(id);
    		} else if (GaiaUtil._isJibeEntagComPlatform(GaiaFactory.getGaia())) {
        		ret = GaiaConstants.JIBEENTAGCOM_PRODUCTION.get(id);
    		} else if (GaiaUtil._isSMPPlatform(GaiaFactory.getGaia())) {
        		ret = GaiaConstants.SMP_PRODUCTION.get(id);
    		} else if (GaiaUtil._isEntagComPlatform(GaiaFactory.getGaia())) {
        		ret = GaiaConstants.ENTAGCOM_PRODUCTION.get(id);
    		}
    	}
    	else if (environment.equals("sandbox")) {
    		if(GaiaUtil._isEntagPlatform(GaiaFactory.getGaia())) {
    			ret = GaiaConstants.ENTAGJP_SANDBOX.get(id);
    		} else if (GaiaUtil._isYamadaPlatform(GaiaFactory.getGaia())) {
    			ret = GaiaConstants.YAMADA_SANDBOX.get(id);
    		} else if (GaiaUtil._isJibeEntagComPlatform(GaiaFactory.getGaia())) {
        		ret = GaiaConstants.JIBEENTAGCOM_SANDBOX.get(id);
    		} else if (GaiaUtil._isSMPPlatform(GaiaFactory.getGaia())) {
        		ret = GaiaConstants.SMP_SANDBOX.get(id);
    		} else if (GaiaUtil._isEntagComPlatform(GaiaFactory.getGaia())) {
        		ret = GaiaConstants.ENTAGCOM_SANDBOX.get(id);
    		}
    	}
        // Null when the environment or platform matched nothing, or when the chosen map has no
        // entry for id.
        return ret;
    }
}
