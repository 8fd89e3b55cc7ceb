package com.huawei.hms.nearby;

/**
 * Records whether the heartbeat with the service has been started for this process.
 */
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
