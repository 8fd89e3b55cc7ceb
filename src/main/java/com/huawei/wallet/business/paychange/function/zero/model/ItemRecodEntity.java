/*
 * Mutable pair of an int count and an int index, both starting at 0, with no checks on the values
 * set.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

public class ItemRecodEntity {
    public int count = 0;
    public int index = 0;

    public int getCount() {
        return this.count;
    }

    public int getIndex() {
        return this.index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
