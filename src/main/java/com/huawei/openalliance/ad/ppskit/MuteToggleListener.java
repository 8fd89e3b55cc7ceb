package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

public class MuteToggleListener implements LifecycleCallback {
    private final PPSRewardView rewardView;

    public MuteToggleListener(PPSRewardView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public void onReady() {
        rewardView.setMute(true);
        rewardView.refreshMuteState();
    }

    @Override
    public void onRelease() {
        rewardView.setMute(false);
        rewardView.refreshMuteState();
    }
}
