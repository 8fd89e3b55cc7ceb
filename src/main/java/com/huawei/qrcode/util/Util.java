package com.huawei.qrcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.huawei.platform.WindowManagerExReflectUtil;

import java.lang.reflect.Field;

/**
 * Screen, package and network helpers of the code scanner.
 */
public final class Util {
    private Util() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status bar's height in pixels; 0 where the platform does not define it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** Whether text of this color goes with a light theme: dark text, by perceived brightness. */
    public static boolean isLightColor(int color) {
        double luma = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luma < 128;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageHasInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** Tablets and other large screens may turn; phones stay portrait. */
    public static boolean isSupportOrientation(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(
                new int[] {android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Android 8.0 refuses a fixed orientation on a translucent screen: the screen's orientation is
     * set to unspecified before it is created. False when that cannot be done.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Lets the window draw into the curved display sides (EMUI 10 and later); builds whose window
     * manager lacks the call keep the default mode.
     */
    public static void measureSpacing(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        try {
            WindowManagerExReflectUtil.setDisplaySideMode(params);
        } catch (NoSuchMethodError e) {
            LogX.e("setDisplaySideMode NoSuchMethodError", false);
        }
    }

    /**
     * Width of a curved screen's side, the first of the four comma-separated values of the
     * curved-side display property; 0 on flat screens or when the property cannot be read.
     */
    public static int getCurvedSideWidth() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class)
                    .invoke(null, com.huawei.wallet.platform.PlatformConfigUtil.getCurvedSideDispProperty());
            if (value instanceof String) {
                String[] configs = ((String) value).split(",");
                if (configs.length == 4) {
                    return Integer.parseInt(configs[0].trim());
                }
            }
        } catch (ReflectiveOperationException | NumberFormatException e) {
            LogX.i("getCurvedSideWidth: no curved side value.", false);
        }
        return 0;
    }
}
