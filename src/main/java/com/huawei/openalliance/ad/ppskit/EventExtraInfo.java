package com.huawei.openalliance.ad.ppskit;

/**
 * What an ad event report carries beyond the event: where and how large the ad showed, whether
 * the impression was interactive, and how far its video played.
 */
public class EventExtraInfo {
    private String showPosition;

    private String creativeSize;

    private boolean interactiveImp;

    private int videoPlayedTime;

    private int videoProgress;

    public String getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(String showPosition) {
        this.showPosition = showPosition;
    }

    public String getCreativeSize() {
        return creativeSize;
    }

    public void setCreativeSize(String creativeSize) {
        this.creativeSize = creativeSize;
    }

    public boolean isInteractiveImp() {
        return interactiveImp;
    }

    public void setInteractiveImp(boolean interactiveImp) {
        this.interactiveImp = interactiveImp;
    }

    public int getVideoPlayedTime() {
        return videoPlayedTime;
    }

    public void setVideoPlayedTime(int videoPlayedTime) {
        this.videoPlayedTime = videoPlayedTime;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    public void setVideoProgress(int videoProgress) {
        this.videoProgress = videoProgress;
    }
}
