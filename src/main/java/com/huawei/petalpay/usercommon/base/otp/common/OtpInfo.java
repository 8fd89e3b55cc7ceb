/*
 * Plain mutable holder that pairs a code identifier with an OTP value. Both fields stay null until
 * their setters are called.
 */
package com.huawei.petalpay.usercommon.base.otp.common;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * otp info
 */
@KeepNotProguard
public class OtpInfo {
    private String codeId;

    private String otpValue;

    public String getCodeId() {
        return codeId;
    }

    public String getOtpValue() {
        return otpValue;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }
}
