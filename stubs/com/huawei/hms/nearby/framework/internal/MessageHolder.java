/*
 * Stand-in for the nearby framework's record of a published message: its session, the time it
 * was made and its state.
 */
package com.huawei.hms.nearby.framework.internal;

import java.util.UUID;

public class MessageHolder {
    private final String sessionId = UUID.randomUUID().toString();
    private final long timestamp = System.currentTimeMillis();
    private int state;

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setState(int state) {
        this.state = state;
    }
}
