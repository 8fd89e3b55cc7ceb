/*
 * Groups integer result codes under names that mostly carry their own value; the class holds only
 * constants and no logic.
 */
package com.huawei.wallet.passport.pass.contant;

public class HiAiResultCodeContant {
    public static final int CODE_OK_200 = 200;
    public static final int CODE_OK_201 = 201;
    public static final int CODE_OK_210 = 210;
    /**
     * Success here is 0, separate from the CODE_OK values above, so a check must use the constant
     * meant for the result it reads.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;
    public static final int CODE_INVALID_PARAM = -2;
    public static final int CODE_NOT_SUPPORTED = -3;
    public static final int CODE_NO_PERMISSION = 101;
    public static final int CODE_SERVICE_ERROR = -10;
    public static final int CODE_SERVER_ERROR = 500;
    public static final int CODE_TASK_1001 = 1001;
    public static final int CODE_TASK_600 = 600;
    public static final int CODE_TASK_601 = 601;
    public static final int CODE_TASK_602 = 602;
    public static final int CODE_TASK_521 = 521;
    public static final int CODE_TASK_522 = 522;
}
