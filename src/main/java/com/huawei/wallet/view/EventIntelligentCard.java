/*
 * Holder for an event type, with 39 and 40 named as the primary and secondary types. The setter
 * accepts any int.
 */
package com.huawei.wallet.view;

public class EventIntelligentCard {
    public static final int EVENT_TYPE_PRIMARY = 39;

    public static final int EVENT_TYPE_SECONDARY = 40;

    public int eventType;

    public int getEventType() {
        return this.eventType;
    }

    public void setEventType(int type) {
        this.eventType = type;
    }
}
