/*
 * Base for time keepers that notify TimeObserver instances, declaring the observer registration
 * contract and shared time constants in milliseconds.
 */
package com.huawei.pay.util.timekeeper;

public abstract class AbsTimeKeeper {

    /**
     * Tick granularities: 0 means per-second ticks and 1 means per-minute ticks, as chosen by
     * LastTimeKeeper.getTickUnit.
     */
    public static final int TIME_UNIT_SECOND = 0;

    public static final int TIME_UNIT_MINUTE = 1;

    public static final int SECONDS_PER_MINUTE = 60; // 1 分钟60秒

    public static final int MINUTES_PER_HOUR = 60; // 1小时60分钟

    public static final long MILLIS_PER_SECOND = 1000; // 1秒1000毫秒

    public static final long MILLIS_PER_MINUTE = SECONDS_PER_MINUTE * MILLIS_PER_SECOND; // 1分钟60000毫秒

    public static final long MILLIS_PER_HOUR = MINUTES_PER_HOUR * MILLIS_PER_MINUTE; // 1小时3600000毫秒

    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR; // 1天86400000毫秒

    // 注册一个TimeObserver
    public abstract void registerObserver(TimeObserver observer);

    // 反注册TimeObserver
    public abstract void unregisterObserver(TimeObserver observer);

    // 反注册所有TimeObserver
    public abstract void unregisterAll();

    // 判断TimeObserver是否已经注册
    public abstract boolean isRegistered(TimeObserver observer);

}
