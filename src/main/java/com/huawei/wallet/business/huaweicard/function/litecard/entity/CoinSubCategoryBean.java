/*
 * Represents a leaf entry of a two-level cascading picker: the displayed text is the subcategory
 * name and the submitted value is its id.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinSubCategoryBean implements ICascaderOption {
    private String subCategoryId;
    private String subCategoryName;

    @Override
    public List<? extends ICascaderOption> getCascaderChildren() {
        // Returning null gives this level no children, which makes it the bottom of the tree that
        // CoinTopCategoryBean starts.
        return null;
    }

    @Override
    public CharSequence getCascaderText() {
        return this.subCategoryName;
    }

    @Override
    public String getCascaderValue() {
        return this.subCategoryId;
    }

    public String getSubCategoryId() {
        return this.subCategoryId;
    }

    public String getSubCategoryName() {
        return this.subCategoryName;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}
