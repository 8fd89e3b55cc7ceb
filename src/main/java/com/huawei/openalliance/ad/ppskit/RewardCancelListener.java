/*
 * When a dialog tied to the reward view is cancelled, playback resumes, an event is reported and
 * the view's ad dialog reference is cleared. The view is held weakly, so a collected view skips
 * all three steps.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.DialogInterface;

import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

import java.lang.ref.WeakReference;

/**
 * RewardCancelListener
 */
public class RewardCancelListener implements DialogInterface.OnCancelListener {
    private WeakReference<PPSRewardView> viewRef;

    public RewardCancelListener(PPSRewardView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PPSRewardView view = this.viewRef.get();
        if (view != null) {
            view.resumePlay();
            view.reportEvent("130");
            view.setAdDialog(null);
        }
    }
}
