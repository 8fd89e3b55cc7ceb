// Stand-in for the mobile-services SDK's aggregated payment result (returnCode "0" = paid).
package com.huawei.hms.aggrpay.entity;

public class PayResult {
    private String returnCode;
    private String errMsg;

    public PayResult(String returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
