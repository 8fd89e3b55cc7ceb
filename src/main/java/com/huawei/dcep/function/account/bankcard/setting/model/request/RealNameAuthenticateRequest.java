/*
 * Builds the JSON for a real-name authentication request, tagged requestId 1004. It carries mobile
 * number, business code, verify code and widTk plus the inherited user id, wallet id and sign. It
 * declares no constructor, so it is built through BaseRequest's no-argument constructor and,
 * unlike the other request classes here, takes no Context.
 */
package com.huawei.dcep.function.account.bankcard.setting.model.request;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.model.BaseRequest;

public class RealNameAuthenticateRequest extends BaseRequest {
    private String businessCode;
    private String mobileNo;
    private String verifyCode;

    private String widTk;

    public String getWidTk() {
        return widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Keys follow call order, with sign last. Any field never set appears as JSON null, so all
     * eight keys are always present.
     */
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "1004");
        jsonObject.addProperty("userId", getUserId());
        jsonObject.addProperty("walletId", getWalletId());
        jsonObject.addProperty("mobileNo", getMobileNo());
        jsonObject.addProperty("businessCode", getBusinessCode());
        jsonObject.addProperty("verifyCode", getVerifyCode());
        jsonObject.addProperty("widTk", getWidTk());
        jsonObject.addProperty("sign", getSign());
        return jsonObject.toString();
    }
}
