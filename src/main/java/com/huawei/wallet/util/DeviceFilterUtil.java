/*
 * Device and theme helpers for the main screen. isPalLandscape is true only for a fixed brand,
 * compared case-insensitively, together with one of two fixed model prefixes; nothing here reads
 * the screen orientation. refreshNavigationBarColor picks one of two color resources for the
 * navigation bar from BaseActionBarUtil.isDarkTheme, and only logs when the activity is null.
 * isTriFoldDevice forwards to RomUtil.
 */
package com.huawei.wallet.util;

import android.os.Build;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

public class DeviceFilterUtil {
    public static final String TAG = "DeviceFilterUtil";

    public static boolean isPalLandscape() {
        if (!"HUAWEI".equalsIgnoreCase(Build.BRAND)) {
            return false;
        }
        String model = Build.MODEL;
        if (!model.startsWith("DHF-") && !model.startsWith("PAL-")) {
            return false;
        }
        LogC.info(TAG, "checkPLALandScape isPALPhone && landScape");
        return true;
    }

    public static void refreshNavigationBarColor(MainActivity mainActivity) {
        if (mainActivity == null) {
            LogC.errorWithFlagRaw(TAG, "refreshNavigationBarColor activity is null", false);
        } else if (BaseActionBarUtil.isDarkTheme(mainActivity)) {
            mainActivity.getWindow().setNavigationBarColor(mainActivity.getResources().getColor(R.color.hwbottomnavigationview_bg));
            LogC.info(TAG, "refreshNavigationBarColor getDarkTheme");
        } else {
            mainActivity.getWindow().setNavigationBarColor(mainActivity.getResources().getColor(R.color.emui_color_subbg));
            LogC.info(TAG, "refreshNavigationBarColor getNormalTheme");
        }
    }

    /**
     * The fold devices that the fold-screen property marks (RomUtil.isBaliDevice) open to a large
     * screen and take the large-screen layout.
     */
    public static boolean isTriFoldDevice() { return RomUtil.isBaliDevice(); }
}
