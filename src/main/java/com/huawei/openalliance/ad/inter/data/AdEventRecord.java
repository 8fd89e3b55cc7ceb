package com.huawei.openalliance.ad.inter.data;

/**
 * One event of an ad to report: the ad, the event type (imp, showStart, click, intentSuccess)
 * and its time in milliseconds, or null for now.
 */
public class AdEventRecord {
    private IAd ad;

    private String eventType;

    private Long eventTime;

    public IAd getAd() {
        return ad;
    }

    public String getEventType() {
        return eventType;
    }

    public Long getEventTime() {
        return eventTime;
    }
}
