/*
 * Treats cancelling the reward view's close dialog like choosing to keep watching: the view's
 * dialog reference is cleared and playback resumes, unless the weakly held view has been
 * collected.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.DialogInterface;

import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

import java.lang.ref.WeakReference;

/**
 * CloseDialogCancelListener
 */
public class CloseDialogCancelListener implements DialogInterface.OnCancelListener {

    private WeakReference<PPSRewardView> viewRef;

    public CloseDialogCancelListener(PPSRewardView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PPSRewardView view = this.viewRef.get();
        if (view != null) {
            view.setCloseDialog(null);
            view.resumePlay();
        }
    }
}
