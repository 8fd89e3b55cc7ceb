/*
 * Plain holder for a code id and an OTP value that HcardUnlockModle attaches to unlock requests.
 * Neither value is validated here.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OtpInfo {
    private String codeId;
    private String otpValue;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }

    public String getCodeId() {
        return this.codeId;
    }

    public String getOtpValue() {
        return this.otpValue;
    }
}
