/*
 * Adjusts an activity's window and layout around the status bar. Status bar height comes from the
 * platform's dimension resource so layouts can pad for it. Both style methods set fixed system UI
 * visibility flags, clear the translucent status flag and ask the window to draw system bar
 * backgrounds, which setStatusBarColor needs in order to take effect. setStatusBarStyle picks its
 * flags and color by whether BaseActionBarUtil reports a dark theme. setContentFitsSystemWindows
 * sets the fits-system-windows flag on the first child of the content frame.
 */
package com.huawei.wallet.accesscard.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import android.view.WindowManager;
import androidx.core.content.ContextCompat;

import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusBarUtil {
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource is absent, so the height is then reported as
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void setContentFitsSystemWindows(Activity activity, boolean fitSystemWindow) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // With no child in the content frame nothing changes; only the first child is touched.
        if (contentView.getChildCount() > 0) {
            ViewGroup contentHost = (ViewGroup) contentView.getChildAt(0);
            if (contentHost != null) {
                contentHost.setFitsSystemWindows(fitSystemWindow);
            }
        }
    }

    @TargetApi(19)
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decocerView = window.getDecorView();
        decocerView.setSystemUiVisibility(9472);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(16777215);
    }

    @TargetApi(19)
    public static void setStatusBarStyle(Activity activity) {
        Window window = activity.getWindow();
        View decocerView = window.getDecorView();
        // The dark theme check runs once here and again for the color below, so both choices
        // follow the same answer unless the theme changes in between.
        decocerView.setSystemUiVisibility(BaseActionBarUtil.isDarkTheme(activity.getApplicationContext()) ? 1280 : 9472);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (BaseActionBarUtil.isDarkTheme(activity.getApplicationContext())) {
            window.setStatusBarColor(-16777216);
        } else {
            // In the light theme the status bar takes the app's subbackground color resource.
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.emui_color_subbg));
        }
    }

    /**
     * Kept only in source and declares no members, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }
}
