package com.huawei.server.uniwallet.request;

import java.util.Map;
import java.util.Set;

/**
 * Asks for the product information of bank cards changed since a time stamp; each map names one product.
 */
public class QueryCardProductInfoRequest extends BaseLibCardServerBaseRequest {
    private long timeStamp;
    private Set<Map<String, String>> paramMaps;
    private Set<String> bankProductIds;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Set<Map<String, String>> getParamMaps() {
        return paramMaps;
    }

    public void setParamMaps(Set<Map<String, String>> paramMaps) {
        this.paramMaps = paramMaps;
    }

    public Set<String> getBankProductIds() {
        return bankProductIds;
    }

    public void setBankProductIds(Set<String> bankProductIds) {
        this.bankProductIds = bankProductIds;
    }
}
