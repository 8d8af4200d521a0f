/*
 * Lazily creates one process-wide Gaia. It tries a fixed list of platform class names in order and
 * instantiates the first one the class loader can find, so the active platform depends on which
 * platform library is packaged with the app. The result is cached in a static field under the
 * class lock. If no class is present or instantiation fails, null is returned and the next call
 * searches again.
 */
package com.tellelio.gaia.android.sdk.base;

import com.tellelio.gaia.android.exception.GaiaExceptionCode;
import com.tellelio.gaia.android.exception.GaiaSdkException;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

public class GaiaFactory {
    private static Gaia instance = null;

    public static synchronized Gaia getGaia(){
        if(instance == null){
            // The order is a priority: if two of these classes are on the classpath, the earlier
            // one wins.
            String[] gaiaSdkClasses = {
                "com.tellelio.gaia.android.platform.yamada.sdk.GaiaYamada",
                "com.tellelio.gaia.android.platform.entagcom.sdk.GaiaEntagCom",
                "com.tellelio.gaia.android.platform.entagjp.sdk.GaiaEntagJp",
                "com.tellelio.gaia.android.platform.jibeentagcom.sdk.GaiaJibeEntagCom",
                "com.tellelio.gaia.android.platform.smp.sdk.GaiaSMP"
            };
            try{
                for(String className : gaiaSdkClasses){
                    Class<?> cls = null;

                    try {
                        // A missing class is expected here and only moves the search on to the
                        // next name.
                        cls = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                    }

                    if(cls!=null){
                        try {
                            // This needs an accessible no-argument constructor, and the break ends
                            // the search at the first class that loads.
                            instance = (Gaia)cls.newInstance();
                            break;
                        } catch (IllegalAccessException e) {
                            throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, GaiaExceptionCode.ILLEGAL_ACCESS_EXCEPTION, e);
                        } catch (InstantiationException e) {
                            throw new GaiaSdkException(GaiaSdkException.LV_ERROR, GaiaSdkException.PF_COMMON, GaiaSdkException.LIB_GAIA, GaiaExceptionCode.INSTANTIATION_EXCEPTION, e);
                        }
                    }
                }
            } catch (GaiaSdkException e) {
                // The failure is logged, not rethrown, so callers receive null and must handle it.
                GaiaLogUtil.e(e);
                instance = null;
            }
        }
        return instance;
    }

    private static void setGaia(Gaia gaia) {
        instance = gaia;
    }
}
