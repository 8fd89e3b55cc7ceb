package com.huawei.wallet.business.paychange.function.account.create.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * An occupation under a top category.
 */
@KeepNotProguard
public class SubCategoryBean {
    private String subCategoryId;

    private String subCategoryName;

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }
}
