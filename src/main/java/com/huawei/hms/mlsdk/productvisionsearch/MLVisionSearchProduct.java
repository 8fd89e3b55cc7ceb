package com.huawei.hms.mlsdk.productvisionsearch;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.mlsdk.dynamic.CollectionUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Product Vision Search : a product list which is similar to search image
 * productId : product id
 * possibility : the possibility that the product on the image is similar to the product ID
 * imageList : information about the product that matches the interface
 * productUrl : a URL that saves information about the product
 * customContent : the information carried by the user and returned to the user
 */
public class MLVisionSearchProduct {
    private String productId;

    private List<MLVisionSearchProductImage> imageList;

    private String productUrl;

    private String customContent;

    /**
     * Orders images by possibility, ascending, via Float.compare, so NaN ranks above every number
     * and -0.0 below 0.0. Both arguments are cast to MLVisionSearchProductImage, so any other
     * element type throws ClassCastException.
     */
    public static final class PossibilityComparator implements Serializable, Comparator {
        public PossibilityComparator() {
        }

        @Override public int compare(Object o1, Object o2) {
            float x1 = ((MLVisionSearchProductImage) o1).getPossibility();
            float x2 = ((MLVisionSearchProductImage) o2).getPossibility();
            return Float.compare(x1, x2);
        }
    }

    /**
     * Delegates to the four-argument constructor with every field null.
     */
    @KeepOriginal public MLVisionSearchProduct() {
        this(null, null);
    }

    @KeepOriginal public MLVisionSearchProduct(String productId,
        List<MLVisionSearchProductImage> imageList) {
        this(productId, imageList, null, null);
    }

    @KeepOriginal
    public MLVisionSearchProduct(String productId, List<MLVisionSearchProductImage> imageList,
        String productUrl, String customContent) {
        this.productId = productId;
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up here.
        this.imageList = imageList;
        this.productUrl = productUrl;
        this.customContent = customContent;
    }

    @KeepOriginal public String getCustomContent() {
        return customContent;
    }

    @KeepOriginal public List<MLVisionSearchProductImage> getImageList() {
        return imageList;
    }

    /**
     * A product scores as its best image. For example, images at 0.4 and 0.9 give 0.9. An empty
     * image list gives 0 rather than an exception from Collections.max.
     */
    @KeepOriginal public float getPossibility() {
        if (CollectionUtils.isEmpty(imageList)) {
            return 0f;
        }
        return (Collections.max(imageList, new PossibilityComparator()))
            .getPossibility();
    }

    @KeepOriginal public String getProductId() {
        return productId;
    }

    @KeepOriginal public String getProductUrl() {
        return productUrl;
    }

    @KeepOriginal public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    @KeepOriginal public void setImageList(List<MLVisionSearchProductImage> imageList) {
        this.imageList = imageList;
    }

    @KeepOriginal public void setProductId(String productId) {
        this.productId = productId;
    }

    @KeepOriginal public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

}
