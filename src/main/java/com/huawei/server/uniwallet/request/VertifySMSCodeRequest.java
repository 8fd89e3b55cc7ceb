package com.huawei.server.uniwallet.request;

import org.json.JSONObject;

/**
 * Has the wallet server check the SMS verification code sent to the phone number.
 */
public class VertifySMSCodeRequest extends BaseLibCardServerBaseRequest {
    private String phoneNo;
    private String transId;
    private String verifyCode;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public JSONObject createRequestData(JSONObject header) {
        return buildRequestData(header, "phoneNo", phoneNo, "transId", transId, "verifyCode", verifyCode);
    }
}
