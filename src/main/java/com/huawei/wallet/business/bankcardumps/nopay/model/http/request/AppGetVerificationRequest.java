package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

/**
 * Asks the server to send a verification code for an enrolled card by the chosen OTP method.
 */
public class AppGetVerificationRequest extends BaseRequest {
    @SerializedName("enrollId")
    private String enrollId;
    @SerializedName("supportedOtpMethod")
    private String supportedOtpMethod;

    @Override
    public String getRequestCmd() {
        return "app.get.verification";
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public void setSupportedOtpMethod(String supportedOtpMethod) {
        this.supportedOtpMethod = supportedOtpMethod;
    }
}
