/*
 * Maps a city code to the project ids available there and a project name, as a plain mutable bean.
 */
package com.huawei.wallet.common.servicecard.common.model;

import java.util.List;

public class ServiceCardsInCity {
    private String cityCode;
    /**
     * Holds a list of ids, unlike Strategy, which keeps its project ids as one string.
     */
    private List<String> projectIds;
    private String projectName;

    public String getCityCode() {
        return this.cityCode;
    }

    public List<String> getProjectIds() {
        return this.projectIds;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProjectIds(List<String> projectIds) {
        this.projectIds = projectIds;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
