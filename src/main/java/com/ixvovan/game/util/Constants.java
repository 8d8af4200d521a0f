/*
 * Log tag, download-decision codes and obb folder paths shared by the obb download code.
 */
package com.ixvovan.game.util;

import java.io.File;

public class Constants {
    public static final String LOG_TAG = "OBB";

    //当前不需要下载
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    //检查lvl
    public static final int LVL_CHECK_REQUIRED = 1;
    //需要下载
    public static final int DOWNLOAD_REQUIRED = 2;
    //obb路径
    public static final String OBB_FOLDER = "Android/obb";
    /**
     * Wrapped in separators so a storage root and a package name join it directly.
     */
    public static final String EXP_PATH =
            File.separator + "Android" + File.separator + "obb" + File.separator;
}
