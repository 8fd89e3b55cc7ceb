/*
 * Represents a top-level entry of a two-level cascading picker, shown by its name and identified
 * by its id. Its children are CoinSubCategoryBean entries, which have no children of their own, so
 * the tree is exactly two levels deep.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinTopCategoryBean implements ICascaderOption {
    private List<CoinSubCategoryBean> subCategory;
    private String topCategoryId;
    private String topCategoryName;

    @Override
    public List<? extends ICascaderOption> getCascaderChildren() {
        // Returns the stored list itself, not a copy. It stays null until setSubCategory is
        // called, so callers must handle a missing child list.
        return this.subCategory;
    }

    @Override
    public CharSequence getCascaderText() {
        return this.topCategoryName;
    }

    @Override
    public String getCascaderValue() {
        return this.topCategoryId;
    }

    public List<CoinSubCategoryBean> getSubCategory() {
        return this.subCategory;
    }

    public String getTopCategoryId() {
        return this.topCategoryId;
    }

    public String getTopCategoryName() {
        return this.topCategoryName;
    }

    public void setSubCategory(List<CoinSubCategoryBean> subCategory) {
        this.subCategory = subCategory;
    }

    public void setTopCategoryId(String topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public void setTopCategoryName(String topCategoryName) {
        this.topCategoryName = topCategoryName;
    }
}
