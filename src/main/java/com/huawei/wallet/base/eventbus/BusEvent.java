package com.huawei.wallet.base.eventbus;

/**
 * An event posted on the event bus: a type code and the data that goes with it.
 */
public class BusEvent {
    private final int type;
    private final Object data;

    public BusEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return getType();
    }
}
