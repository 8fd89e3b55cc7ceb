/*
 * Classifies the device from system and screen data so layout code can pick a sizing strategy.
 * isPad reads the build characteristics property. getScreenStatus compares the height-to-width
 * ratio and the dp height against fixed limits. isHuaweiMateX matches exact pixel sizes that
 * depend on orientation, and ViewUtils combines all three checks.
 */
package com.huawei.wallet.df.idcard.icrplugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.huawei.hms.framework.common.ReflectionUtils;
import com.huawei.wallet.commonbase.log.LogC;

public class UiUtils {
    public static final String logTag = UiUtils.class.getSimpleName();

    /**
     * getScreenStatus treats ratios strictly above this value as tall.
     */
    public static final float ASPECT_RATIO_THRESHOLD = 1.1428572f;

    /**
     * isHuaweiMateX requires width and height to equal exactly this pair of values, swapped
     * according to orientation.
     */
    public static final int MATE_X_SHORT_SIDE_PX = 2200;

    public static final int MATE_X_LONG_SIDE_PX = 2480;

    public static final int SCREEN_STATUS_NORMAL = 1;

    public static final int SCREEN_STATUS_TALL = 2;

    public static final int MIN_SCREEN_HEIGHT_DP = 400;

    public static boolean isPad() {
        // A reflection result that is not a String, including null, falls back to "default", which
        // contains no "tablet", so the device counts as not a pad.
        Object marketingNameObj = ReflectionUtils.invokeStaticMethod("android.os.SystemProperties", "get",
            new Class[] {String.class}, new Object[] {"ro.build.characteristics"});
        String marketingName;
        if (marketingNameObj instanceof String) {
            marketingName = (String) marketingNameObj;
        } else {
            marketingName = "default";
        }
        LogC.info(logTag, "marketingName：" + marketingName + "isPad:"
            + (marketingName.contains("tablet")));
        return marketingName.contains("tablet");
    }

    public static int getScreenStatus(Context context) {
        // Stays 0, matching neither named status, when either pixel dimension is not positive.
        int screenStatus = 0;
        if (context == null) {
            LogC.errorWithFlag(logTag, "context is null ", false);
            throw new IllegalArgumentException("getScreenStatus context is null");
        }
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        float screenHeightPx = displaymetrics.heightPixels;
        float screenWidthPx = displaymetrics.widthPixels;

        if (screenHeightPx > 0 && screenWidthPx > 0) {
            float aspectRatio = screenHeightPx / screenWidthPx;
            // For example, 2340 by 1080 gives about 2.17, above the threshold, so the status is
            // TALL. 2200 by 2480 gives about 0.89, so the status is NORMAL unless screenHeightDp
            // is under 400.
            if (Float.compare(aspectRatio, ASPECT_RATIO_THRESHOLD) > 0
                || context.getResources().getConfiguration().screenHeightDp < MIN_SCREEN_HEIGHT_DP) {
                screenStatus = SCREEN_STATUS_TALL;
            } else {
                screenStatus = SCREEN_STATUS_NORMAL;
            }
        }
        LogC.info(logTag, "getScreenStatus：" + screenStatus);
        return screenStatus;
    }

    public static boolean isHuaweiMateX(Boolean isLandScape, Integer width, Integer height, Context context) {
        boolean isMateX = false;
        if (context == null) {
            LogC.errorWithFlag(logTag, "context is null ", false);
            throw new IllegalArgumentException("getScreenStatus context is null");
        }
        // Landscape needs width 2480 and height 2200, and portrait the reverse; any other size
        // yields false.
        if (width > 0
            && height > 0
            && ((isLandScape && width == MATE_X_LONG_SIDE_PX && height == MATE_X_SHORT_SIDE_PX)
            || (!isLandScape && width == MATE_X_SHORT_SIDE_PX && height == MATE_X_LONG_SIDE_PX))) {
            isMateX = true;
        }
        LogC.info(logTag, "isHuaweiMateX: " + isMateX);
        return isMateX;
    }
}
