package com.huawei.wallet.business.huaweicard.base.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One key/value field that a verification-code request carries.
 */
@KeepNotProguard
public class FieldInfo {
    private String key;

    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
