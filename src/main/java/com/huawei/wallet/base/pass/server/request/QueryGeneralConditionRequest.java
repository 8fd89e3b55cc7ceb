/*
 * Carries a service id and a map of string condition keys to string values for a general condition
 * query.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.Map;

public class QueryGeneralConditionRequest extends BaseLibCardServerBaseRequest {
    private Map<String, String> conditions;
    private String serviceId;

    public String getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public Map<String, String> getConditions() {
        return this.conditions;
    }

    /**
     * The map is kept by reference, so later changes by the caller are visible through
     * getConditions.
     */
    public void setConditions(Map<String, String> conditions) {
        this.conditions = conditions;
    }
}
