/*
 * Stand-in for one detected item in the product search cloud service's response.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud.bo;

import java.util.List;

public class SnapShopResult {
    private String type;
    private BoxResult box;
    private List<ProductResult> products;

    public String getType() {
        return type;
    }

    public BoxResult getBox() {
        return box;
    }

    public List<ProductResult> getProducts() {
        return products;
    }
}
