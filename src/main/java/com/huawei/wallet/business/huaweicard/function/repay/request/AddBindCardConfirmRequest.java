/*
 * Carries the same mobile number, pan and upgrade-rebind fields as AddBindCardApplyRequest, plus
 * an OtpInfo. All four fields are filled through setters, because every constructor only forwards
 * its arguments to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AddBindCardConfirmRequest extends HuaweiCardBaseRequest {
    private String mobileNo;

    /**
     * Stored by reference, so changes a caller makes to the OtpInfo after setting it show up in
     * this request.
     */
    private OtpInfo otpInfo;

    private String pan;

    /**
     * A String rather than a boolean; it stays null until setUpgradeRebind is called.
     */
    private String isUpgradeRebind;

    public AddBindCardConfirmRequest(String serviceType) {
        super(serviceType);
    }

    public AddBindCardConfirmRequest(String serviceType, String workType) {
        super(serviceType, workType);
    }

    public AddBindCardConfirmRequest(String serviceType, int source, String cardNo, String model, String deviceId) {
        super(serviceType, source, cardNo, model, deviceId);
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public String getPan() {
        return pan;
    }

    public String isUpgradeRebind() {
        return isUpgradeRebind;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Replaces any OtpInfo set earlier; passing null clears it.
     */
    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setUpgradeRebind(String upgradeRebind) {
        this.isUpgradeRebind = upgradeRebind;
    }
}
