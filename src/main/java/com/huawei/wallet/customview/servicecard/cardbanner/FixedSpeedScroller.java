/*
 * A Scroller that applies one duration, 800 ms unless changed, to every timed scroll, whatever
 * duration the caller passes.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 控制ViewPager的切换速度的
 */

public class FixedSpeedScroller extends Scroller {

    /**
     * 切换的时长。
     */
    public int duration = 800;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored and the field is used instead.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public int getScrollDuration() {
        return duration;
    }

    /**
     * setScrollDuration and setmDuration both delegate here. The value is read when the next
     * scroll starts, so a scroll already running keeps its duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setScrollDuration(int duration) {
        setDuration(duration);
    }

    public void setmDuration(int duration) {
        setDuration(duration);
    }
}
