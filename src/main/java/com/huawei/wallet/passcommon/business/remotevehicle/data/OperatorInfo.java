/*
 * Immutable pairing of an int key with a string value; both fields are public and final, so the
 * getters just mirror them.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.data;

public class OperatorInfo {
    public final int key;
    public final String value;

    public OperatorInfo(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public int getKey() {
        return this.key;
    }
}
