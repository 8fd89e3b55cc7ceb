/*
 * Request model for deleting pass push data: it holds the device id and type, a pass token, and
 * either one serial in sn or several in snList. Nothing here requires one of them over the other,
 * so both can be set.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.List;

public class DeletePassPushRequest extends BaseLibCardServerBaseRequest {
    public String deviceId;
    public String deviceType;
    public String passToken;
    public List<String> snList;
    public String sn;

    public List<String> getSnList() {
        return this.snList;
    }

    public String getPassToken() {
        return this.passToken;
    }

    public void setSnList(List<String> snList) {
        this.snList = snList;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Overrides the base getter to return this class's own deviceType field, so the value set
     * through setDeviceType below is the one read back.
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
