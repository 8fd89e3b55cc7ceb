/*
 * Applies the app's window styling to activities. It decides whether the navigation bar may be
 * blurred, extends the layout under the system bars and switches blur on, and paints the action
 * bar and system bars with the app's gradient and colours. It also sizes a view to the status bar
 * height. The methods are static and share no state. initActionBar finds the platform's internal
 * action bar view through getReflactField, while the blur and height helpers take their checks and
 * measurements from SystemBarUtils.
 */
package com.huawei.dcep.base.util.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.dcep.R;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;

import huawei.widget.HwImmersiveMode;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 标题栏工具类
 *
 */
public class ActionBarUtils {
    /**
     * Prefixes "tag-" to the simple class name, giving "tag-ActionBarUtils" as the log tag for
     * LogC messages.
     */
    private static final String TAG = "tag-" + ActionBarUtils.class.getSimpleName();

    /**
     * 检查是否支持底部虚拟导航栏全屏模糊处理
     *
     * @return 支持返回true ，否则false
     */
    public static boolean isSupportFullScreenBlur() {
        // 检查底部虚拟导航栏是否模糊处理
        PayCommonContext payCommonContext = PayCommonContext.getInstance();
        // All three conditions must hold, otherwise the result is false: the IsSupportOrientation
        // boolean resource is false, the EMUIBuildUtil API level is 17 or above, and isHuaweiMateX
        // reports false.
        if (!payCommonContext.getApplicationContext().getResources().getBoolean(R.bool.IsSupportOrientation) &&
                EMUIBuildUtil.VERSION.EMUI_API_LEVEL >= 17 &&
                !WalletPhoneStateUtil.isHuaweiMateX()) { // 不支持横竖屏切换、EMUI SDK 17及以上且非MateX设备
            return true;
        }
        return false;
    }

    /**
     * 底部虚拟导航栏模糊处理
     *
     * @param activity 需要模糊处理的activity
     */
    public static void initBottomNavigationBarBlur(Activity activity) {
        // Does nothing when the SystemBarUtils blur check fails or activity is null; the support
        // check is evaluated first, so it runs even when activity is null.
        if (SystemBarUtils.isSupportFullScreenBlur() && activity != null) {
            // 布局延伸至状态栏和导航栏区域，深色主题时不保留原有标志位
            View decorView = activity.getWindow().getDecorView();
            // The current flags are read so the light-theme branch can keep them. The dark-theme
            // branch replaces them with only the three layout flags, so any other flags already
            // set are dropped.
            int flag = decorView.getSystemUiVisibility();
            if (ThemeUtil.getDarkTheme(activity)) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(flag);
            // With the layout already extended behind the navigation bar by the flags above, an
            // HwImmersiveMode is created for this activity and navigation bar blur is switched on.
            HwImmersiveMode blurImmersiveMode = new HwImmersiveMode(activity);
            blurImmersiveMode.setNavigationBarBlurEnable(true);
        }// 底部虚拟键导航栏模糊处理
    }

    /**
     * 设置标题栏背景渐变色
     *
     * @param activity 需要设置标题栏的activity
     */
    public static void initActionBar(Activity activity) {
        // When the activity has no action bar, nothing is styled, including the status and
        // navigation bar colours set at the end.
        ActionBar actionBar = activity.getActionBar(); // 获取标题栏
        if (actionBar != null) {
            // Above API 27 (O_MR1), the gradient is set on the internal action_bar view looked up
            // by id; at or below it, the gradient goes on the ActionBar object itself.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) { // 高版本直接设置系统标题栏视图的背景
                // getReflactField returns -1 when the id cannot be read, and findViewById returns
                // null for -1 (View.NO_ID), so in that case the bar keeps its background.
                View action_bar = activity.findViewById(getReflactField("com.android.internal.R$id", "action_bar"));
                if (action_bar != null) { // 找到标题栏
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        action_bar.setBackground(activity.getDrawable(R.drawable.dcep_title_theme_bg_gradient));// 背景渐变色
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    actionBar.setBackgroundDrawable(activity.getDrawable(R.drawable.dcep_title_theme_bg_gradient));// 背景渐变色
                }
            }
            // 切换标题栏图标为黑色
            BaseActionBarUtil.changeActionBarUpIconBlack(activity);// 后退
            BaseActionBarUtil.changeActionBarIcon1Black(activity); // 图标1
            BaseActionBarUtil.changeActionBarRightIconBlack(activity); // 右侧图标

            // setStatusBarColor and setNavigationBarColor exist only from API 21 (LOLLIPOP), so on
            // older versions the bar colours stay unchanged while the icons are still switched to
            // black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.dcep_theme_endcolor)); // 状态栏
                activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.dcep_white));  // 导航栏背景色
            }
        }
    }

    /**
     * 通过反射获取值的方法
     *
     * @param className className
     * @param fieldName fieldName
     * @return 变量
     */
    private static int getReflactField(String className, String fieldName) {
        // Reads a public static int field by class and field name, for example
        // "com.android.internal.R$id" and "action_bar" yield that view id. getField finds only
        // public fields, and setAccessible runs inside doPrivileged before the value is read.
        try {
            Class<?> myClass = Class.forName(className);
            Field myField = myClass.getField(fieldName);
            AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
                myField.setAccessible(true);
                return null;
            });
            // Passing null as the instance works because the field is static.
            return myField.getInt(null);
        } catch (ClassNotFoundException e) {
            LogC.e(TAG, "className is forname error!");
        } catch (IllegalAccessException e) {
            LogC.e(TAG, "className is getField error!");
        } catch (NoSuchFieldException e) {
            LogC.e(TAG, "className is getInt error!");
        }
        // Reached after any of the three caught failures has been logged; -1 equals View.NO_ID.
        return -1;
    }

    /**
     * 将视图高度调整为状态栏高度
     *
     * @param view 需要调整的视图
     * @param context 上下文
     */
    public static void setStausBar(View view, Context context) {
        // The layout params are used without a null check, so the view must already have them.
        // Only the height is changed, and setLayoutParams is called again so that the new height
        // takes effect.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = SystemBarUtils.getStatusBarHeight(context);
        view.setLayoutParams(layoutParams);
    }
}
