package com.huawei.wallet.search.bean;

/**
 * One key/value entry of a search item's extend info (see ExtendInfoBean).
 */
public class SingleExtendItemBean {
    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
