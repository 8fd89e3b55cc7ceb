/*
 * Holds a single string value, reachable both as a public field and through its accessors.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

public class Identifier {
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
