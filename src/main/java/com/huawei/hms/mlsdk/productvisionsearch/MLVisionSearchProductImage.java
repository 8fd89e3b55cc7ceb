package com.huawei.hms.mlsdk.productvisionsearch;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/** Product Vision Search : a list of product which matches the interface
 * the picture of the product
 * ImageId : image id
 * possibility the possibility that the product ID matches the image ID
 */
public class MLVisionSearchProductImage {
    private String productId;

    private String imageId;

    /**
     * Stays 0 when built with the no-argument constructor and never set.
     */
    private float possibility;

    /**
     * There is no constructor parameter for this, so only setInnerUrl fills it.
     */
    private String innerUrl;

    @KeepOriginal public MLVisionSearchProductImage() {
    }

    /**
     * The analyzer copies the owning product's id into every image, so an image can be traced
     * without its product.
     */
    @KeepOriginal
    public MLVisionSearchProductImage(String productId, String imageId, float possibility) {
        this.productId = productId;
        this.imageId = imageId;
        this.possibility = possibility;
    }

    @KeepOriginal public String getImageId() {
        return imageId;
    }

    @KeepOriginal public String getInnerUrl() {
        return innerUrl;
    }

    @KeepOriginal public float getPossibility() {
        return possibility;
    }

    @KeepOriginal public String getProductId() {
        return productId;
    }

    @KeepOriginal public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    @KeepOriginal public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    @KeepOriginal public void setPossibility(float possibility) {
        this.possibility = possibility;
    }

    @KeepOriginal public void setProductId(String productId) {
        this.productId = productId;
    }
}
