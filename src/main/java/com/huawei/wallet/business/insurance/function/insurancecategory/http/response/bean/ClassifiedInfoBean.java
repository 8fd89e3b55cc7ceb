/*
 * Groups one category with the products listed under it and a tip text. CategoryProductInfo
 * extends it without adding anything, so both response types carry these three fields. The setters
 * keep the given list reference rather than a copy.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean;

import java.util.List;

public class ClassifiedInfoBean {
    /**
     * 子分类信息
     */
    private CategoryInfo category;

    /**
     * 子分类下的产品列表
     */
    private List<ProductInfo> products;

    /**
     * 标签提示
     */
    private String tip;

    public CategoryInfo getCategory() {
        return category;
    }

    public List<ProductInfo> getProducts() {
        return products;
    }

    public String getTip() {
        return tip;
    }

    public void setCategory(CategoryInfo categoryInfo) {
        this.category = categoryInfo;
    }

    public void setProducts(List<ProductInfo> productInfos) {
        this.products = productInfos;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
