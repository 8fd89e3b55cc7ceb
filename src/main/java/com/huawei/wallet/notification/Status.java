/*
 * Gson-mapped record of how many times the tip was shown and when it was last shown.
 */
package com.huawei.wallet.notification;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 记录通知状态的数据结构
 *
 */
@KeepNotProguard
public class Status {
    /**
     * Epoch millis of the last show; 0 means never, which passes any period check.
     */
    private long lastTime;

    private int times;

    public Status(int times, long lastTime) {
        this.times = times;
        this.lastTime = lastTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getTimes() {
        return times;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
