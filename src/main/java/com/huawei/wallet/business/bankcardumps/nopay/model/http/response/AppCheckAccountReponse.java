/*
 * Gson model of the reply to checkAccountAsync. InputCvmInfoPresenter reads otpMethod, which names
 * one method or several joined by "|", to pick the next screen.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class AppCheckAccountReponse extends BaseResponse {
    /**
     * Has no setter, so only parsing can fill it.
     */
    private String accountData;

    @SerializedName("enrollId")
    private String enrollId;

    @SerializedName("otpMethod")
    private String otpMethod;

    public String getEnrollId() {
        return this.enrollId;
    }

    public String getOtpMethod() {
        return this.otpMethod;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public void setOtpMethod(String otpMethod) {
        this.otpMethod = otpMethod;
    }

    public String getAccountData() {
        return accountData;
    }
}
