/*
 * Adjusts an activity's status bar, action bar and content layout: it makes the status bar draw
 * over the content, colors it, restores a saved color and switches icon tint. The static
 * statusBarColor is the shared state. setTranslucentStatusBar saves the window's current color
 * there, setStatusBarColor stores a chosen one, and applyStatusBarColor later paints the action
 * bar and status bar with it. Above O_MR1 the action bar is found as a view through an id read by
 * reflection. Older levels use the ActionBar object. Five methods are plain aliases for the same
 * steps.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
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
    /**
     * Platform dimen name for the status bar height; getStatusBarHeight passes the same literal to
     * getDimensionByName.
     */
    public static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    public static final String TAG = "StatusBarUtil";

    /**
     * Static, so one value is shared by every activity in the process. applyStatusBarColor paints
     * the last color saved by setTranslucentStatusBar or setStatusBarColor, and 0 until either
     * runs.
     */
    public static int statusBarColor;

    public static int getDimensionByName(Resources res, String resName) {
        // Looks the name up among the platform's own dimen resources. getIdentifier gives 0 for an
        // unknown name, so the method returns 0 instead of throwing.
        int identifier = res.getIdentifier(resName, "dimen", "android");
        if (identifier > 0) {
            return res.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Reads a public static int by class and field name. Any lookup or access failure is logged
     * and yields -1, which the action bar methods then pass straight to findViewById.
     */
    public static int getStaticIntField(String className, String fieldName) {
        int number = -1;
        try {
            Class<?> clientClass = Class.forName(className);
            final Field field = clientClass.getField(fieldName);
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            number = field.getInt(null);
        } catch (NoSuchFieldException exception) {
            LogC.warn(TAG, "StaturBarUtil getReflactField NoSuchFieldException", false);
        } catch (SecurityException exception2) {
            LogC.warn(TAG, "StaturBarUtil getReflactField SecurityException", false);
        } catch (IllegalAccessException exception3) {
            LogC.warn(TAG, "StaturBarUtil getReflactField IllegalAccessException", false);
        } catch (ClassNotFoundException exception4) {
            LogC.warn(TAG, "StaturBarUtil getReflactField ClassNotFoundException", false);
        }
        return number;
    }

    @TargetApi(19)
    public static void setTranslucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Saved before the color is changed below, so applyStatusBarColor can paint this earlier
        // color back later.
        statusBarColor = window.getStatusBarColor();
        // Replaces the whole visibility value with 9472 rather than adding to the existing flags.
        decorView.setSystemUiVisibility(9472);
        // The status bar color set next takes effect only with translucent status cleared and
        // system bar backgrounds drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // When hideStatusBarBackground is true, makeStatusBarTransparent runs, and its 1280
        // overwrites the 9472 set above.
        if (!hideStatusBarBackground) {
            window.setStatusBarColor(16777215);
        } else {
            makeStatusBarTransparent(window);
        }
    }

    /**
     * Can also be called alone with any window. The visibility value it sets replaces the decor
     * view's earlier flags, so call setStatusBarDarkIcon afterwards if icon tint matters.
     */
    public static void makeStatusBarTransparent(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(-16777216);
        window.getDecorView().setSystemUiVisibility(1280);
    }

    public static int getStatusBarHeight(Activity activity) {
        return getDimensionByName(activity.getResources(), "status_bar_height");
    }

    public static void setContentFitsSystemWindows(Activity activity, boolean isFitSystemWindows) {
        // Only the first child of the view with id 16908290 is changed, and only when it is a
        // ViewGroup; with no children nothing happens.
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(16908290);
        if (contentFrameLayout.getChildCount() > 0) {
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).setFitsSystemWindows(isFitSystemWindows);
            }
        }
    }

    public static void clearActionBarBackground(Activity activity) {
        // Above O_MR1 the action bar is looked up as a view. If it is not found, the method
        // returns without trying getActionBar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            View actionBarView = activity.findViewById(getStaticIntField("com.android.internal.R$id", "action_bar"));
            if (actionBarView != null) {
                actionBarView.setBackground(new ColorDrawable(0));
                return;
            }
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public static void applyStatusBarColor(Activity activity) {
        // Read before the branch because it also decides below whether the home buttons and the
        // status bar color are set at all.
        ActionBar actionBar = activity.getActionBar();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            View actionBarView = activity.findViewById(getStaticIntField("com.android.internal.R$id", "action_bar"));
            if (actionBarView != null) {
                actionBarView.setBackground(new ColorDrawable(statusBarColor));
            }
        } else if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(statusBarColor));
        }
        // Above O_MR1 the action bar view can be painted while getActionBar is null. In that case
        // the window's status bar color stays unchanged and only an info line is logged.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            LogC.debug(TAG, "StatusBarUtil setStatusBarColor " + statusBarColor, false);
            activity.getWindow().setStatusBarColor(statusBarColor);
            return;
        }
        LogC.info(TAG, "StatusBarUtil actionbar is null", false);
    }

    /**
     * Colors the status bar and keeps the color for applyStatusBarColor.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || activity.getWindow() == null) {
            LogC.info(TAG, "setStatusBarColor activity or window is null", false);
            return;
        }
        // Stored first so a later applyStatusBarColor repeats this color; a null activity or
        // window leaves the stored value unchanged.
        statusBarColor = color;
        activity.getWindow().setStatusBarColor(color);
    }

    // The names other pages call the same steps by.
    public static void setTranslucentStatus(Activity activity, boolean hideStatusBarBackground) {
        setTranslucentStatusBar(activity, hideStatusBarBackground);
    }

    public static void setStatusBarTranslucent(Activity activity, boolean hideStatusBarBackground) {
        setTranslucentStatusBar(activity, hideStatusBarBackground);
    }

    public static void setTranslucent(Activity activity, boolean hideStatusBarBackground) {
        setTranslucentStatusBar(activity, hideStatusBarBackground);
    }

    public static void setRootViewFitsSystemWindows(Activity activity, boolean isFitSystemWindows) {
        setContentFitsSystemWindows(activity, isFitSystemWindows);
    }

    public static void setActionBarTransparent(Activity activity) {
        clearActionBarBackground(activity);
    }

    /**
     * Dark status bar icons on a light page, light icons when isDarkMode is true. 8192 is
     * View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; the other visibility flags are kept.
     */
    public static void setStatusBarDarkIcon(Activity activity, boolean isDarkMode) {
        if (activity == null || activity.getWindow() == null) {
            LogC.info(TAG, "setStatusBarDarkIcon activity or window is null", false);
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Example: after makeStatusBarTransparent the flags are 1280. isDarkMode false gives 1280
        // | 8192 = 9472, and isDarkMode true gives 1280 again.
        decorView.setSystemUiVisibility(isDarkMode ? flags & ~8192 : flags | 8192);
    }
}
