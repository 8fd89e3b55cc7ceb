/*
 * Reports the result of a dynamic pass update through one of two methods, with error codes defined
 * as string constants.
 */
package com.huawei.wallet.base.pass.logic.passdynamic;

public interface PassDynamicUpdateCallBack {
    public static final String APPLET_GEN_PASS_KEY_ERROR = "007";
    public static final String APPLET_UPDATE_PASS_ERROR = "008";
    public static final String APPLET_UPDATE_PASS_SUCCESS = "1000";
    public static final String OTHER_ERROR = "999";
    public static final String SERVER__SIGN_PASS_ERROR = "003";
    public static final String SERVER__VERIFY_PASS_ERROR = "004";
    public static final String TA_DEC_PASS_TRANS_ERROR = "002";
    public static final String TA_GEN_PASS_KEY_ERROR = "001";
    public static final String THIRD_SERVER__DYNAMIC_PASS_ERROR = "006";

    /**
     * errorCode is a plain String. The interface does not limit it to the constants above, so
     * callers may pass other values.
     */
    void callError(String errorCode, String errorMessage);

    void callSuccess(String result);
}
