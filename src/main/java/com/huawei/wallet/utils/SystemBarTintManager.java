package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Reads the sizes of the activity's system bars.
 */
public class SystemBarTintManager {
    private final SystemBarConfig config;

    public SystemBarTintManager(Activity activity) {
        this.config = new SystemBarConfig(activity);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /**
     * The navigation bar's height, 0 when the device shows none.
     */
    public static class SystemBarConfig {
        private final int navigationBarHeight;

        SystemBarConfig(Activity activity) {
            Resources resources = activity.getResources();
            int showId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasBar = showId > 0 && resources.getBoolean(showId);
            boolean portrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            int heightId = resources.getIdentifier(portrait ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            this.navigationBarHeight = hasBar && heightId > 0 ? resources.getDimensionPixelSize(heightId) : 0;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }
    }
}
