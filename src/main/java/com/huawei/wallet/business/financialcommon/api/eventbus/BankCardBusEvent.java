/*
 * Mutable event pairing an int type code with an optional payload of any type. The one-argument
 * constructor leaves the payload null.
 */
package com.huawei.wallet.business.financialcommon.api.eventbus;

public class BankCardBusEvent {
    public int eventType;

    public Object eventData;

    public BankCardBusEvent(int type) {
        this.eventType = type;
    }

    public BankCardBusEvent(int type, Object data) {
        this.eventType = type;
        this.eventData = data;
    }

    public Object getEventData() {
        return eventData;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventData(Object eventData) {
        this.eventData = eventData;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * DEFAULT, with value 0, is the only type constant declared here.
     */
    public static class EventType {
        public static final int DEFAULT = 0;
    }
}
