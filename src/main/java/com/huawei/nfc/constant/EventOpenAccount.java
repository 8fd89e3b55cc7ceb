package com.huawei.nfc.constant;

/**
 * Event posted on the event bus when an account opening step finishes; the type says which one.
 */
public class EventOpenAccount {
    private int type;

    public int getType() {
        return type;
    }

    public int getEventType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
