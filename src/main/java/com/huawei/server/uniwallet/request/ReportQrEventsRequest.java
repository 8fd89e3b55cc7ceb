/*
 * Holds the events for the QR report. Each map becomes one JSON object, and a null or empty set
 * stops body creation.
 */
package com.huawei.server.uniwallet.request;

import java.util.Map;
import java.util.Set;

public class ReportQrEventsRequest extends BaseLibCardServerBaseRequest {
    private Set<Map<String, String>> events;

    public Set<Map<String, String>> getEvents() {
        return this.events;
    }

    public void setEvents(Set<Map<String, String>> events) {
        this.events = events;
    }
}
