/*
 * Converts between dp and px using the display density, and reads the platform's status bar height
 * by resource name. It also decides whether a navigation bar is shown. For that it first looks for
 * a navigation bar background view among the decor view's children. If none is found, it falls
 * back to a global setting.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class SystemBarUtils {
    /**
     * The system status bar has its own dimension.
     */
    private static final String WALLET_STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    public static final String KEY_NAVIGATION_BAR_STATUS = "navigationbar_is_min";

    /**
     * Adding 0.5 before the truncating cast rounds to nearest for positive values: 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dp2px(@NonNull Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in reverse: 100px at density 3 gives 33.33 + 0.5, truncated to 33dp.
     */
    public static int px2dp(Activity activity, float pxValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Looks up a dimen by name in the "android" package; an identifier of 0 means it was not
     * found, so 0 is returned instead of throwing.
     */
    public static int getInternalDimensionSize(Resources res, String key) {
        int sizeResource = res.getIdentifier(key, "dimen", "android");
        if (sizeResource > 0) {
            return res.getDimensionPixelSize(sizeResource);
        }
        return 0;
    }

    /**
     * get status bar Height
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        return getInternalDimensionSize(res, WALLET_STATUS_BAR_HEIGHT_RES_NAME);
    }

    /**
     * is navigation bar show
     */
    public static boolean isNavigationBarExist(Activity activity) {
        if (activity == null) {
            return false;
        }
        // check by Config.
        boolean isShowNavigationBarConfig =
                Settings.Global.getInt(activity.getContentResolver(), KEY_NAVIGATION_BAR_STATUS, 0) == 0;
        // check by get layout
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        // A child whose resource entry name is navigationBarBackground proves the bar is shown,
        // and that result wins over the setting.
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Views with NO_ID are skipped, since they have no resource entry name to look up.
                if (vp.getChildAt(i).getId() != View.NO_ID) {
                    if ("navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                        return true;
                    }
                }
            }
        }

        // If no such child is found, the setting decides: a value of 0, or an absent key which
        // defaults to 0, means the bar is shown.
        return isShowNavigationBarConfig;

    }
}
