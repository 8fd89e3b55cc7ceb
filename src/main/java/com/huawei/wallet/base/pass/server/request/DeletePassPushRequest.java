/*
 * Carries the fields of a request to delete pass push entries: a push key list, an update tag, the
 * device id and type, and sn. Each is stored and returned unchanged.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.List;

public class DeletePassPushRequest extends BaseLibCardServerBaseRequest {
    private String deviceId;
    private String deviceType;
    private List<String> pushKeyList;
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

    public List<String> getPushKeyList() {
        return this.pushKeyList;
    }

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up in this
     * request.
     */
    public void setPushKeyList(List<String> pushKeyList) {
        this.pushKeyList = pushKeyList;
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
