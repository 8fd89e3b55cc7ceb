/*
 * Carries the body of the coin.account.mobile.change.confirm call that
 * RebindServiceImpl.confirmChangeMobile sends: the device identifier and the OTP details. The
 * accessors check nothing, so either field stays null until it is set.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.request;

import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * service: coin.account.mobile.change.confirm
 */
@KeepNotProguard
public class MobileChangeConfirmRequest extends PayChangeRequest {
    /**
     * 设备标识码，终端对设备的唯一标识码
     */
    String deviceId;

    /**
     * OTP认证信息
     */
    OtpInfo otpInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

}
