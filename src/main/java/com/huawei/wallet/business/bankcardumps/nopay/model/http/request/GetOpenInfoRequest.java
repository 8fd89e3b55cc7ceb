package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Asks for the open device id of a service provider (sp); sent as "get.open.info".
 */
public class GetOpenInfoRequest extends BaseLibCardServerBaseRequest {
    private String sp;
    private String deviceId;

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
