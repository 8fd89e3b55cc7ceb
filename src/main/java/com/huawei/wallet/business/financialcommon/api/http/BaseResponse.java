/*
 * Holds the fields every server reply shares: return code and description, an optional ErrorInfo
 * and a standard code. Gson fills the annotated fields from the reply JSON, and
 * BankCardHttpConnTask writes codes and the standard code onto the same object afterwards.
 * Subclasses add only their own payload fields.
 */
package com.huawei.wallet.business.financialcommon.api.http;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class BaseResponse {
    /**
     * INVALID_PARAM
     */
    public static final int RESULT_CODE_INVALID_PARAM = 1;

    /**
     * INVALID_PARAM_DESC
     */
    public static final String RESULT_DESC_INVALID_PARAM = "client check, invalid param";

    /**
     * INVALID_ST
     */
    public static final int RESULT_CODE_INVALID_ST = 4;

    /**
     * NO_NETWORK
     */
    public static final int RESULT_CODE_NO_NETWORK = 2;

    /**
     * NO_SERVICE
     */
    public static final int RESULT_CODE_NO_SERVICE = 3;

    /**
     * OTHER_ERROR
     */
    public static final int RESULT_CODE_OTHER_ERROR = -99;

    /**
     * SUCCESS
     */
    public static final int RESULT_CODE_SUCCESS = 0;

    /**
     * Null unless the reply JSON has an errorInfo object or the task builds one for a failure.
     */
    @SerializedName("errorInfo")
    private ErrorInfo errorInfo;

    /**
     * Zero by default, which equals RESULT_CODE_SUCCESS, so an object that is never filled reads
     * as success.
     */
    @SerializedName("returnCode")
    private int returnCode;

    @SerializedName("returnDesc")
    private String returnDesc;

    private String standardCode;

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setReturnCode(int code) {
        this.returnCode = code;
    }

    public void setReturnDesc(String desc) {
        this.returnDesc = desc;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }
}
