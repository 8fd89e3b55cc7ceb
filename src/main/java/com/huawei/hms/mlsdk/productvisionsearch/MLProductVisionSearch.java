/*
 * Holds one detected region of a product search result: a type label, a bounding Rect and the
 * products matched to it. The cloud analyzer fills it through the setters, while the
 * three-argument constructor sets all fields at once.
 */
package com.huawei.hms.mlsdk.productvisionsearch;

import android.graphics.Rect;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

/** Product Vision Search :
 * type : product type
 * border : product border
 * productList : product list which is similar to search image
 */
public class MLProductVisionSearch {
    /**
     * The analyzer sets this to "UNKNOWN" when the service returns no type.
     */
    private String type;

    /**
     * The analyzer sets an empty Rect here when the service returns no box.
     */
    private Rect border;

    private List<MLVisionSearchProduct> productList;

    @KeepOriginal public MLProductVisionSearch() {
    }

    @KeepOriginal public Rect getBorder() {
        return border;
    }

    @KeepOriginal public List<MLVisionSearchProduct> getProductList() {
        return productList;
    }

    @KeepOriginal public String getType() {
        return type;
    }

    @KeepOriginal public void setBorder(Rect border) {
        this.border = border;
    }

    @KeepOriginal public void setProductList(List<MLVisionSearchProduct> productList) {
        this.productList = productList;
    }

    @KeepOriginal public void setType(String type) {
        this.type = type;
    }

    @KeepOriginal
    public MLProductVisionSearch(String type, Rect border, List<MLVisionSearchProduct> productList) {
        this.type = type;
        this.border = border;
        this.productList = productList;
    }
}
