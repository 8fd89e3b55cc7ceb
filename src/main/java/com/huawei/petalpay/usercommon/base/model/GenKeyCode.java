package com.huawei.petalpay.usercommon.base.model;

/**
 * Transaction result code
 *
 * Transaction result constant definition
 *
 */
public class GenKeyCode {
    /**
     * Success
     *
     * result success
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * Parameter error
     *
     * the result parameter is wrong
     */
    public static final int RESULT_PARAMS_ERROR = 1;

    /**
     * result fail
     */
    public static final int RESULT_FAIL = 3;
}
