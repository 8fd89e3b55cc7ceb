package com.huawei.wallet.business.huaweicard.function.opencard.entity;

/**
 * An agreement shown in the protocol list: its index (the key passed on when it is clicked) and
 * its display name.
 */
public class Protocol {
    private final int key;

    private final String name;

    public Protocol(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
