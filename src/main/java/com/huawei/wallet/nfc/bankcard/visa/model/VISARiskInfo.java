package com.huawei.wallet.nfc.bankcard.visa.model;

/**
 * One risk item (name and value) sent with a VISA card request.
 */
public class VISARiskInfo {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
