/*
 * Gives screen width and height in pixels, either from an Activity's default display or from a
 * Context's display metrics, and returns 0 for a null argument. It also holds one process-wide
 * flag saying whether the app was entered from the lock screen. setFromScreenLocked writes that
 * flag, and requestDismissKeyguard reads it, so the flag must be set before a dismiss request can
 * do anything. The single-letter and alias methods forward to these members.
 */
package com.huawei.wallet.customview.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.huawei.wallet.commonbase.log.LogC;

public class ScreenUtil {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int DEFAULT_LIMIT = 400;
    public static final String LOG_TAG = "ScreenUtil";
    public static final float RATIO = 1.1428572F;
    /**
     * A single static flag shared by every caller. requestDismissKeyguard acts only while it is
     * true.
     */
    public static boolean fromScreenLocked = false;

    public ScreenUtil() {
    }

    public static float getDensity(Activity activity) {
        return UiUtil.getDisplayMetrics(activity).density;
    }

    /**
     * Java picks this overload or the Context one at compile time from the declared type of the
     * argument. An Activity held in a Context variable therefore goes through the UiUtil path
     * instead.
     */
    public static int getScreenHeight(Activity activity) {
        int height = 0;
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display realDisplay = activity.getWindowManager().getDefaultDisplay();
            realDisplay.getMetrics(dm);
            height = dm.heightPixels;
        }

        return height;
    }

    public static int getScreenHeight(Context context) {
        return null == context ? 0 : UiUtil.getDisplayMetrics(context).heightPixels;
    }

    @Deprecated
    public static int getScreenHeightLegacy(Context context) {
        return UiUtil.getScreenHeight(context);
    }

    public static int getScreenWidth(Activity activity) {
        int width = 0;
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display realDisplay = activity.getWindowManager().getDefaultDisplay();
            realDisplay.getMetrics(dm);
            width = dm.widthPixels;
        }

        return width;
    }

    public static int getScreenWidth(Context context) {
        return null == context ? 0 : UiUtil.getDisplayMetrics(context).widthPixels;
    }

    public static boolean isFromScreenLocked() {
        return fromScreenLocked;
    }

    public static void requestDismissKeyguard(Context context) {
        requestDismissKeyguard(context, (KeyguardManager.KeyguardDismissCallback)null);
    }

    /**
     * Does nothing and returns silently unless all four conditions hold. The context must be
     * non-null, the lock-screen flag must be set, the keyguard system service must be a
     * KeyguardManager, and the context must be an Activity. A non-Activity context is skipped
     * without a log line. The callback may be null, as the one-argument overload passes.
     */
    public static void requestDismissKeyguard(Context context, KeyguardManager.KeyguardDismissCallback dismissCallback) {
        if (context == null) {
            LogC.info("ScreenUtil", "requestDismissKeyguard context is null");
        } else if (!isFromScreenLocked()) {
            LogC.info("ScreenUtil", "requestDismissKeyguard isFromScreenLocked false");
        } else {
            // The instanceof test also rules out a null service before the cast.
            if (context.getApplicationContext().getSystemService("keyguard") instanceof KeyguardManager) {
                KeyguardManager keyguardManager = (KeyguardManager)context.getApplicationContext().getSystemService("keyguard");
                if (context instanceof Activity) {
                    keyguardManager.requestDismissKeyguard((Activity)context, dismissCallback);
                    LogC.info("ScreenUtil", "requestDismissKeyguard SDK is Build.VERSION.SDK_INT.");
                }
            }

        }
    }

    public static void setFromScreenLocked(boolean fromScreenLocked) {
        ScreenUtil.fromScreenLocked = fromScreenLocked;
    }

    public static int getScreenWith(Activity activity) {
        return getScreenWidth(activity);
    }

    public static int getActivityScreenHeight(Activity activity) {
        return getScreenHeight(activity);
    }

    // Other names callers use for the members above.
    public static int f(Context context) {
        return getScreenWidth(context);
    }

    public static int c(Context context) {
        return getScreenHeight(context);
    }

    public static int e(Activity activity) {
        return getScreenWidth(activity);
    }

    public static int getWindowWidth(Activity activity) {
        return getScreenWidth(activity);
    }

    public static int getDisplayWidth(Activity activity) {
        return getScreenWidth(activity);
    }

    public static int a(Activity activity) {
        return getScreenHeight(activity);
    }

    public static int b(Activity activity) {
        return getScreenHeight(activity);
    }

    public static boolean g() {
        return isFromScreenLocked();
    }

    public static boolean isScreenLocked() {
        return isFromScreenLocked();
    }

    /**
     * Writes the same flag that setFromScreenLocked writes, so it also decides whether
     * requestDismissKeyguard acts.
     */
    public static void setKeyguardLocked(boolean locked) {
        setFromScreenLocked(locked);
    }

    public static void j(boolean locked) {
        setFromScreenLocked(locked);
    }

    public static void dismissKeyguard(Context context, KeyguardManager.KeyguardDismissCallback dismissCallback) {
        requestDismissKeyguard(context, dismissCallback);
    }
}
