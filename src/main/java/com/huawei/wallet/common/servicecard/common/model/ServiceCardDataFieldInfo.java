package com.huawei.wallet.common.servicecard.common.model;

/**
 * One key/value field of a service card's data, as the server sends it. The label and value are
 * replaced by their translations when the card carries them.
 */
public class ServiceCardDataFieldInfo {
    private String key;

    private String label;

    private String value;

    public String getKey() {
        return key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
