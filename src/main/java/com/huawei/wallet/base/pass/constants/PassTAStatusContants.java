/*
 * String status codes "0" to "5" for a pass's TA state, ranging from not enabled to the check
 * results.
 */
package com.huawei.wallet.base.pass.constants;

public class PassTAStatusContants {
    public static final String ENABLE = "2";
    public static final String LOSE_EFFICACY = "1";
    public static final String NOT_ENABLE = "0";
    public static final String PASS_CHECK_FAIL_BY_PERMISS = "4";
    public static final String PASS_CHECK_OK_BUT_NOT_WRITE = "5";
    public static final String PASS_NOT_EXIST = "3";
}
