/*
 * Decides wallet settings that depend on the region and on the businesses the wallet supports.
 * autoOpenDoubleClickPower switches the double-click power button on at most once, in EU countries
 * where an offline card business is supported and the user already has cards. The other methods
 * combine business flags from SupportBusinessManager to tell whether offline or access cards are
 * supported. isHideDesktopShortcut builds on these to hide the shortcut when neither is supported.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.utils.AccountComonUtil;

public class OverseasConvinceSettingUtil {
    /**
     * Preference key recording that the automatic switch-on was tried; ON_VALUE and OFF_VALUE
     * match the literals 1 and 0 the code uses.
     */
    public static final String AUTO_OPEN_DOUBLE_CLICK_POWER_KEY = "auto_open_double_click_power";
    public static final String OFF_VALUE = "0";
    public static final String ON_VALUE = "1";
    public static final String TAG = "OverseasConvinceSettingUtil";

    /**
     * Device support, offline card support and an EU country are all required. The preference is
     * set to 1 before the switch and card checks, so the attempt happens at most once. For
     * example, a first call with no cards stores 1 and changes nothing, and a later call after
     * cards are added returns at the preference check.
     */
    public static void autoOpenDoubleClickPower(Context context) {
        if (!DoubleClickPowerBtnUtil.getInstance().isSupportDoubleClickPowerBtn()) {
            LogC.infoWithFlag(TAG, "this smartphone don't support double-click-power function", false);
            return;
        }
        boolean isOfflineCardSupported = isOfflineCardSupported(context);
        boolean euCountry = LicenseCommonUtil.isInEuCountry();
        if (!isOfflineCardSupported || !euCountry) {
            LogC.infoWithFlag(TAG, "this region don't support auto open double-click-power function", false);
            return;
        }
        String state = UserCenterPreferences.getInstance(context).getString(AUTO_OPEN_DOUBLE_CLICK_POWER_KEY, "0");
        if (TextUtils.equals(state, "1")) {
            return;
        }
        UserCenterPreferences.getInstance(context).putString(AUTO_OPEN_DOUBLE_CLICK_POWER_KEY, "1");
        // A switch that is already on is left alone.
        if (DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(context)) {
            return;
        }
        if (!hasCardInfo(context)) {
            return;
        }
        LogC.infoWithFlag(TAG, "auto open double-click-power function ", false);
        DoubleClickPowerBtnUtil.setUiSwitch(context, true);
    }

    public static boolean hasCardInfo(Context context) {
        return ListUtils.isNotEmpty(WalletCardInfoManagerUtil.getCardList(context));
    }

    /**
     * True when any one of five sources holds: the Offline_Bank_Card or HCE_PAY flags, or oversea
     * pay code, PrivaTra or Bancomat support.
     */
    public static boolean isOfflineCardSupported(Context context) {
        return isBusinessSupported(context, "Offline_Bank_Card") || isBusinessSupported(context, "HCE_PAY")
                || SupportBusinessManager.getInstance(context).isOverseaPayCodeSupported()
                || SupportBusinessManager.getInstance(context).isPrivaTraSupported()
                || SupportBusinessManager.getInstance(context).isBancomatSupported();
    }

    /**
     * Returns false outside isChina2 when the Access_Card_New flag is set; otherwise returns true
     * only with PrivaTra or curve-support-only support.
     */
    public static boolean isAccessCardSupported(Context context) {
        if (!AccountComonUtil.isChina2() && isBusinessSupported(context, "Access_Card_New")) {
            return false;
        }
        if (SupportBusinessManager.getInstance(context.getApplicationContext()).isPrivaTraSupported() || SupportBusinessManager.getInstance(context.getApplicationContext()).isCurveSupportOnlySupported()) {
            return true;
        }
        return false;
    }

    public static boolean isBusinessSupported(Context context, String businessFlag) {
        return SupportBusinessManager.getInstance(context).isCachedFlagSupported(businessFlag);
    }

    /**
     * The desktop shortcut entry has nothing to offer without offline bank or access card support.
     */
    public static boolean isHideDesktopShortcut(Context context) {
        // For example, offline false and access true keeps the shortcut; it is hidden only when
        // both are false.
        return !isOfflineCardSupported(context) && !isAccessCardSupported(context);
    }
}
