package com.huawei.wallet.common.servicecard.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Holds the filter fields for a service card list query.
 */
public class QueryServiceCardListRequest extends BaseLibCardServerBaseRequest {
    public String cityCode;

    public String projectId;

    public String projectName;

    /**
     * This is a primitive, so it reads false until setEnabled is called.
     */
    public boolean enabled;

    /**
     * This is boxed, so null means the flag was never set, while enabled always holds true or
     * false.
     */
    public Boolean defaultFlag;

    public String getProjectName() {
        return this.projectName;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public Boolean getDefaultFlag() {
        return this.defaultFlag;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setDefaultFlag(Boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
