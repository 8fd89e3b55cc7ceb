package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Request model for querying pass push data: it holds the device id and type, a push token, and a
 * single pass serial in sn.
 */
public class QueryPassPushRequest extends BaseLibCardServerBaseRequest {
    public String deviceId;
    public String deviceType;
    /**
     * This request holds a push token, where the delete push request holds a pass token instead.
     */
    public String pushToken;
    public String sn;

    public String getPushToken() {
        return this.pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * The overrides make the getter and setter use the deviceType field declared here.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public String getSn() {
        return this.sn;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
