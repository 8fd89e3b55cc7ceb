/*
 * Mutable holder for the API name that ApiRouter returns.
 */
package com.huawei.hms.fwksdk;

/**
 * Holds the routed Api name.
 *
 */
public class RouterMessage {

    private String apiName;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }
}
