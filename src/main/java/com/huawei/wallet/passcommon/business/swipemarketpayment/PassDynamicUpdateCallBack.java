/*
 * Defines the string result codes and the callback through which every dynamic-update step
 * reports. onError receives one of these codes with a message, and onSuccess receives the final
 * result.
 */
package com.huawei.wallet.passcommon.business.swipemarketpayment;

public abstract interface PassDynamicUpdateCallBack {
    public static final String CODE_APPLET_ERROR = "008";

    public static final String CODE_GENERAL_ERROR = "001";

    public static final String CODE_SERVER_RESPONSE_ERROR = "006";

    public static final String CODE_SERVER_SIGN_ERROR = "003";

    public static final String CODE_SUCCESS = "1000";

    public static final String CODE_SYSTEM_ERROR = "007";

    public static final String CODE_TA_DECODE_ERROR = "002";

    public static final String CODE_UNKNOWN_ERROR = "999";

    public static final String CODE_VERIFY_SIGN_ERROR = "004";

    void onError(String code, String message);

    void onSuccess(String result);
}
