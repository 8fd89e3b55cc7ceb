/*
 * Base of the command responses, carrying the result code under TLV tag 00. The code starts as
 * FAILURE_CODE "01", so a response reports failure until setResultCode changes it.
 */
package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class BaseResponse {
    private String statusCode;
    public static final String SUCCESS_CODE = "00";
    public static final String FAILURE_CODE = "01";

    @TlvValue(tag = "00")
    public String resultCode = FAILURE_CODE;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
