package com.huawei.wallet.swipecard.dcep;

/**
 * Report constant
 */
public class DcepSwipeReportConstant {
    /**
     * Pay success key.
     */
    public static final String PAY_SUCCESS_KEY = "DCEP_KEY_FUNCTION_PAY_SUCCESS";

    /**
     * Pay fail key.
     */
    public static final String PAY_FAIL_KEY = "DCEP_KEY_FUNCTION_PAY_FAIL";
}
