package com.huawei.wallet.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Where a card swipe comes from: the process and page of the wallet, the app in the foreground
 * and whether the screen is locked.
 */
public final class SwipeCardBaseUtil {
    private static final String SWIPE_CARD_PROCESS_SUFFIX = ":swipecard";

    private static volatile String resumedActivityName = "";

    private SwipeCardBaseUtil() {
    }

    /**
     * Remembers the wallet page that came to the front last (ActivityLifecycleListener).
     */
    public static void setResumedActivityName(String name) {
        resumedActivityName = name == null ? "" : name;
    }

    /**
     * The class name of the wallet page in front last.
     */
    public static String getTopActivityName(Context context) {
        return resumedActivityName;
    }

    public static String getTopActivityClassName(Context context) { return getTopActivityName(context); }
    public static String getTopActivity(Context context) { return getTopActivityName(context); }
    public static String getCurrentActivity(Context context) { return getTopActivityName(context); }

    public static String getProcessName(Context context) { return BaseEnvironmentUtil.getProcessName(context); }
    public static String getCurrentProcessName(Context context) { return BaseEnvironmentUtil.getProcessName(context); }
    public static String getSource(Context context) { return BaseEnvironmentUtil.getProcessName(context); }

    public static boolean isSwipeCardProcess(Context context) {
        return getProcessName(context).endsWith(SWIPE_CARD_PROCESS_SUFFIX);
    }

    /**
     * The package of the process, that is its name before any ':'.
     */
    public static String getHostPackageName(Context context) {
        String process = getProcessName(context);
        int colon = process.indexOf(':');
        return colon < 0 ? process : process.substring(0, colon);
    }

    public static String getTopPackageName(Context context) { return SafeStartActivityUtil.getTopPackageName(context); }
    public static String getForegroundPackageName(Context context) { return SafeStartActivityUtil.getTopPackageName(context); }
    public static String getCurrentPackage(Context context) { return SafeStartActivityUtil.getTopPackageName(context); }

    /**
     * The other app whose task the wallet runs in (the one that opened it), or "".
     */
    public static String getChannelPackageName() {
        Context context = BaseCommonContext.getContext();
        String top = SafeStartActivityUtil.getTopPackageName(context);
        return context == null || TextUtils.equals(top, context.getPackageName()) ? "" : top;
    }

    public static String getCallerAppName() { return getChannelPackageName(); }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        return info == null ? "" : String.valueOf(manager.getApplicationLabel(info));
    }

    /**
     * A swipe from the lock screen: the keyguard is showing.
     */
    public static boolean isLockScreenSwipe(Context context) {
        KeyguardManager keyguard = context == null ? null : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public static boolean isSwipeCardSupported(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    /**
     * Only the swipe-card process keeps its own copy of the sub-process switch, so only there is
     * it reloaded; elsewhere the call is ignored (false).
     */
    public static boolean reloadSubProcessSwitch(Context context) {
        return context != null && isSwipeCardProcess(context);
    }

    /**
     * Secret-free (no password) swiping is offered where the device emulates cards itself.
     */
    public static boolean isSecretFreeSupported(Context context) {
        return isSwipeCardSupported(context);
    }
}
