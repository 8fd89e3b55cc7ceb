/*
 * Hides the reward view by calling its visibility update with false. The view is held weakly, so
 * running after the view has been collected does nothing.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

import java.lang.ref.WeakReference;

/**
 * DelayedHideTask
 */
public class DelayedHideTask implements Runnable {

    private WeakReference<PPSRewardView> viewRef;

    public DelayedHideTask(PPSRewardView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
        PPSRewardView view = this.viewRef.get();
        if (view == null) {
            return;
        }
        view.updateVisibility(false);
    }
}
