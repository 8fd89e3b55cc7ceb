/*
 * Handles the reward view's non-Wi-Fi prompt, holding the view weakly so that clicks after it is
 * collected do nothing. Both buttons clear the dialog reference and re-enable playing; the
 * positive button restarts the video and the negative button closes the ad.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.utils.AlertDialogs;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;
import com.huawei.openalliance.ad.ppskit.views.RewardVideoView;

import java.lang.ref.WeakReference;

/**
 * NonWifiDialogCallback
 */
public class NonWifiDialogCallback implements AlertDialogs.DialogClickListener {
    private WeakReference<PPSRewardView> viewRef;

    public NonWifiDialogCallback(PPSRewardView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onPositiveClick() {
        PPSRewardView view = this.viewRef.get();
        if (view != null) {
            view.setNonwifiDialog(null);
            view.setCanPlay(true);
            // Turns off the view's remind-data flag. When a video view exists, it is reset before
            // it plays, and its audio state is reapplied with the view's current mute value.
            view.setNeedRemindData(false);
            RewardVideoView videoView = view.getRewardVideoView();
            if (videoView != null) {
                videoView.resetVideo();
                videoView.playVideo();
                videoView.setAudioState(true, view.isMuted());
            }
        }
    }

    @Override
    public void onNegativeClick() {
        PPSRewardView view = this.viewRef.get();
        if (view != null) {
            view.setNonwifiDialog(null);
            view.setCanPlay(true);
            view.closeAd();
        }
    }
}
