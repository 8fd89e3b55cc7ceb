package com.huawei.wallet.business.paychange.base.util;

import android.text.TextUtils;

/**
 * Masks private data shown on pay-change screens.
 */
public final class PaychangePrivacyUtil {
    private PaychangePrivacyUtil() {
    }

    /**
     * Keeps the first and last four characters: "1234567890123456" becomes "1234****3456". Null,
     * empty and shorter-than-16 numbers are returned unchanged.
     */
    public static String maskAccount(String accountNo) {
        if (TextUtils.isEmpty(accountNo) || accountNo.length() < 16) {
            return accountNo;
        }
        return accountNo.substring(0, 4) + "****" + accountNo.substring(accountNo.length() - 4);
    }
}
