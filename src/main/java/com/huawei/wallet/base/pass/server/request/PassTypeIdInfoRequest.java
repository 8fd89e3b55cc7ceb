package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Pairs an app id with a pass type id; both start null and neither is checked.
 */
public class PassTypeIdInfoRequest extends BaseLibCardServerBaseRequest {
    private String appId;
    private String passTypeId;

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String str) {
        this.appId = str;
    }

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public void setPassTypeId(String str) {
        this.passTypeId = str;
    }
}
