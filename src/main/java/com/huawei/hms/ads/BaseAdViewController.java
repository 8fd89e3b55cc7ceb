package com.huawei.hms.ads;

import com.huawei.openalliance.ad.views.interfaces.AdViewInterface;

/**
 * Drives one ad view from its video ad's timing: prepare() reads the timing, start() begins the
 * viewing. Subclasses decide how the timing is read and how viewing starts.
 */
public abstract class BaseAdViewController {
    protected final VideoAdInfo source;

    protected final AdViewInterface adView;

    private long interval;

    private int duration;

    private boolean started;

    protected BaseAdViewController(VideoAdInfo source, AdViewInterface adView) {
        this.source = source;
        this.adView = adView;
    }

    /** Reads the check interval and duration from the source. */
    public void refreshTimings() {
        setInterval(source.getInterval());
        setDuration(source.getDuration());
    }

    public void startViewing() {
        start();
    }

    public void prepare() {
        refreshTimings();
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
