package com.huawei.wallet.base.utils;

/**
 * A TLV length and the position just after the length field.
 */
public class LPositon {
    private final int length;
    private final int position;

    public LPositon(int length, int position) {
        this.length = length;
        this.position = position;
    }

    public int getLength() {
        return length;
    }

    public int getPosition() {
        return position;
    }
}
