package com.huawei.petalpay.usercommon.base.selectaddress.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * One entry of the occupation list: its code and the name shown.
 */
@KeepNotProguard
public class PetalCategoryBean {
    private String categoryId;

    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
