package com.huawei.server.uniwallet.request;

import org.json.JSONObject;

/**
 * Asks the wallet server to send a verification code by SMS to the phone number.
 */
public class GetVertifyCodeRequest extends BaseLibCardServerBaseRequest {
    private String phoneNo;
    private String transId;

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

    public JSONObject createRequestData(JSONObject header) {
        return buildRequestData(header, "phoneNo", phoneNo, "transId", transId);
    }
}
