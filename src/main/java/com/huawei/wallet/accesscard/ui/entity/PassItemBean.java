package com.huawei.wallet.accesscard.ui.entity;

/**
 * One field of a pass (filled by Gson): its key, label and value.
 */
public class PassItemBean {
    private String key;

    private String label;

    private String value;

    @Override
    public String toString() {
        return "PassItemBean{key=" + key + ", label=" + label + ", value=" + value + '}';
    }
}
