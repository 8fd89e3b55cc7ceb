package com.huawei.pay.ui.setting.realname.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Kept out of ProGuard shrinking, so field and accessor names stay as written.
 */
@KeepNotProguard
public class GetResetPwdDeleteCardRequest extends BaseLibCardServerBaseRequest {
    private String authSignData;
    private String confirmTime;
    /**
     * ResetPwdDeleteCardTask sets either deviceCplc or deviceId and device type itself. Any value
     * a caller put in the field it chooses is overwritten.
     */
    private String deviceCplc;
    private String deviceId;
    private String validTime;
    private String verifyToken;

    public String getAuthSignData() {
        return this.authSignData;
    }

    public String getConfirmTime() {
        return this.confirmTime;
    }

    public String getDeviceCplc() {
        return this.deviceCplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getValidTime() {
        return this.validTime;
    }

    public String getVerifyToken() {
        return this.verifyToken;
    }

    public void setAuthSignData(String str) {
        this.authSignData = str;
    }

    public void setConfirmTime(String str) {
        this.confirmTime = str;
    }

    public void setDeviceCplc(String str) {
        this.deviceCplc = str;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public void setValidTime(String str) {
        this.validTime = str;
    }

    public void setVerifyToken(String str) {
        this.verifyToken = str;
    }
}
