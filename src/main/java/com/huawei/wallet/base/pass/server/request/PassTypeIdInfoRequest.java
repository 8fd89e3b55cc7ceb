/*
 * Carries an app id and a pass type id for a pass type query. Both are stored and returned
 * unchanged by plain accessors with no checks.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class PassTypeIdInfoRequest extends BaseLibCardServerBaseRequest {
    private String appId;
    private String passTypeId;

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }
}
