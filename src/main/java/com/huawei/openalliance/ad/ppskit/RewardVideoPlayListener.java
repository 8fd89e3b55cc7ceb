package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;
import com.huawei.openalliance.ad.ppskit.views.VideoView;

public class RewardVideoPlayListener implements VideoView.VideoPlayStateCallback {
    private final PPSRewardView rewardView;

    public RewardVideoPlayListener(PPSRewardView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public void onVideoPlaybackChanged(boolean isPlaying) {
        if (!isPlaying && rewardView.hasEndCard() && rewardView.getRewardAd() != null
                && rewardView.getRewardAd().isAutoShowEndCard()) {
            rewardView.stopVideo();
            rewardView.showEndCard();
        }
    }

    @Override
    public void onVideoPrepared() {}
}
