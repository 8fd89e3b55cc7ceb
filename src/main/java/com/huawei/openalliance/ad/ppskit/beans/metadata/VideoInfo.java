package com.huawei.openalliance.ad.ppskit.beans.metadata;

/**
 * An ad video as the ad server describes it. The one-letter getters are the short names the
 * kit reads them by (a download URL, c duration, d file size, e auto play, f auto play with
 * sound, g delay before auto play, h SHA-256, i play mode, j SHA-256 check, k/l auto play and
 * auto stop area ratios, m download network, n ratio, o sound icon, p splash switch time,
 * q template use).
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

    public String a() {
        return videoDownloadUrl;
    }

    public int c() {
        return videoDuration;
    }

    public int d() {
        return videoFileSize;
    }

    public String e() {
        return videoAutoPlay;
    }

    public String f() {
        return videoAutoPlayWithSound;
    }

    public int g() {
        return timeBeforeVideoAutoPlay;
    }

    public String getSha256() {
        return sha256;
    }

    public int i() {
        return videoPlayMode;
    }

    public int getCheckSha256() {
        return checkSha256;
    }

    public Integer k() {
        return autoPlayAreaRatio;
    }

    public Integer l() {
        return autoStopPlayAreaRatio;
    }

    public int m() {
        return downloadNetwork;
    }

    public Float n() {
        return videoRatio;
    }

    public String o() {
        return showSoundIcon;
    }

    public float p() {
        return splashSwitchTime;
    }

    public String q() {
        return useTemplate;
    }

    /** Video length in ms. */
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }
}
