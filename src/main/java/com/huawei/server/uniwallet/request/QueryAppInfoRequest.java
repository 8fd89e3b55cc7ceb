package com.huawei.server.uniwallet.request;

import java.util.Set;

/**
 * Asks for the app information of bank products, by product id.
 */
public class QueryAppInfoRequest extends BaseLibCardServerBaseRequest {
    public Set<String> productIds;

    public void setBankProductIds(Set<String> productIds) {
        this.productIds = productIds;
    }
}
