/*
 * Handles the two buttons of the reward view's close-confirmation dialog. The view is held through
 * a weak reference, so once it is collected each click does nothing.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.utils.AlertDialogs;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

import java.lang.ref.WeakReference;

/**
 * CloseDialogCallback
 */
public class CloseDialogCallback implements AlertDialogs.DialogClickListener {

    private WeakReference<PPSRewardView> viewRef;

    public CloseDialogCallback(PPSRewardView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onNegativeClick() {
        PPSRewardView view = this.viewRef.get();
        if (view != null) {
            // The negative button closes the ad: the dialog reference is cleared, the close is
            // reported only when the view asks for it, the close notifier is called, and then the
            // ad closes.
            view.setCloseDialog(null);
            if (view.needReportClose()) {
                view.reportClose(3);
            }
            RewardCloseNotifier.notifyClosed();
            view.closeAd();
        }
    }

    @Override
    public void onPositiveClick() {
        PPSRewardView view = this.viewRef.get();
        if (view != null) {
            // The positive button keeps watching: the dialog reference is cleared and playback
            // resumes.
            view.setCloseDialog(null);
            view.resumePlay();
        }
    }
}
