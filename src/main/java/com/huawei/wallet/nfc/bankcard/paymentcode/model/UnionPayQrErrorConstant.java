/*
 * Error codes held as Strings, so callers must compare them with equals against a string code, not
 * with == or against an integer.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.model;

public class UnionPayQrErrorConstant {
    public static final String ERROR_CODE_4020 = "4020";
    public static final String ERROR_CODE_4033 = "4033";
    public static final String ERROR_CODE_4043 = "4043";
    public static final String ERROR_CODE_4060 = "4060";
    public static final String ERROR_CODE_4064 = "4064";
    public static final String ERROR_CODE_4065 = "4065";
    public static final String ERROR_CODE_4066 = "4066";
    public static final String ERROR_CODE_4067 = "4067";
    public static final String ERROR_CODE_4077 = "4077";
    /**
     * Seven digits, unlike the four-digit others, so no fixed code length can be assumed.
     */
    public static final String ERROR_CODE_8010012 = "8010012";
}
