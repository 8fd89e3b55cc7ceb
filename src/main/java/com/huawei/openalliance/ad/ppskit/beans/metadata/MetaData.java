package com.huawei.openalliance.ad.ppskit.beans.metadata;

import java.util.List;

/**
 * The material of an ad as the ad server sends it: texts, links, the app it offers and how it
 * is shown.
 */
public class MetaData {
    private String title;

    private String description;

    private String appName;

    private String appSummary;

    private String appDeveloper;

    private String appVersion;

    private String appExtra;

    private String appExtraInfo;

    private String brandName;

    private String publisher;

    private String category;

    private String packageName;

    private String sourceId;

    private String templateId;

    private String adType;

    private String clickUrl;

    private String deepLink;

    private String intentUri;

    private String iconUrl;

    private String coverUrl;

    private String privacyUrl;

    private String permissionUrl;

    private List<String> industryTags;

    private List<String> filterTags;

    private ApkInfo apkInfo;

    private List<ImageInfo> imageInfo;

    private List<ImageInfo> srcImages;

    private List<ImageInfo> logoInfo;

    private ImageInfo icon;

    private VideoInfo videoInfo;

    private int adMode;

    private int bufferSize;

    private int visibleRatio;

    private long duration;

    private long playLength;

    private long minDisplayTime;

    private List<AdSource> adSources;

    private LandingPageData landingPageData;

    private MediaFile mediaFile;

    private List<MediaFile> audioFiles;

    private String vastInfo;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSummary() {
        return appSummary;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppExtra() {
        return appExtra;
    }

    public String getAppExtraInfo() {
        return appExtraInfo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCategory() {
        return category;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getAdType() {
        return adType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getIntentUri() {
        return intentUri;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public List<String> getIndustryTags() {
        return industryTags;
    }

    public List<String> getFilterTags() {
        return filterTags;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfo;
    }

    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfo = imageInfos;
    }

    /** The images as uploaded, before any resizing. */
    public List<ImageInfo> getSrcImages() {
        return srcImages;
    }

    public List<ImageInfo> getLogoInfos() {
        return logoInfo;
    }

    public ImageInfo getIcon() {
        return icon;
    }

    /** The ad's VAST XML, from which its video is read when no video info is given. */
    public String getVastInfo() {
        return vastInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ApkInfo getApkInfo() {
        return apkInfo;
    }

    public int getAdMode() {
        return adMode;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /** Share of the ad in percent that must be on screen for it to count as shown. */
    public int getVisibleRatio() {
        return visibleRatio;
    }

    public long getDuration() {
        return duration;
    }

    public long getPlayLength() {
        return playLength;
    }

    /** Time in ms the ad must show to count as shown. */
    public long getMinDisplayTime() {
        return minDisplayTime;
    }

    public List<AdSource> getAdSources() {
        return adSources;
    }

    public LandingPageData getLandingPageData() {
        return landingPageData;
    }

    /** The ad's main media file (VAST); null when it has none. */
    public MediaFile getMediaFile() {
        return mediaFile;
    }

    /** The ad's audio files (VAST); null when it has none. */
    public List<MediaFile> getAudioFiles() {
        return audioFiles;
    }
}
