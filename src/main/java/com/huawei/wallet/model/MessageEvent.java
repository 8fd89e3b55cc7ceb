package com.huawei.wallet.model;

/**
 * An event posted on the event bus: its type and the data that goes with it. The same event as
 * the wallet's other MessageEvent, read under the names that the card screens use.
 */
public class MessageEvent extends com.huawei.wallet.dcep.base.model.MessageEvent {
    public MessageEvent(int type) {
        super(type);
    }

    public MessageEvent(int type, Object data) {
        super(type, data);
    }

    public int getType() {
        return getWhat();
    }

    public Object getData() {
        return getObj();
    }

    public void setData(Object data) {
        setObj(data);
    }
}
