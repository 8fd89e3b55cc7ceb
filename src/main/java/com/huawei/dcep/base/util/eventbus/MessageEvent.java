package com.huawei.dcep.base.util.eventbus;

/**
 * An event of the digital currency screens, told apart by its type code.
 */
public class MessageEvent {
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
