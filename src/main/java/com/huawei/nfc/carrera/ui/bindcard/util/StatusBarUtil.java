/*
 * Helpers that colour the status bar and action bar and make a window draw behind its system bars.
 * The static statusBarColor is shared state: setImmersiveStatusBar stores the window's current
 * status bar colour in it before changing anything, and setActionBarStatusColor later paints both
 * bars with that stored value. If the colour has never been captured, it is still the default 0
 * when painting runs. On SDK levels above O_MR1, the action bar view is found by an id read
 * through reflection (getStaticIntField) rather than through the ActionBar object.
 */
package com.huawei.nfc.carrera.ui.bindcard.util;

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
    public static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";

    public static final String TAG = "StatusBarUtil";

    /**
     * Written only by setImmersiveStatusBar and read by setActionBarStatusColor, so the immersive
     * call must come first for the saved colour to be the window's real one.
     */
    public static int statusBarColor;

    /**
     * Looks the name up as a dimen of the "android" package; getIdentifier gives 0 when no such
     * resource exists, and the method then returns 0 instead of a size.
     */
    public static int getDimensionByName(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    // Reads a static int field by reflection; returns -1 if it cannot be read.
    public static int getStaticIntField(String className, String fieldName) {
        try {
            final Field field = Class.forName(className).getField(fieldName);
            // Makes the field accessible inside a privileged block before the read; a
            // SecurityException raised here lands in the catch below and yields -1.
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            // The null receiver works because only a static field is read; a non-int field throws,
            // which the generic catch turns into -1.
            return field.getInt(null);
        } catch (NoSuchFieldException e) {
            LogC.e("StatusBarUtil", "StaturBarUtil getReflactField NoSuchFieldException:", false);
        } catch (SecurityException e2) {
            LogC.e("StatusBarUtil", "StaturBarUtil getReflactField SecurityException:", false);
        } catch (Exception e3) {
            LogC.e("StatusBarUtil", "StaturBarUtil getReflactField Exception:", false);
        }
        return -1;
    }

    /**
     * Returns the system status bar height in pixels, or 0 when the platform resource cannot be
     * found.
     */
    public static int getStatusBarHeight(Activity activity) {
        return getDimensionByName(activity.getResources(), STATUS_BAR_HEIGHT_RES);
    }

    /**
     * Paints the action bar with statusBarColor, then, only if an ActionBar object exists, enables
     * home-as-up and gives the window's status bar the same colour; with no ActionBar the status
     * bar colour is left as it was.
     */
    public static void setActionBarStatusColor(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        // Newer SDK levels look up the bar view by its reflected internal id; older ones go
        // through ActionBar.setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            View tempView = activity.findViewById(getStaticIntField("com.android.internal.R$id", "action_bar"));
            if (!(tempView == null)) {
                tempView.setBackground(new ColorDrawable(statusBarColor));
            }
        } else if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(statusBarColor));
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            LogC.d(TAG, "StatusBarUtil setStatusBarColor " + statusBarColor, false);
            activity.getWindow().setStatusBarColor(statusBarColor);
            return;
        }
        LogC.i(TAG, "StatusBarUtil actionbar is null", false);
    }

    /**
     * Follows the same SDK split as setActionBarStatusColor but sets colour 0, and never changes
     * the window's status bar colour.
     */
    public static void clearActionBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            View tempView = activity.findViewById(getStaticIntField("com.android.internal.R$id", "action_bar"));
            if (!(tempView == null)) {
                tempView.setBackground(new ColorDrawable(0));
            }
        } else if (activity.getActionBar() != null) {
            activity.getActionBar().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the setStatusBarColor and
     * setNavigationBarColor calls to take effect; the status bar gets colour 0 and the decor view
     * a fixed visibility value.
     */
    public static void setTranslucentWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(-16777216);
        window.getDecorView().setSystemUiVisibility(1280);
    }

    /**
     * Applies fitsSystemWindows to the first child of the view found by the numeric id only; if
     * that container has no children, nothing changes.
     */
    public static void setContentFitsSystemWindows(Activity activity, boolean immersive) {
        ViewGroup contentArea = (ViewGroup) activity.findViewById(16908290);
        if (contentArea.getChildCount() > 0) {
            ViewGroup viewChildGroup = (ViewGroup) contentArea.getChildAt(0);
            if (viewChildGroup != null) {
                viewChildGroup.setFitsSystemWindows(immersive);
            }
        }
    }

    @TargetApi(19)
    public static void setImmersiveStatusBar(Activity activity, boolean immersive) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Saves the colour before the calls below overwrite it, so setActionBarStatusColor can
        // reuse the pre-immersive value.
        statusBarColor = window.getStatusBarColor();
        decorView.setSystemUiVisibility(9488);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Non-immersive windows get a fixed status bar colour; immersive ones go through
        // setTranslucentWindow, which also sets a navigation bar colour and the decor view's
        // visibility.
        if (!immersive) {
            window.setStatusBarColor(16777215);
        } else {
            setTranslucentWindow(window);
        }
    }
}
