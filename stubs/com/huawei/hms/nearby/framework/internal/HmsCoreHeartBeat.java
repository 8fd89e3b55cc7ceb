/*
 * Stand-in for the nearby SDK's keep-alive towards the mobile services core. The core is not
 * part of this build: starting only records that it was asked for.
 */
package com.huawei.hms.nearby.framework.internal;

public final class HmsCoreHeartBeat {
    private static final HmsCoreHeartBeat INSTANCE = new HmsCoreHeartBeat();

    private volatile boolean started;

    private HmsCoreHeartBeat() {
    }

    public static HmsCoreHeartBeat getInstance() {
        return INSTANCE;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }
}
