package com.huawei.petalpay;

import android.content.Context;
import android.content.res.Resources;

/**
 * Facts about the device's navigation bar, read from the framework's configuration.
 */
public final class NavigationBarHelper {
    public final NaviBarInfo naviBarInfo;

    public NavigationBarHelper(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        naviBarInfo = new NaviBarInfo(id != 0 && res.getBoolean(id));
    }

    public static final class NaviBarInfo {
        private final boolean hasBar;

        NaviBarInfo(boolean hasBar) {
            this.hasBar = hasBar;
        }

        public boolean hasNavigationBar() {
            return hasBar;
        }
    }
}
