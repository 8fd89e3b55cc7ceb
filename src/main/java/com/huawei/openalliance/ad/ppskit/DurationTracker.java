package com.huawei.openalliance.ad.ppskit;

import android.graphics.Rect;
import android.view.View;

/**
 * Times how long an ad view is shown and measures how much of it is on screen.
 */
public class DurationTracker {
    /** The side that is told when the ad is shown. */
    public interface DurationListener {
        void onPhysicalShowStart();

        void performAction();

        void onVideoStart(long currentTime, int currentProgress);

        void onVideoProgress(long currentTime, int currentProgress);

        View getOpenMeasureView();
    }

    private final View view;

    private DurationListener listener;

    private long minShowTime;

    private int minVisibleRatio;

    private long startTime;

    private long segmentStart;

    private long shownTime;

    private boolean running;

    public DurationTracker(View view, DurationListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /** The least time (ms) and share of the view (percent) that count as a show. */
    public void setShowThreshold(long minShowTime, int minVisibleRatio) {
        this.minShowTime = minShowTime;
        this.minVisibleRatio = minVisibleRatio;
    }

    /** Starts a new show. */
    public void start() {
        startTime = System.currentTimeMillis();
        segmentStart = startTime;
        shownTime = 0;
        running = true;
        if (listener != null) {
            listener.onPhysicalShowStart();
        }
    }

    public void pause() {
        if (running) {
            shownTime += System.currentTimeMillis() - segmentStart;
            running = false;
        }
    }

    public void resume() {
        if (!running && startTime > 0) {
            segmentStart = System.currentTimeMillis();
            running = true;
        }
    }

    public void release() {
        pause();
        listener = null;
    }

    /** When the show started. */
    public long getStartTime() {
        return startTime;
    }

    public long getStartTimestamp() {
        return startTime;
    }

    /** The share of the view on screen now, in percent. */
    public int getVisiblePercent() {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        long area = (long) view.getWidth() * view.getHeight();
        return (int) (100L * visible.width() * visible.height() / area);
    }

    /** The share of the view on screen now, in percent, as the video checks it. */
    public int getCurrentDuration() {
        return getVisiblePercent();
    }

    /** The share of the view on screen now, in percent, as the image reports it. */
    public Integer getShowType() {
        return getVisiblePercent();
    }
}
