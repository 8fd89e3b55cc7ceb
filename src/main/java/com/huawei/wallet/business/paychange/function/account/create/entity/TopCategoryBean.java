/*
 * Data holder for one top-level card category, with its id, its name and a list of SubCategoryBean
 * children. The list is stored and returned as the same reference, so changes a caller makes to it
 * are seen by every later getSubCategory call.
 */
package com.huawei.wallet.business.paychange.function.account.create.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 银行卡分类
 *
 */
@KeepNotProguard
public class TopCategoryBean {

    /**
     * Stays null until setSubCategory is called or the field is filled from data.
     */
    private List<SubCategoryBean> subCategory;

    private String topCategoryId;

    private String topCategoryName;

    /**
     * 获取子分类列表
     *
     * @return 子分类列表
     */
    public List<SubCategoryBean> getSubCategory() {
        return subCategory;
    }

    /**
     * 获取一级分类id
     *
     * @return 一级分类id
     */
    public String getTopCategoryId() {
        return topCategoryId;
    }

    /**
     * 获取一级分类名字
     *
     * @return 一级分类名字
     */
    public String getTopCategoryName() {
        return topCategoryName;
    }

    /**
     * 设置子分类列表
     *
     * @param subCategory 子分类列表
     */
    public void setSubCategory(List<SubCategoryBean> subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * 设置一级分类id
     *
     * @param topCategoryId 一级分类id
     */
    public void setTopCategoryId(String topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    /**
     * 设置一级分类名字
     *
     * @param topCategoryName 一级分类名字
     */
    public void setTopCategoryName(String topCategoryName) {
        this.topCategoryName = topCategoryName;
    }
}
