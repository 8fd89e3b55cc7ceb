/*
 * Public integer constants for OCR status codes: zero is RESULT_OK, and the other names take
 * negative values or the positive values 101, 200 and 500.
 */
package com.huawei.wallet.business.paychange.function.account.eid.common;

public class EidOcrStatusCode {
    public static final int RESULT_ALLOT_STORAGE_FAILED = -3;
    public static final int RESULT_ENGINE_HAS_CLOSED = -10;
    public static final int RESULT_FAILED = 101;
    public static final int RESULT_INPUT_PARAM_NO_LEGAL = 200;
    public static final int RESULT_NO_SUPPORT_IML = -2;
    public static final int RESULT_OK = 0;
    public static final int RESULT_SERVICE_BIND_EXCEPTION = 500;
    public static final int RESULT_UNKNOW_ERROR = -1;
}
