// Stand-in for the mobile-services SDK's payment outcome (returnCode 0 = paid).
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private int returnCode;
    private String errMsg;
    private String userName;
    private String orderID;
    private String amount;
    private String time;
    private String requestId;
    private String sign;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }
}
