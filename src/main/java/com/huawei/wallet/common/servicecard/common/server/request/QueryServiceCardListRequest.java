/*
 * Request holder for a service-card list query, carrying the city, project ids and name, flags,
 * and cached-data fields through getters and setters. Several accessors are aliases. The
 * projectIds and needRuleResult methods write into projectId and defaultFlag, and isDelayed reads
 * hasLocalData, so each pair shares one field.
 */
package com.huawei.wallet.common.servicecard.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryServiceCardListRequest extends BaseLibCardServerBaseRequest {
    public String cityCode;

    public String projectId;

    public String projectName;

    public boolean enabled;

    /**
     * Boxed, so it can be left null, unlike enabled, which defaults to false.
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

    public String busiData;

    public String extInfo;

    public String lastUpdateTime;

    /**
     * With local data to show, the server query can wait a moment.
     */
    public boolean hasLocalData;

    public String getBusiData() {
        return this.busiData;
    }

    public void setBusiData(String busiData) {
        this.busiData = busiData;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setHasLocalData(boolean hasLocalData) {
        this.hasLocalData = hasLocalData;
    }

    /**
     * Reports hasLocalData directly, with no separate delay field, so setHasLocalData(true) makes
     * this return true.
     */
    public boolean isDelayed() {
        return this.hasLocalData;
    }

    // The ids travel as the comma-separated projectId; the rule results are asked for with the
    // flag that the task sends as nonFilterFlag.
    public String getProjectIds() { return getProjectId(); }
    /**
     * Writes projectId, so a later getProjectId or getProjectIds returns this same string.
     */
    public void setProjectIds(String projectIds) { setProjectId(projectIds); }
    /**
     * Stores into defaultFlag, so getDefaultFlag returns the value given here, including null.
     */
    public void setNeedRuleResult(Boolean needRuleResult) { setDefaultFlag(needRuleResult); }
}
