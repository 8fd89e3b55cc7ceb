package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * One key/value pair of extra information, as the server sends and receives it.
 */
@KeepNotProguard
public class ExtInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
