package com.huawei.wallet.customview.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;
import java.util.Locale;

/**
 * Device form checks: foldable phones (open or folded), pads and other large screens.
 */
public final class WalletPhoneStateUtil {
    private static Boolean foldable;

    private WalletPhoneStateUtil() {
    }

    public static synchronized boolean isFoldableDevice() {
        if (foldable == null) {
            foldable = UiUtil.isScreenFoldable();
        }
        return foldable;
    }

    private static boolean deviceStartsWith(String prefix) {
        return Build.DEVICE != null && Build.DEVICE.toUpperCase(Locale.ROOT).startsWith(prefix);
    }

    public static boolean isHuaweiMateX() {
        return isFoldableDevice() && "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isTahDevice() {
        return isHuaweiMateX() && (deviceStartsWith("TAH") || (Build.MODEL != null && Build.MODEL.toUpperCase(Locale.ROOT).startsWith("TAH")));
    }

    public static boolean isGlPhone() {
        return deviceStartsWith("GL");
    }

    public static boolean isDxd() {
        return deviceStartsWith("DXD");
    }

    public static boolean isLargeScreenDevice() {
        return isFoldableDevice() || UiUtil.isPad(BaseCommonContext.getAppContext());
    }

    /** True while the screen in use is wide: an open foldable or a pad. */
    public static boolean isLargeScreen() {
        Context context = BaseCommonContext.getAppContext();
        return context != null && isLargeScreenDevice() && UiUtil.getScreenStatus(context) == 1;
    }

    public static boolean isOpenState(Context context, Configuration configuration) {
        return context != null && isFoldableDevice() && UiUtil.getScreenStatusByConfig(context, configuration) == 1;
    }

    public static boolean isFoldState() {
        Context context = BaseCommonContext.getAppContext();
        return isFoldableDevice() && !isOpenState(context, null);
    }

    public static boolean isLandscape(Context context, Configuration configuration) {
        Configuration config = configuration != null ? configuration
                : context != null ? context.getResources().getConfiguration() : null;
        return config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Pad, or foldable opened in the given configuration. */
    public static boolean k(Context context, Configuration configuration) {
        return UiUtil.isPad(context) || isOpenState(context, configuration);
    }

    public static boolean isHuaweiFoldingPhone(String brand, String model, List<String> prefixes) {
        return "HUAWEI".equalsIgnoreCase(brand) && matchesPrefix(model, prefixes);
    }

    public static boolean isHonorFoldingPhone(String brand, String device, List<String> prefixes) {
        return "HONOR".equalsIgnoreCase(brand) && matchesPrefix(device, prefixes);
    }

    private static boolean matchesPrefix(String name, List<String> prefixes) {
        if (name == null || prefixes == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (prefix != null && !prefix.isEmpty() && name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRestrictedPhoneState() {
        return isGlPhone();
    }

    public static boolean isSpecialPhoneState() {
        return isRestrictedPhoneState();
    }

    public static boolean isPhoneStateOk() {
        return !isRestrictedPhoneState();
    }

    // Names callers use for the same checks.
    public static boolean isFoldScreen() { return isFoldableDevice(); }
    public static boolean isFoldPhone() { return isFoldableDevice(); }
    public static boolean isFoldableScreen() { return isFoldableDevice(); }
    public static boolean isFoldable() { return isFoldableDevice(); }
    public static boolean isFoldablePhone() { return isFoldableDevice(); }
    public static boolean isFullScreenDevice() { return isFoldableDevice(); }
    public static boolean isMateX() { return isHuaweiMateX(); }
    public static boolean isMatexDevice() { return isHuaweiMateX(); }
    public static boolean isAdaptScreen() { return isLargeScreenDevice(); }
    public static boolean isSupportRotation() { return isLargeScreenDevice(); }
    public static boolean isRotationSupported() { return isLargeScreenDevice(); }
    public static boolean isLandscapeAllowed() { return isLargeScreenDevice(); }
    public static boolean needAdjustOrientation() { return isLargeScreenDevice(); }
    public static boolean needResetOrientation() { return isLargeScreenDevice(); }
    public static boolean needRestoreOrientation() { return isLargeScreenDevice(); }
    public static boolean isWideScreen() { return isLargeScreen(); }
    public static boolean isFoldOpen(Context c, Configuration cfg) { return isOpenState(c, cfg); }
    public static boolean isOpen(Context c, Configuration cfg) { return isOpenState(c, cfg); }
    public static boolean isScreenExpanded(Context c, Configuration cfg) { return isOpenState(c, cfg); }
    public static boolean isFoldExpanded(Context c, Configuration cfg) { return isOpenState(c, cfg); }
}
