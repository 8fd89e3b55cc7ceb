/*
 * Stand-in for a matched product in the product search cloud service's response.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud.bo;

import java.util.List;

public class ProductResult {
    private String productId;
    private String productUrl;
    private String customContent;
    private List<ImageResult> images;

    public String getProductId() {
        return productId;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getCustomContent() {
        return customContent;
    }

    public List<ImageResult> getImages() {
        return images;
    }
}
