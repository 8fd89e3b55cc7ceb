package com.huawei.nfc.carrera.server.card.request;

import java.util.Map;
import java.util.Set;

public class ReportSwipeEventRequest extends CardServerBaseRequest {
    private Set<Map<String, Object>> swipeEvents;
    private String cardType;
    private Set<Map<String, Object>> eventsCardswing;

    /** The swipe events to send; the two report tasks read them as swipeEvents and eventsCardswing. */
    public void setEventList(Set<Map<String, Object>> events) {
        this.swipeEvents = events;
        this.eventsCardswing = events;
    }

    public Set<Map<String, Object>> getSwipeEvents() {
        return this.swipeEvents;
    }

    public String getCardType() {
        return this.cardType;
    }

    public Set<Map<String, Object>> getEventsCardswing() {
        return this.eventsCardswing;
    }
}
