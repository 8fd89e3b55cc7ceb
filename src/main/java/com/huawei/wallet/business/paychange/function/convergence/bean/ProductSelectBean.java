/*
 * Pairs a product id with a selection flag that starts as true; setProductId returns this same
 * instance, so the id can be set inside a chained call.
 */
package com.huawei.wallet.business.paychange.function.convergence.bean;

public class ProductSelectBean {
    public String productId;

    public boolean selected = true;

    public String getProductId() {
        return this.productId;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public ProductSelectBean setProductId(String str) {
        this.productId = str;
        return this;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
