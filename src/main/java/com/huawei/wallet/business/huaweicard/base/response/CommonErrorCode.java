/*
 * Holds shared error-code string constants and has no state or behavior.
 */
package com.huawei.wallet.business.huaweicard.base.response;

/**
 * 通用错误码
 */
public class CommonErrorCode {
    /**
     * The values mix letter-prefixed codes, codes with leading zeros and single digits, so compare
     * them as strings; parsing them as numbers would drop the leading zeros.
     */
    public static final String errorCodeFirst = "I01010101";
    public static final String errorCodeSecond = "1010302";
    public static final String errorCodeThird = "1020203";
    public static final String errorCodeFourth = "01010107";
    public static final String errorCodeFifth = "0";
    public static final String errorCodeSixth = "1";
    public static final String errorCodeSeventh = "2";
    public static final String errorCodeEighth = "3";
    public static final String errorCodeNinth = "E01021321";
    public static final String errorCodeTenth = "06010401";
    public static final String errorCodeEleventh = "06010101";
    public static final String errorCodeTwelfth = "01030907";
}
