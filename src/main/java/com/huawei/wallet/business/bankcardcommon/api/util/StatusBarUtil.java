/*
 * Adjusts the status bar, navigation bar and action bar of an Activity depending on the API level.
 * setTranslucentStatus records the window's current status bar color in the static
 * originalStatusBarColor. applyActionBarStyle later paints the action bar with that color and
 * restores the status bar to it, so it must run after setTranslucentStatus; before that the field
 * holds 0. On API 28 and above the action bar view is found through an id read by reflection from
 * an internal resource class, and below that through Activity.getActionBar.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class StatusBarUtil {
    private static final String TAG = "StatusBarUtil";
    /**
     * Shared by all activities; each setTranslucentStatus call on API 21 and above overwrites it.
     */
    private static int originalStatusBarColor = 0;

    private StatusBarUtil() {
    }

    @TargetApi(19)
    public static void setTranslucentStatus(Activity activity, boolean darkFont) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            originalStatusBarColor = window.getStatusBarColor();
            decorView.setSystemUiVisibility(9472);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!darkFont) {
                window.setStatusBarColor(16777215);
            } else {
                setDarkStatusColor(window);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window2 = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = window2.getAttributes();
            localLayoutParams.flags |= 67108864;
            window2.setAttributes(localLayoutParams);
        } else {
            LogC.i(TAG, "StatusBarUtil setTranslucentStatus ", false);
        }
    }

    /**
     * Sets a transparent status bar and a fixed navigation bar color on API 21 and above, or a
     * window flag on 19 and 20, then sets the system UI visibility. setSystemUiVisibility replaces
     * the whole value rather than adding to it, so this supersedes the flags setTranslucentStatus
     * applied just before.
     */
    private static void setDarkStatusColor(Window window) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(-16777216);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(134217728, 134217728);
        } else {
            LogC.i(TAG, "StatusBarUtil setDarkStatusColor ", false);
        }
        window.getDecorView().setSystemUiVisibility(1280);
    }

    /**
     * Sets fitsSystemWindows on the first child of the view found by the fixed id, and only when
     * that child is a ViewGroup. An empty container or an API below 19 leaves everything
     * unchanged.
     */
    public static void setContentFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup contentView = (ViewGroup) activity.findViewById(16908290);
            if (contentView.getChildCount() > 0) {
                View rootView = contentView.getChildAt(0);
                if (rootView instanceof ViewGroup) {
                    ((ViewGroup) rootView).setFitsSystemWindows(fitSystemWindows);
                }
            }
        }
    }

    /**
     * The home-as-up and status-bar-color steps need getActionBar to be non-null. When it is null,
     * only the API 28 background step can still run, and it is followed by a log.
     */
    public static void applyActionBarStyle(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            View actionBarView = activity.findViewById(getReflectedIntField("com.android.internal.R$id", "action_bar"));
            if (actionBarView != null) {
                actionBarView.setBackground(new ColorDrawable(originalStatusBarColor));
            }
        } else if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(originalStatusBarColor));
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogC.d(TAG, "StatusBarUtil setStatusBarColor " + originalStatusBarColor, false);
                activity.getWindow().setStatusBarColor(originalStatusBarColor);
                return;
            }
            return;
        }
        LogC.i(TAG, "StatusBarUtil actionbar is null", false);
    }

    /**
     * Reads a public static int field by reflection, such as the internal action_bar id. Each of
     * the four caught failures logs and returns -1, which is View.NO_ID. findViewById then yields
     * null in the callers, and their null checks skip the styling.
     */
    private static int getReflectedIntField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getField(fieldName);
            AccessController.doPrivileged(new PrivilegedAction<Void>() {
                @Override
                public Void run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            return field.getInt(null);
        } catch (NoSuchFieldException ex) {
            LogC.e(TAG, "StaturBarUtil getReflactField NoSuchFieldException:" + ex, false);
            return -1;
        } catch (SecurityException ex2) {
            LogC.e(TAG, "StaturBarUtil getReflactField SecurityException:" + ex2, false);
            return -1;
        } catch (IllegalAccessException ex3) {
            LogC.e(TAG, "StaturBarUtil getReflactField IllegalAccessException:" + ex3, false);
            return -1;
        } catch (ClassNotFoundException ex4) {
            LogC.e(TAG, "StaturBarUtil getReflactField ClassNotFoundException:" + ex4, false);
            return -1;
        }
    }

    /**
     * Sets the action bar background to color 0, which has zero alpha, using the same API 28 split
     * as applyActionBarStyle; originalStatusBarColor is not touched.
     */
    public static void makeActionBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            View actionBarView = activity.findViewById(getReflectedIntField("com.android.internal.R$id", "action_bar"));
            if (actionBarView != null) {
                actionBarView.setBackground(new ColorDrawable(0));
            }
        } else {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }
}
