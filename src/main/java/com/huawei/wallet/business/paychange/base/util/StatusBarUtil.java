/*
 * Adjusts an activity's status bar, navigation bar and action bar colors and its system UI flags.
 * Instance methods are reached through getInstance, whose holder class builds the single
 * StatusBarUtil. Color setters take a color resource id and resolve it through the activity's
 * resources. setActionBarColor always ends by calling initNovaThemeStatusBar2, which sets the
 * status-bar color again by reflection when WidgetBuilder.isIsNova() is true. getStaticIntField
 * reads a public static int by reflection and returns -1 when any step fails.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 通用工具类
 *
 */
public class StatusBarUtil {

    /**
     * getInstance
     *
     * @return StatusBarUtil
     */
    public static StatusBarUtil getInstance() {
        return StatusBarUtilInstance.INSTANCE;
    }

    /**
     * getStaticIntField
     *
     * @param className String
     * @param fieldName String
     * @return field value, or -1 on failure
     */
    public static int getStaticIntField(String className, String fieldName) {
        // getField sees only public fields, inherited ones included, and getInt(null) reads the
        // field as static. setAccessible runs inside doPrivileged. Any lookup or access failure is
        // logged and falls through to -1.
        try {
            Class<?> cls = Class.forName(className);
            final Field field = cls.getField(fieldName);
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            return field.getInt(null);
        } catch (NoSuchFieldException e) {
            LogPayChange.logDebugMessage("StaturBarUtil getReflactField NoSuchFieldException", false);
        } catch (SecurityException e) {
            LogPayChange.logDebugMessage("StaturBarUtil getReflactField SecurityException", false);
        } catch (Exception e) {
            LogPayChange.logDebugMessage("StaturBarUtil getReflactField Exception", false);
        }
        return -1;
    }

    public static void setFullScreenTranslucent(Window window) {
        // The status bar color only shows when the window draws its own system bar backgrounds, so
        // the flag is set before the colors.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);

        View decorView = window.getDecorView();
        // Replaces the whole visibility value, so flags set earlier are dropped, such as
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from setImmersiveStatusBar, and the status icons draw
        // light. LAYOUT_FULLSCREEN lets content extend under the status bar.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
    }

    /**
     * setImmersiveStatusBar
     *
     * @param activity Activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setImmersiveStatusBar(Activity activity) {
        // setStatusBarColor only takes effect with the translucent status flag off and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on, which the next steps arrange.
        Window window = activity.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // LIGHT_STATUS_BAR asks for dark status icons, suited to the transparent bar over light
        // content.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Light themes keep dark icons over a bar with alpha 0. Dark themes go through
        // setFullScreenTranslucent, which also turns the navigation bar black.
        if (!BaseActionBarUtil.isDarkTheme(activity)) {
            // fully transparent white
            window.setStatusBarColor(0x00FFFFFF);
        } else {
            setFullScreenTranslucent(window);
        }
    }

    public void setLightStatusBar(Activity activity) {
        if (null == activity) {
            return;
        }
        if (!BaseActionBarUtil.isDarkTheme(activity)) {
            // ORs the flag into the current value so other system UI flags survive; dark themes
            // and a null activity leave it unchanged.
            int statusBgColor = activity.getWindow().getDecorView().getSystemUiVisibility();
            activity.getWindow().getDecorView().setSystemUiVisibility(statusBgColor
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setFitsSystemWindows(Activity activity, boolean fitsSystemWindows) {
        // Only the first child of the content frame is changed, and it is cast to ViewGroup, so a
        // plain View there throws ClassCastException; an empty content frame is a no-op.
        ViewGroup contentParentView = (ViewGroup) activity.findViewById(android.R.id.content);
        int childViewCount = contentParentView.getChildCount();
        if (childViewCount > 0) {
            ViewGroup childView = (ViewGroup) contentParentView.getChildAt(0);
            if (childView != null) {
                childView.setFitsSystemWindows(fitsSystemWindows);
            }
        }
    }

    /**
     * setActionBarColor
     *
     * @param activity  Activity
     * @param colorFlag int
     */
    public void setActionBarColor(Activity activity, int colorFlag) {
        ActionBar actionBar = activity.getActionBar();
        if (null != actionBar) {
            // From API 28 the internal action_bar view id is looked up by reflection and that
            // view's background is set directly. If the lookup returns -1, findViewById returns
            // null and nothing is painted. Older versions use ActionBar.setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                View actionBarView = activity.findViewById(
                        getStaticIntField("com.android.internal.R$id", "action_bar"));
                if (null != actionBarView) {
                    actionBarView.setBackground(new ColorDrawable(activity.getResources().getColor(colorFlag)));
                }
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(colorFlag)));
            }
            // The status bar takes the same color, but only when an action bar exists.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorFlag));
        } else {
            LogPayChange.logDebugMessage("UiUtil actionbar is null", false);
        }
        initNovaThemeStatusBar2(activity, colorFlag);
    }

    @SuppressLint("NewApi")
    public void initNovaThemeStatusBar2(Activity activity, int colorFlag) {
        if (WidgetBuilder.isIsNova()) {
            String flagNmae = "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS";
            Window window = activity.getWindow();
            String className = "android.view.WindowManager$LayoutParams";
            // The flag value is read reflectively; a null or non-Integer result skips both the
            // flag and the color. getColor is given a null theme here.
            Object object = ReflectionUtils.getStaticFieldValue(className, flagNmae);
            if (object != null && object instanceof Integer) {
                LogPayChange.logWarnMessage("initNovaThemeStatusBar()  object != null", false);
                window.addFlags((Integer) object);
                ReflectionUtils.invokeMethod(window, "android.view.Window", "setStatusBarColor",
                        activity.getResources().getColor(colorFlag, null));
            }
        }
    }

    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Framework dimen lookup; getIdentifier returns 0 when the dimen is absent, which leaves
        // the height at 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The JVM initializes this holder once, when getInstance first touches it, so INSTANCE is
     * created lazily.
     */
    public static class StatusBarUtilInstance {
        public static final StatusBarUtil INSTANCE = new StatusBarUtil();
    }
}
