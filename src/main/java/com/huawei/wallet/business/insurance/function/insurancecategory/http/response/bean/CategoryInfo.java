/*
 * Describes one sub-category as the server returns it: an identifier, a display name, an icon
 * reference and an integer sort order. ClassifiedInfoBean holds one of these, so each category
 * group in a detail or list response carries one.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 分类信息
 *
 */
@KeepNotProguard
public class CategoryInfo {
    /**
     * 子分类id
     */
    private String categoryNo;

    /**
     * 子分类名字
     */
    private String name;

    /**
     * 子分类排序
     */
    private int categoryOrder;

    /**
     * 子分类图标
     */
    private String icon;

    public String getCategoryNo() {
        return categoryNo;
    }

    /**
     * The order is a primitive int, so it reads 0 until setCategoryOrder is called, and an order
     * never supplied looks the same as an explicit 0.
     */
    public int getCategoryOrder() {
        return categoryOrder;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setCategoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
