/*
 * Carries the product records in a list that starts empty. setProductInfos swaps in the caller's
 * list object, and getProductInfos returns that same list, so changes made through it show in the
 * response.
 */
package com.huawei.server.uniwallet.response;

import java.util.ArrayList;
import java.util.List;

public class QueryCardProductInfoResponse extends CardServerBaseResponse {
    public List<CardProductInfoServerItem> productInfos = new ArrayList<>();

    public List<CardProductInfoServerItem> getProductInfos() {
        return this.productInfos;
    }

    public void setProductInfos(List<CardProductInfoServerItem> productInfos) {
        this.productInfos = productInfos;
    }
}
