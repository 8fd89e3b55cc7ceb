/*
 * Holds the playback settings of one ad video in serializable form, built either empty or by
 * copying the metadata VideoInfo bean, whose autoplay flag it splits into a y/n videoAutoPlay and
 * an autoPlayNetwork value. Most setters store values as given, but setDownloadNetwork and
 * setVideoRatio normalize their input. canAutoPlay and canAutoPlayVerified combine the play mode,
 * the direct-return flag and file checks on the download URL to decide whether autoplay is
 * allowed; the latter also checks the SHA-256 when checkSha256 is set.
 */
package com.huawei.openalliance.ad.ppskit.inter.data;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.annotations.OuterVisible;
import com.huawei.openalliance.ad.ppskit.utils.FileCheckUtils;

import java.io.Serializable;

@DataKeep
@OuterVisible
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 30414300L;
    // 广告视频下载地址
    private String videoDownloadUrl;
    // 原来的视频下载地址
    private String originUrl;
    // 广告视频时长
    private int videoDuration;
    // 视频文件大小
    private int videoFileSize;
    // 是否自动播放，默认自动播放
    private String videoAutoPlay = "y";
    // 是否自动播放声音
    private String videoAutoPlayWithSound = "n";
    // 启动自动播放前的时间
    private int timeBeforeVideoAutoPlay = 200;
    private String sha256;


    private float splashSwitchTime;

    private int playProgress = 0;
    // 视频的静音播放状态
    private String soundSwitch = "n";
    // 视频播放方式
    private int videoPlayMode = 1;
    // 是否继续自动播放
    private boolean needContinueAutoPlay = true;
    // 判断是否从全屏播放状态返回，默认值false
    private boolean backFromFullScreen = false;
    // 视频进入可播放区域的百分比
    private int autoPlayAreaRatio = 100;
    // 视频离开屏幕后暂停播放的百分比
    private int autoStopPlayAreaRatio = 90;
    // 视频下载网络条件
    private int downloadNetwork = 0;
    // 视频自动播放网络条件
    private int autoPlayNetwork;
    // 视频类型
    private int videoType = 0;
    // 视频比例
    private Float videoRatio;

    // 设置是否显示声音图标
    private boolean showSoundIcon = true;

    // 直接返回视频广告
    private boolean directReturnVideoAd = false;

    /**
     * Holds the string "false" by default; the metadata constructor overwrites it with whatever
     * the bean returns.
     */
    private String useTemplate = Boolean.FALSE.toString();

    private String liveRoomName;

    private boolean checkSha256;

    @OuterVisible
    public VideoInfo() {}

    /**
     * Copies the metadata bean field by field; with a null argument every field keeps its declared
     * default, such as videoAutoPlay "y" and autoPlayAreaRatio 100.
     */
    public VideoInfo(com.huawei.openalliance.ad.ppskit.beans.metadata.VideoInfo video) {
        if (video != null) {
            videoDownloadUrl = video.getVideoDownloadUrl();
            // originUrl starts equal to the download URL, so it still holds the metadata URL if
            // videoDownloadUrl is later replaced through its setter.
            originUrl = video.getVideoDownloadUrl();
            videoDuration = video.getVideoDuration();
            videoFileSize = video.getVideoFileSize();
            // Both "y" and "a" map to "y", and anything else, null included, maps to "n"; for
            // example "a" gives videoAutoPlay "y" here and autoPlayNetwork 1 below.
            if (TextUtils.equals(video.getVideoAutoPlay(), "y")
                    || TextUtils.equals(video.getVideoAutoPlay(), "a")) {
                videoAutoPlay = "y";
            } else {
                videoAutoPlay = "n";
            }
            videoAutoPlayWithSound = video.getVideoAutoPlayWithSound();
            timeBeforeVideoAutoPlay = video.getTimeBeforeVideoAutoPlay();
            sha256 = video.getSha256();
            videoPlayMode = video.getVideoPlayMode();
            // The sound switch starts from the with-sound flag, so metadata "y" gives soundSwitch
            // "y"; setSoundSwitch can change it later without touching videoAutoPlayWithSound.
            soundSwitch = videoAutoPlayWithSound;
            // The check is enabled only when the metadata value is exactly 0; any other value,
            // such as 1, leaves checkSha256 false, and canAutoPlayVerified then skips the hash.
            checkSha256 = video.getCheckSha256() == 0;

            // A null ratio leaves the defaults 100 and 90 in place; unboxing a null Integer into
            // the int field would throw.
            if (video.getAutoPlayAreaRatio() != null) {
                autoPlayAreaRatio = video.getAutoPlayAreaRatio();
            }

            if (video.getAutoStopPlayAreaRatio() != null) {
                autoStopPlayAreaRatio = video.getAutoStopPlayAreaRatio();
            }

            // Routed through the setter so that only 1 survives and every other value becomes 0.
            setDownloadNetwork(video.getDownloadNetwork());

            // autoPlayNetwork is 1 only for the "a" autoplay value, which keeps "y" and "a" apart
            // after both became "y" above.
            if (TextUtils.equals(video.getVideoAutoPlay(), "a")) {
                this.autoPlayNetwork = 1;
            } else {
                this.autoPlayNetwork = 0;
            }
            // Goes through setVideoRatio, so a zero or negative ratio becomes 16/9 while null
            // stays null.
            setVideoRatio(video.getVideoRatio());
            // Case-insensitive: "Y" or "y" shows the icon, while null or any other value hides it,
            // overriding the true default.
            this.showSoundIcon = "y".equalsIgnoreCase(video.getShowSoundIcon());
            setSplashSwitchTime(video.getSplashSwitchTime());
            this.useTemplate = video.getUseTemplate();
        }
    }
    public float getSplashSwitchTime() {
        return splashSwitchTime;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getUseTemplate() {
        return useTemplate;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getLiveRoomName() {
        return liveRoomName;
    }

    // 200 MB
    public int getMaxVideoFileSize() {
        // 209715200 is 200 × 1024 × 1024 bytes; both autoplay checks pass it as the size limit.
        return 209715200;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setTimeBeforeVideoAutoPlay(int time) {
        timeBeforeVideoAutoPlay = time;
    }

    public void setVideoPlayMode(int mode) {
        videoPlayMode = mode;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setSplashSwitchTime(float time) {
        this.splashSwitchTime = time;
    }

    public void setVideoFileSize(int size) {
        this.videoFileSize = size;
    }

    public void setVideoAutoPlayWithSound(String value) {
        videoAutoPlayWithSound = value;
    }

    public void setSha256(String sha) {
        sha256 = sha;
    }

    public void setSoundSwitch(String swt) {
        soundSwitch = swt;
    }

    public void setAutoPlayAreaRatio(int autoPlayAreaRatio) {
        this.autoPlayAreaRatio = autoPlayAreaRatio;
    }

    public void setAutoStopPlayAreaRatio(int autoStopPlayAreaRatio) {
        this.autoStopPlayAreaRatio = autoStopPlayAreaRatio;
    }

    public void setDownloadNetwork(int downloadNetwork) {
        // Only 1 is kept; 0, 2 or -1 all store 0, so the getter returns only 0 or 1.
        if (downloadNetwork == 1) {
            this.downloadNetwork = 1;
        } else {
            this.downloadNetwork = 0;
        }
    }

    public void setAutoPlayNetwork(int autoPlayNetwork) {
        this.autoPlayNetwork = autoPlayNetwork;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoDuration(int duration) {
        videoDuration = duration;
    }

    public void setVideoAutoPlay(String value) {
        videoAutoPlay = value;
    }

    public void setBackFromFullScreen(boolean backFromFullScreen) {
        this.backFromFullScreen = backFromFullScreen;
    }

    public void setShowSoundIcon(boolean showSoundIcon) {
        this.showSoundIcon = showSoundIcon;
    }

    public void setDirectReturnVideoAd(boolean directReturnVideoAd) {
        this.directReturnVideoAd = directReturnVideoAd;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setUseTemplate(String useTemplate) {
        this.useTemplate = useTemplate;
    }

    public void setLiveRoomName(String liveRoomName) {
        this.liveRoomName = liveRoomName;
    }

    public void setVideoRatio(Float ratio) {
        // Null means no ratio is known and is kept as null. A non-positive value such as 0 or -1.5
        // falls back to 16/9 (about 1.78), and a positive value such as 0.75 is stored as given.
        if (ratio == null) {
            videoRatio = null;
        } else {
            if (ratio > 0) {
                videoRatio = ratio;
            } else {
                videoRatio = 16.f / 9;
            }
        }
    }

    public void setNeedContinueAutoPlay(boolean needContinueAutoPlay) {
        this.needContinueAutoPlay = needContinueAutoPlay;
    }

    public boolean isNeedContinueAutoPlay() {
        return needContinueAutoPlay;
    }

    public boolean isShowSoundIcon() {
        return showSoundIcon;
    }

    public boolean isDirectReturnVideoAd() {
        return directReturnVideoAd;
    }

    public void setVideoDownloadUrl(String videoDownloadUrl) {
        this.videoDownloadUrl = videoDownloadUrl;
    }

    public boolean canAutoPlayVerified(Context context) {
        // Play mode 2 or a direct-return video passes without any file check. Mode 1 also needs
        // the file-size check against the 200 MB limit and, when checkSha256 is true, a SHA-256
        // match against sha256. Any other mode with directReturnVideoAd false returns false.
        // Short-circuiting stops the file checks from running once an earlier term decides.
        return 2 == videoPlayMode || directReturnVideoAd || ((1 == videoPlayMode) && FileCheckUtils.isFileSizeValid(context, videoDownloadUrl, getMaxVideoFileSize()) && (!checkSha256 || FileCheckUtils.isSha256Valid(context, videoDownloadUrl, sha256)));
    }

    public void setCheckSha256(boolean checkSha256) {
        this.checkSha256 = checkSha256;
    }

    public boolean canAutoPlay(Context context) {
        // Same rule as canAutoPlayVerified but without the SHA-256 step, so a mode 1 video passes
        // on the size check alone even when checkSha256 is true.
        return 2 == videoPlayMode || directReturnVideoAd || ((1 == videoPlayMode) && FileCheckUtils.isFileSizeValid(context, videoDownloadUrl, getMaxVideoFileSize()));
    }

    @OuterVisible
    public int getAutoPlayAreaRatio() {
        return autoPlayAreaRatio;
    }

    @OuterVisible
    public int getAutoPlayNetwork() {
        return autoPlayNetwork;
    }

    @OuterVisible
    public int getAutoStopPlayAreaRatio() {
        return autoStopPlayAreaRatio;
    }

    @OuterVisible
    public int getDownloadNetwork() {
        return downloadNetwork;
    }

    @OuterVisible
    public String getSha256() {
        return sha256;
    }

    @OuterVisible
    public String getSoundSwitch() {
        return soundSwitch;
    }

    @OuterVisible
    public int getTimeBeforeVideoAutoPlay() {
        return timeBeforeVideoAutoPlay;
    }

    @OuterVisible
    public String getVideoAutoPlay() {
        return videoAutoPlay;
    }

    @OuterVisible
    public String getVideoAutoPlayWithSound() {
        return videoAutoPlayWithSound;
    }

    @OuterVisible
    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }

    /** Whether the video can be played: it names where to download it from. */
    public boolean isValid() {
        return !TextUtils.isEmpty(videoDownloadUrl);
    }

    @OuterVisible
    public int getVideoDuration() {
        return videoDuration;
    }

    @OuterVisible
    public int getVideoFileSize() {
        return videoFileSize;
    }

    @OuterVisible
    public int getVideoPlayMode() {
        return videoPlayMode;
    }

    @OuterVisible
    public Float getVideoRatio() {
        return videoRatio;
    }

    @OuterVisible
    public boolean isBackFromFullScreen() {
        return backFromFullScreen;
    }

    @OuterVisible
    public boolean isCheckSha256() {
        return checkSha256;
    }
}
