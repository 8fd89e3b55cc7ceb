/*
 * Stand-in for the service message kit's event report.
 */
package com.huawei.hms.hbm.api.bean.req;

import java.util.Map;

public class EventReq {
    private final String eventName;
    private final int eventType;
    private final Map<String, String> event;
    private String uri;
    private String channelPkg;

    private EventReq(String eventName, int eventType, Map<String, String> event) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.event = event;
    }

    public static EventReq create(String eventName, int eventType, Map<String, String> event) {
        return new EventReq(eventName, eventType, event);
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setChannelPkg(String channelPkg) {
        this.channelPkg = channelPkg;
    }
}
