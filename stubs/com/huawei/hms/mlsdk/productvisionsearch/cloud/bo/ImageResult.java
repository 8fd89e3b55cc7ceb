/*
 * Stand-in for a matched product image in the product search cloud service's response.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud.bo;

public class ImageResult {
    private String imageId;
    private float possibility;
    private String innerUrl;

    public String getImageId() {
        return imageId;
    }

    public float getPossibility() {
        return possibility;
    }

    public String getInnerUrl() {
        return innerUrl;
    }
}
