/*
 * Base result that carries an integer return code and optional structured error details. The
 * constants name shared code values, with 0 meaning success.
 */
package com.huawei.dcep.base.network.response;

import com.huawei.dcep.base.network.bean.ErrorInfo;

public class BaseResponse {

    public static final int RESPONSE_CODE_SUCCESS = 0;
    // other errors
    public static final int RESPONSE_CODE_OTHER_ERRORS = -99;
    // tss ak exception
    public static final int RESPONSE_CODE_TSS_AK_EXCEPTION = 7;
    // invalid param
    public static final int RESULT_CODE_INVALID_PARAM = -1;
    public static final String RESULT_DESC_INVALID_PARAM = "client check, invalid param";

    private int returnCode;
    private ErrorInfo errorInfo;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * Returns null when no ErrorInfo was set, otherwise its text form, so callers need no null
     * check of their own.
     */
    public String getErrorInfoStr() {
        if (errorInfo == null) {
            return null;
        }
        return errorInfo.toString();
    }
}
