/*
 * Refreshes the controller's timing by reading an interval and a duration from its source, then
 * applying them with setInterval and setDuration. Each read runs inside a Callable handed to
 * CallableUtils.callSafely, together with a constant: 300 for the interval and 2000 for the
 * duration.
 */
package com.huawei.hms.ads;

import com.huawei.openalliance.ad.utils.CallableUtils;
import com.huawei.openalliance.ad.views.interfaces.AdViewInterface;

import java.util.concurrent.Callable;

public class VideoProgressUpdater extends BaseAdViewController {
    public VideoProgressUpdater(VideoAdInfo videoAdInfo, AdViewInterface adView) {
        super(videoAdInfo, adView);
    }
    @Override
    public void refreshTimings() {
        long interval = CallableUtils.callSafely(new Callable<Long>() {
            @Override
            public Long call() {
                return VideoProgressUpdater.this.source.getInterval();
            }
        }, 300L);

        // The Integer result is unboxed into a primitive int.
        int duration = CallableUtils.callSafely(new Callable<Integer>() {
            @Override
            public Integer call() {
                return VideoProgressUpdater.this.source.getDuration();
            }
        }, 2000);
        setInterval(interval);
        setDuration(duration);

    }
}
