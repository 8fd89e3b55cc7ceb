/*
 * Holds the common result fields of a server reply: the return code, description and ErrorInfo,
 * which Gson maps from returnCode, returnDesc and errorInfo. It also holds a request id that
 * BankCardHttpConnTask copies from the request's transaction id.
 */
package com.huawei.wallet.business.bankcardcommon.api.http;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class BaseResponse {

    @SerializedName("returnCode")
    private int returnCode;

    @SerializedName("returnDesc")
    private String returnDesc;

    @SerializedName("errorInfo")
    private ErrorInfo errorInfo;

    /**
     * Has no SerializedName annotation, so Gson maps it by its field name when a body contains a
     * requestId key.
     */
    private String requestId;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
