/*
 * Request model that names a pass type id and an app id for looking up pass type information.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Unlike most of the sibling requests, it does not override the device type accessors.
 */
public class PassTypeIdInfoRequest extends BaseLibCardServerBaseRequest {
    public String appId;
    public String passTypeId;

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
