package com.huawei.pay.utils;

import com.huawei.pay.logic.common.WalletInfoManager;

/**
 * Fingerprint payment state of the settings screens.
 */
public final class FingerPrintUtils {
    private FingerPrintUtils() {
    }

    /** Whether fingerprint payment is switched on for the account (its wallet info). */
    public static boolean isFingerPrintOpened(String userId) {
        return WalletInfoManager.isFingerprintEnabled(userId);
    }
}
