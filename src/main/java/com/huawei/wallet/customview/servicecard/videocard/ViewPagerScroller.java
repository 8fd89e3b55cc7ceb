/*
 * A Scroller whose scrolls always last the duration field, 1200 ms unless changed, whatever
 * duration the caller asks for; BannerViewPager installs it as ViewPager's scroller.
 */
package com.huawei.wallet.customview.servicecard.videocard;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {
    public int duration = 1200;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    /**
     * The duration argument is ignored in favour of this.duration.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

}
