package com.huawei.hms.ads;

/**
 * The timing of a video ad: how often its progress is checked (ms) and how long it plays (ms).
 */
public class VideoAdInfo {
    private final long interval;

    private final int duration;

    public VideoAdInfo(long interval, int duration) {
        this.interval = interval;
        this.duration = duration;
    }

    public long getInterval() {
        return interval;
    }

    public int getDuration() {
        return duration;
    }
}
