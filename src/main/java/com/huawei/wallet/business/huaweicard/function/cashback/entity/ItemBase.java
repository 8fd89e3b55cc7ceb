/*
 * Mutable holder for a single int, which is 0 when built with no argument.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.entity;

public class ItemBase {
    public int value;

    public ItemBase() {
        this(0);
    }

    public ItemBase(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
