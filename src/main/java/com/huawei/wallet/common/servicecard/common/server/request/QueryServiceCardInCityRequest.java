/*
 * Request body for asking the card server which service-card projects belong to a city;
 * QueryServiceCardInCityTask reads the city code and project name through the getters when it
 * builds the JSON body.
 */
package com.huawei.wallet.common.servicecard.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryServiceCardInCityRequest extends BaseLibCardServerBaseRequest {
    public String cityCode;

    public String projectName;

    public String getProjectName() {
        return this.projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
