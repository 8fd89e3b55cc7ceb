package com.huawei.wallet.nfc.bankcard.paymentcode.util;

/**
 * Result codes. "0" is also the success code setPayTypeToServer checks.
 */
public final class SwipeBankCardNotificationUtil {
    public static final String SUCCESS_CODE = "0";
    public static final String FAILURE_CODE = "-1";
}
