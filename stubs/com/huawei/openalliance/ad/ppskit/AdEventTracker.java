package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;

/**
 * Stand-in for the ad service's third-party event tracking: the tracking service is not rebuilt,
 * so events are logged and dropped.
 */
public class AdEventTracker {
    private static final String TAG = "AdEventTracker";

    private AdContentData content;
    private boolean active;
    private boolean started;

    public void init(Context context, AdContentData content, AdEventTrackerCallback callback, boolean video) {
        this.content = content;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void start() {
        started = content != null;
    }

    public void startTracking() {
        setActive(true);
    }

    public void stop() {
        started = false;
        active = false;
    }

    public void reportEvent(String event) {
        log(event);
    }

    public void reportClose() {
        log("close");
    }

    public void reportImpression() {
        log("imp");
    }

    private void log(String event) {
        if (started && active) {
            AdLogger.debug(TAG, "event %s of %s not sent: no tracking service", event, content.getContentId());
        }
    }
}
