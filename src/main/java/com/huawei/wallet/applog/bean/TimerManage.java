package com.huawei.wallet.applog.bean;

import java.util.Timer;

/**
 * Holds the one timer that sends the queued events every report cycle.
 */
public class TimerManage {
    private static final TimerManage INSTANCE = new TimerManage();

    private Timer timer;

    public static TimerManage getInstance() {
        return INSTANCE;
    }

    public synchronized Timer getTimer() {
        return timer;
    }

    public synchronized void setTimer(Timer timer) {
        this.timer = timer;
    }
}
