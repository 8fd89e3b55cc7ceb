/*
 * Request that holds a mobile number, a pan and an upgrade-rebind value on top of what
 * HuaweiCardBaseRequest keeps. The constructors only forward their arguments to the base class, so
 * these three fields stay null until their setters run.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AddBindCardApplyRequest extends HuaweiCardBaseRequest {
    private String mobileNo;

    private String pan;

    /**
     * Held as a String, not a boolean, so callers pass a text value, and null means it was never
     * set.
     */
    private String isUpgradeRebind;

    public AddBindCardApplyRequest(String serviceType) {
        super(serviceType);
    }

    public AddBindCardApplyRequest(String serviceType, String workType) {
        super(serviceType, workType);
    }

    public AddBindCardApplyRequest(String serviceType, int source, String cardNo, String model, String deviceId) {
        super(serviceType, source, cardNo, model, deviceId);
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPan() {
        return pan;
    }

    /**
     * Returns the String field unchanged; the is prefix does not turn it into a boolean.
     */
    public String isUpgradeRebind() {
        return isUpgradeRebind;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setUpgradeRebind(String upgradeRebind) {
        this.isUpgradeRebind = upgradeRebind;
    }
}
