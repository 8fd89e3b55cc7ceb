package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.inter.data.VideoInfo;

/**
 * Reward video view
 */
public interface VideoRewardView extends RewardPlayerView {
    /**
     * setVideoInfo
     *
     * @param videoInfo     video info
     * @param needVideoMute whether the video is muted
     */
    void setVideoInfo(VideoInfo videoInfo, boolean needVideoMute);
}
