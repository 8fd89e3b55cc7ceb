package com.huawei.wallet.base.eventbus;

/**
 * An event posted on the event bus: a type code and the data that goes with it, typed by T.
 */
public class BusEvent<T> {
    private final int type;
    private final T data;

    public BusEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return getType();
    }
}
