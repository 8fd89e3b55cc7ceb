/*
 * Holds an OTP verification request, a device identifier and the OTP details, added to the common
 * PayChangeRequest fields.
 */
package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * OTP校验请求
 */
@KeepNotProguard
public class OtpVerityRequest extends PayChangeRequest {
    /**
     * "设备ID"
     */
    private String deviced;

    /**
     * "otp相关信息，见otp码请求"
     */
    private OtpInfo otpInfo;

    public String getDeviced() {
        return deviced;
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    /**
     * The field, getter and setter all use the spelling deviced, so renaming one means renaming
     * all three.
     */
    public void setDeviced(String deviced) {
        this.deviced = deviced;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

}
