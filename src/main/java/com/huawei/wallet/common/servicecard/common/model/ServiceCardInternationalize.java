package com.huawei.wallet.common.servicecard.common.model;

/**
 * One translation of a service card: the key names the field, its part and the locale, e.g.
 * commonField[key='name'].label[en].
 */
public class ServiceCardInternationalize {
    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
