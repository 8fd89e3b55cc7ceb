/*
 * Request body for the server query that ResetPwdDeleteCardTask sends; the caller builds it and
 * the task completes it. The task sets either deviceCplc or deviceId (the device type goes through
 * the inherited setDeviceType) and touches no other field here. So authSignData, confirmTime,
 * validTime and verifyToken must already be filled before the task runs.
 */
package com.huawei.pay.ui.setting.realname.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetResetPwdDeleteCardRequest extends BaseLibCardServerBaseRequest {
    private String authSignData;
    private String confirmTime;
    /**
     * Filled by ResetPwdDeleteCardTask from the eSE queryCplc result only when
     * CommonUtil.isDeviceUnsupported() is true; otherwise it keeps whatever the caller set.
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

    public void setAuthSignData(String authSignData) {
        this.authSignData = authSignData;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setDeviceCplc(String deviceCplc) {
        this.deviceCplc = deviceCplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
