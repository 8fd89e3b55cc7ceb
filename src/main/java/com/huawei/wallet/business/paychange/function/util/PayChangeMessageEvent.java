/*
 * Event object carrying a type string and optional string data, both public and mutable.
 */
package com.huawei.wallet.business.paychange.function.util;

/**
 * 消息事件对象
 *
 */
public class PayChangeMessageEvent {
    public String eventData;

    public String eventType;

    /**
     * Only the type is set here; eventData stays null until setEventData is called.
     */
    public PayChangeMessageEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventData() {
        return this.eventData;
    }

    public String getEventType() {
        return this.eventType;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
