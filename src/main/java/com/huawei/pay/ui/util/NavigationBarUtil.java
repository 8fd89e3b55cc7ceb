/*
 * Two window helpers: one adds immersive and hide-navigation flags to the system UI visibility,
 * the other sets the navigation bar color and picks light or dark bar icons from the dark-mode
 * state.
 */
package com.huawei.pay.ui.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.wallet.util.BaseActionBarUtil;

public class NavigationBarUtil {

    public static void setFullScreenFlags(Window window) {
        if (window == null) {
            return;
        }
        int flags = window.getDecorView().getSystemUiVisibility();
        // OR-ing into the current flags keeps bits already set by other code.
        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setNavigationBarColor3(Activity activity, int navigationBarColor) {
        if (null == activity) {
            return;
        }
        boolean upM = !BaseActionBarUtil.isDarkMode(activity.getApplicationContext());
        // Without this flag the setNavigationBarColor call below has no effect on the bar.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Outside dark mode the light-navigation flag gives dark icons on a light bar; in dark
        // mode only that bit is cleared.
        if (upM) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            visibility &= (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
        // The ARGB color is passed as given, including colors whose alpha byte is 0x80 or higher,
        // for example 0xFF000000.
        activity.getWindow().setNavigationBarColor(navigationBarColor);
    }

}
