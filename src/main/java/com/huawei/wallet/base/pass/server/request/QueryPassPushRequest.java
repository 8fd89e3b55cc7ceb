/*
 * Carries the fields of a pass push query: an update tag, the device id and type, and sn. These
 * match DeletePassPushRequest without the push key list, and the accessors store and return them
 * unchanged.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryPassPushRequest extends BaseLibCardServerBaseRequest {
    private String deviceId;
    private String deviceType;
    private String sn;
    private String updateTag;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUpdateTag() {
        return this.updateTag;
    }

    public void setUpdateTag(String updateTag) {
        this.updateTag = updateTag;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
