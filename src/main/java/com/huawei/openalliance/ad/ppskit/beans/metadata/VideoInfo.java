package com.huawei.openalliance.ad.ppskit.beans.metadata;

/**
 * An ad video as the ad server describes it.
 */
public class VideoInfo {
    private String videoDownloadUrl;

    private int videoDuration;

    private int videoFileSize;

    private String videoAutoPlay;

    private String videoAutoPlayWithSound;

    private int timeBeforeVideoAutoPlay;

    private String sha256;

    private int videoPlayMode;

    /** 0: the downloaded file's SHA-256 is checked. */
    private int checkSha256;

    private Integer autoPlayAreaRatio;

    private Integer autoStopPlayAreaRatio;

    /** 0: download on any network; 1: Wi-Fi only. */
    private int downloadNetwork;

    private Float videoRatio;

    private String showSoundIcon;

    private float splashSwitchTime;

    private String useTemplate;

    /** 1: the video is cached before the ad shows. */
    private int videoCacheMode;

    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }

    public void setVideoDownloadUrl(String videoDownloadUrl) {
        this.videoDownloadUrl = videoDownloadUrl;
    }

    public int getDownloadNetwork() {
        return downloadNetwork;
    }

    public int getVideoCacheMode() {
        return videoCacheMode;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getVideoFileSize() {
        return videoFileSize;
    }

    public String getVideoAutoPlay() {
        return videoAutoPlay;
    }

    public String getVideoAutoPlayWithSound() {
        return videoAutoPlayWithSound;
    }

    public int getTimeBeforeVideoAutoPlay() {
        return timeBeforeVideoAutoPlay;
    }

    public String getSha256() {
        return sha256;
    }

    public int getVideoPlayMode() {
        return videoPlayMode;
    }

    public int getCheckSha256() {
        return checkSha256;
    }

    public Integer getAutoPlayAreaRatio() {
        return autoPlayAreaRatio;
    }

    public Integer getAutoStopPlayAreaRatio() {
        return autoStopPlayAreaRatio;
    }

    public Float getVideoRatio() {
        return videoRatio;
    }

    public String getShowSoundIcon() {
        return showSoundIcon;
    }

    public float getSplashSwitchTime() {
        return splashSwitchTime;
    }

    public String getUseTemplate() {
        return useTemplate;
    }

    /** Video length in ms. */
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }
}
