// Stand-in for the mobile-services SDK's aggregated payment contract-signing result
// (returnCode "0" = signed).
package com.huawei.hms.aggrpay.entity;

public class ContractResult {
    private String returnCode;
    private String errMsg;

    public ContractResult(String returnCode, String errMsg) {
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
