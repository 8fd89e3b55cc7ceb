/*
 * Holds a pair of mall product entries, a first and a second, as public fields that callers may
 * read or write directly or through the matching getters and setters, with no null checks and
 * nothing linking the two values.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;

public class SingleRecommendProductInfo {
    /**
     * 第二个商品信息
     */
    public VmallProductInfo secondProduct;
    /**
     * 第一个商品信息
     */
    public VmallProductInfo firstProduct;

    /**
     * @return 第二个商品信息
     */
    public VmallProductInfo getSecondProduct() {
        return secondProduct;
    }

    /**
     * @return 第一个商品信息
     */
    public VmallProductInfo getFirstProduct() {
        return firstProduct;
    }

    /**
     * 第二个商品信息
     *
     * @param secondProduct
     */
    public void setSecondProduct(VmallProductInfo secondProduct) {
        this.secondProduct = secondProduct;
    }

    /**
     * 第一个商品信息
     *
     * @param firstProduct
     */
    public void setFirstProduct(VmallProductInfo firstProduct) {
        this.firstProduct = firstProduct;
    }
}
