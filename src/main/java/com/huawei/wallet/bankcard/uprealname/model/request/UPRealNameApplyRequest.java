/*
 * Request bean for realNameApply in UPRealNameServer, adding cplc, deviceId and realNameInfo
 * strings to BaseLibCardServerBaseRequest. realNameApply sets the access-token flag on it before
 * sending.
 */
package com.huawei.wallet.bankcard.uprealname.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UPRealNameApplyRequest
        extends BaseLibCardServerBaseRequest {
    private String cplc;
    private String deviceId;
    /**
     * This is held as one String, so any structured data has to be packed by the caller before
     * setRealNameInfo.
     */
    private String realNameInfo;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getRealNameInfo() {
        return this.realNameInfo;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRealNameInfo(String realNameInfo) {
        this.realNameInfo = realNameInfo;
    }
}
