/*
 * Holds the string constants for pay-change account cancellation: two key names for an error's
 * cause and code, a run of reason code strings, key and value strings for a result and its reason,
 * and two action identifiers for the cancellation check and the cancellation itself. The presenter
 * writes the literals "1012" and "1012X" itself instead of using these fields.
 */
package com.huawei.wallet.business.paychange.function.account.cancellation.common;

public final class PayChangeCancelAccountConstant {
    public static final String CANCEL_ERROR_CAUSE = "causeMsg";

    public static final String CANCEL_ERROR_CODE = "errorCode";

    /**
     * Reason codes are stored as strings, and one of them carries a suffix ("1012X"), so they
     * cannot be parsed as numbers.
     */
    public static final String code1001 = "1001";

    public static final String code1002 = "1002";

    public static final String code1003 = "1003";

    public static final String code1004 = "1004";

    public static final String code1005 = "1005";

    public static final String code1006 = "1006";

    public static final String code1007 = "1007";

    public static final String code1008 = "1008";

    public static final String code1009 = "1009";

    public static final String code1010 = "1010";

    public static final String code1011 = "1011";

    public static final String code1012 = "1012";

    public static final String code1012X = "1012X";

    public static final String code1013 = "1013";

    public static final String code1014 = "1014";

    public static final String code1015 = "1015";

    public static final String code1016 = "1016";

    public static final String code1017 = "1017";

    public static final String resultKey = "result";

    public static final String successValue = "success";

    public static final String failedValue = "failed";

    public static final String reasonKey = "reason";

    /**
     * The action names are plain dotted strings; the cancellation check and the cancellation
     * itself each have their own.
     */
    public static final String cancelCheckAction = "coin.account.cancel.check";

    public static final String cancelAction = "coin.account.cancel";
}
