/*
 * Holds a single excludeMsgCategory string through a plain getter and setter, with no validation;
 * the value is null until it is set.
 */
package com.huawei.wallet.usercenter.main.home.message;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ExcludeConfig {
    private String excludeMsgCategory;

    public String getExcludeMsgCategory() {
        return excludeMsgCategory;
    }

    public void setExcludeMsgCategory (String excludeMsgCategory) {
        this.excludeMsgCategory = excludeMsgCategory;
    }


}
