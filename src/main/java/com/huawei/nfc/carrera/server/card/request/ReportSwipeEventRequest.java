package com.huawei.nfc.carrera.server.card.request;

import java.util.Map;
import java.util.Set;

public class ReportSwipeEventRequest extends CardServerBaseRequest {
    private String eventList;
    private Set<Map<String, Object>> swipeEvents;
    private String cardType;
    private Set<Map<String, Object>> eventsCardswing;

    public String getEventList() {
        return this.eventList;
    }

    public void setEventList(String eventList) {
        this.eventList = eventList;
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
