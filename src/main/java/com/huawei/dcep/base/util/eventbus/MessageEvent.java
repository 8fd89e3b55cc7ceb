package com.huawei.dcep.base.util.eventbus;

/**
 * An event of the digital currency screens, told apart by its type code.
 */
public class MessageEvent {
    private final int type;

    private Object data;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /** The payload the event carries, such as the new amount of a 1114 refresh; null if none. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
