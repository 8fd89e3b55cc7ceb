/*
 * Keeps one shared start timestamp in milliseconds and reports the time elapsed since it. Callers
 * set the start with setStartTime or recordTime, read getElapsedTime, and call reset to set it
 * back to zero, which means unset.
 */
package com.huawei.wallet.business.huaweicard.base.bi;

/**
 * 专门用于记录耗时的工具类
 */
public class DevOpsTimeDelayUtil {
    public long startTime = 0;

    private DevOpsTimeDelayUtil() {
    }

    public static DevOpsTimeDelayUtil getInstance() {
        return DevOpsTimeDelayUtil.DevOpsTimeDelayUtilHolder.getInstance();
    }

    public static class DevOpsTimeDelayUtilHolder {
        public static DevOpsTimeDelayUtil instance = new DevOpsTimeDelayUtil();

        public static DevOpsTimeDelayUtil getInstance() {
            return instance;
        }
    }

    public void reset() {
        startTime = 0;
    }

    // 未设置起始时间时返回空串
    public String getElapsedTime() {
        // Zero means unset. For example, a start of 1000 read at 1250 gives "250".
        if (0 != startTime) {
            return String.valueOf(System.currentTimeMillis() - startTime);
        }

        return "";
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public void recordTime(long time) {
        setStartTime(time);
    }
}
