/*
 * Answers device-capability questions for wallet features. Most checks delegate: the double-click,
 * fast pay and quick swipe names all end in DoubleClickPowerBtnUtil's
 * isSupportDoubleClickPowerBtn, and the default-card names end in its isShortcutCardEnabled.
 * isFingerPrintPowerBtn parses a fingerprint-type system property. isGestureNavEnabled reads a
 * secure setting. initFeatures runs the two power-button checks once so that their results appear
 * in the log.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.SystemPropertiesExUtil;
import com.huawei.wallet.utils.StringUtil;

public class PhoneFeatureUtil {
    public static final String LOG_TAG = "WalletBase:PhoneFeatureUtil";
    public static final String GESTURE_NAV_SETTING = "secure_gesture_navigation";

    /**
     * Both unsupported-feature checks return false unconditionally.
     */
    public static boolean isUnsupportedFeatureOne() {
        return false;
    }

    public static boolean isUnsupportedFeatureTwo() {
        return false;
    }

    public static boolean isFingerPrintPowerBtn() {
        boolean isPowerBtn = false;
        String value;
        try {
            // ROMs below the API 17 level are treated as having no power-button sensor, and the
            // property is not read.
            if (RomVersionUtil.isRomBelowApi17()) {
                LogC.infoWithFlag(LOG_TAG, "isFingerPrintPowerBtn return false, EMUI_SDK_INT < EMUI_9_0 ", false);
                return false;
            }
            value = SystemPropertiesExUtil.get(PlatformConfigUtil.getFpTypeProperty(), "");
            LogC.infoWithFlag(LOG_TAG, "isFingerPrintPowerBtn value: " + value, false);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            LogC.infoWithFlag(LOG_TAG, "isFingerPrintPowerBtn NoClassDefFoundError or NoSuchMethodError exception.", false);
            return false;
        } catch (Exception e) {
            LogC.infoWithFlag(LOG_TAG, "isFingerPrintPowerBtn exception.", false);
            return false;
        }
        if (StringUtil.isEmpty(value, true)) {
            LogC.infoWithFlag(LOG_TAG, "isFingerPrintPowerBtn value is empty", false);
            return false;
        }
        // Only the first comma-separated field is used. For example, a value of " 3 ,x" gives "3",
        // and 3 & 1 = 1, so the result is true; "2" gives 2 & 1 = 0, so it is false.
        String typeStr = value.split(",")[0].trim();
        LogC.infoWithFlag(LOG_TAG, "isFingerPrintPowerBtn, typeStr: " + typeStr, false);
        if (StringUtil.isEmpty(typeStr, false)) {
            LogC.infoWithFlag(LOG_TAG, "isFingerPrintPowerBtn typeStr is empty", false);
            return false;
        }
        try {
            // the lowest bit of the fingerprint type marks a sensor in the power button
            if ((Integer.parseInt(typeStr) & 1) == 1) {
                isPowerBtn = true;
            }
            return isPowerBtn;
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(LOG_TAG, "isFingerPrintPowerBtn NumberFormatException", false);
            return false;
        } catch (Exception e) {
            LogC.infoWithFlag(LOG_TAG, "isFingerPrintPowerBtn exception.", false);
            return false;
        }
    }

    public static boolean isGestureNavEnabled(Context context) {
        boolean isGestureNav = true;
        if (context != null) {
            try {
                // The setting defaults to 0 when it is absent. Only a stored 1 counts as gesture
                // navigation, and any other value, such as 0 or 2, returns false.
                if (CommonUtil.getSettingsSecureInt(context, GESTURE_NAV_SETTING, 0) != 1) {
                    isGestureNav = false;
                }
                return isGestureNav;
            } catch (SecurityException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "isGestureNav SecurityException", false);
                return false;
            }
        }
        LogC.errorWithFlagRaw(LOG_TAG, "isGestureNav context is null", false);
        return false;
    }

    public static boolean isDoubleClickPowerBtnSupported() {
        return DoubleClickPowerBtnUtil.getInstance().isSupportDoubleClickPowerBtn();
    }

    /**
     * These aliases all return the same value as isDoubleClickPowerBtnSupported.
     */
    public static boolean isSupportDoubleClikcPowerBtn() { return isDoubleClickPowerBtnSupported(); }
    public static boolean isDoubleClickPowerSupported() { return isDoubleClickPowerBtnSupported(); }
    public static boolean isSupportDoubleClickPowerBtn() { return isDoubleClickPowerBtnSupported(); }
    public static boolean isSupportDoubleClickPower() { return isDoubleClickPowerBtnSupported(); }
    public static boolean isSupportDoubleClick() { return isDoubleClickPowerBtnSupported(); }
    public static boolean isDoubleClickSupported() { return isDoubleClickPowerBtnSupported(); }
    public static boolean isDoubleClickFeatureSupported() { return isDoubleClickPowerBtnSupported(); }
    public static boolean isDoublePressPowerSupported() { return isDoubleClickPowerBtnSupported(); }
    public static boolean isDoubleTapSupported() { return isDoubleClickPowerBtnSupported(); }

    /**
     * Whether the default card is the one whose reference id the TA's trusted storage keeps: only
     * where the shortcut card is on, the one case in which the wallet stores it there
     * (CardInfoManager.setCardDefaultNew); elsewhere the cards' own default flags say.
     */
    public static boolean isSupportDefaultCard() { return isSupportShortcutCard(); }
    /**
     * These aliases all return isSupportDefaultCard, which is isSupportShortcutCard.
     */
    public static boolean isSupportDefaultCardList() { return isSupportDefaultCard(); }
    public static boolean isDefaultCardListSupported() { return isSupportDefaultCard(); }
    public static boolean isDefaultCardIdSupported() { return isSupportDefaultCard(); }
    public static boolean isDefaultCardCheckSupported() { return isSupportDefaultCard(); }
    public static boolean isSupportDefaultCardSetting() { return isSupportDefaultCard(); }
    /**
     * Every default-card check ends here, so all of them return the same value.
     */
    public static boolean isSupportShortcutCard() { return DoubleClickPowerBtnUtil.getInstance().isShortcutCardEnabled(); }

    /**
     * Windows shown over the lock screen (setShowWhenLocked) exist from Android 8.1 (API 27).
     */
    public static boolean isShowWhenLockedEnabled() { return android.os.Build.VERSION.SDK_INT >= 27; }
    public static boolean isChangeFeatureSupported() { return CommonUtil.isHuaweiPayPhone(); }
    public static boolean isSpecialDevice() { return CommonUtil.isCrrDevice(); }
    public static boolean isFastPaySupported() { return isDoubleClickPowerBtnSupported(); }
    public static boolean isSupportQuickSwipe() { return isDoubleClickPowerBtnSupported(); }

    /**
     * Reads the power-button features once, early, so that later checks find them logged.
     */
    public static void initFeatures() {
        // The double-click check runs before the fingerprint check because string concatenation
        // evaluates from left to right. The result values are only logged.
        LogC.i(LOG_TAG, "initFeatures doubleClick=" + isDoubleClickPowerBtnSupported()
                + ", fingerPrintPowerBtn=" + isFingerPrintPowerBtn(), false);
    }
}
