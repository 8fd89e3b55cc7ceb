package com.huawei.wallet.accesscard.util.entity;

/**
 * One entry of the ad tag configuration (filled by Gson): a pass type and its tag.
 */
public class AdTagBean {
    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
