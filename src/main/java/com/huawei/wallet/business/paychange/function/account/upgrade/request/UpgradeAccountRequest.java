/*
 * Carries the input of one account-upgrade call: the user's account info, an EID upload string,
 * OTP info, a transaction serial number and a device id, each in a private field with a plain
 * getter and setter. It extends PayChangeRequest, which supplies the base settings; the upgrade
 * service sets the access-token flag on it.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.request;

import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UpgradeAccountRequest extends PayChangeRequest {
    /**
     * 用户信息
     */
    private AccountInfo userInfo;

    /**
     * EID信息
     */
    private String eidUpload;


    /**
     * 验证码信息
     */
    private OtpInfo otpInfo;

    /**
     * 交易流水号
     */
    private String trxNo;

    /**
     * Device identifier sent with the upgrade request; like the other fields, nothing here checks
     * it, so it may be null.
     */
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getEidUpload() {
        return eidUpload;
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public String getTrxNo() {
        return trxNo;
    }

    public AccountInfo getUserInfo() {
        return userInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEidUpload(String eidUpload) {
        this.eidUpload = eidUpload;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }

    public void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
    }
}
