/*
 * Reads agreement and fingerprint-verification flags from shared preferences. Each call opens its
 * preference stores afresh, and a missing key reads as false.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public class BleDeviceSpUtil {
    private static final String IS_ACCEPT_AGREEMENT = "is_accept_agreement";
    private static final String IS_ACCEPT_BASIC_AGREEMENT = "is_accept_basic_agreement";

    private BleDeviceSpUtil() {

    }

    /**
     * isLicenseAccepted
     *
     * @return boolean
     */
    public static boolean isLicenseAccepted() {
        BaseSharedPreferences payPreferences = new BaseSharedPreferences("pay_setting");
        BaseSharedPreferences initParamsPreferences = new BaseSharedPreferences("payInitParams");
        // True if either agreement flag is set in either the pay_setting store or the
        // payInitParams store; evaluation stops at the first true value.
        return payPreferences.getBoolean(IS_ACCEPT_AGREEMENT, false)
                || payPreferences.getBoolean(IS_ACCEPT_BASIC_AGREEMENT, false)
                || initParamsPreferences.getBoolean(IS_ACCEPT_AGREEMENT, false)
                || initParamsPreferences.getBoolean(IS_ACCEPT_BASIC_AGREEMENT, false);
    }

    /**
     * isNeedAuth
     *
     * @return boolean
     */
    public static boolean isNeedAuth() {
        final BaseSharedPreferences sharedPreferences = new BaseSharedPreferences("payInitParams");
        final String key = "print_finger_verify_car_enable";
        final boolean defaultValue = false;
        return sharedPreferences.getBoolean(key, defaultValue);
    }
}
