/*
 * Stand-in for the ad SDK's ad content data (ad fields as stored and sent as JSON).
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

import android.content.Context;
import com.google.gson.Gson;
import com.huawei.openalliance.ad.ppskit.beans.metadata.CtrlExt;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import java.util.List;

public class AdContentData {
    private String contentId;
    private String sourceId;
    private String adId;
    private String adSlotId;
    private String slotId;
    private String uniqueId;
    private String showId;
    private String customData;
    private String title;
    private String subtitle;
    private String description;
    private String advertiser;
    private String appName;
    private String landingTitle;
    private String ctaButtonText;
    private String videoUrl;
    private String dsaUrl;
    private String sourceInfo;
    private String creativeType;
    private String contentType;
    private String interactionType;
    private String trackingInfo;
    private String verificationInfo;
    private String clickConfig;
    private String linkedContent;
    private int adType;
    private int playMode;
    private int displayMode;
    private int sourceType;
    private int priority;
    private int displayCount;
    private int countdown;
    private int clickSwitch;
    private Integer playStyle;
    private Integer playCount;
    private long startTime;
    private long endTime;
    private long expireTime;
    private long lastShowTime;
    private boolean videoAd;
    private boolean preload;
    private boolean adReady;
    private List<Integer> formats;
    private List<Integer> playbackPoints;
    private List<String> compliance;
    private MetaData metaData;
    private CtrlExt ctrlExt;
    private String backupTag;
    private boolean videoCacheEnabled;
    private boolean lastAd;
    private boolean videoMuted;
    private String instanceId;
    private boolean autoPlay;
    private String requestToken;

    public String getContentId() {
        return contentId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getShowId() {
        return showId;
    }

    public String getCustomData() {
        return customData;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getAppName() {
        return appName;
    }

    public String getLandingTitle() {
        return landingTitle;
    }

    public String getCtaButtonText() {
        return ctaButtonText;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDsaUrl() {
        return dsaUrl;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public String getTrackingInfo() {
        return trackingInfo;
    }

    public String getVerificationInfo() {
        return verificationInfo;
    }

    public String getClickConfig() {
        return clickConfig;
    }

    public String getLinkedContent() {
        return linkedContent;
    }

    public int getAdType() {
        return adType;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPriority() {
        return priority;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getClickSwitch() {
        return clickSwitch;
    }

    public Integer getPlayStyle() {
        return playStyle;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public List<Integer> getFormats() {
        return formats;
    }

    public List<Integer> getPlaybackPoints() {
        return playbackPoints;
    }

    public List<String> getCompliance() {
        return compliance;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    /** Sets the material from its JSON form; empty text clears it. */
    public void setMetaDataJson(String json) {
        metaData = json == null || json.isEmpty() ? null : new Gson().fromJson(json, MetaData.class);
    }

    public CtrlExt getCtrlExt() {
        return ctrlExt;
    }

    public void setBackupTag(String value) {
        this.backupTag = value;
    }

    public void setVideoCacheEnabled(boolean value) {
        this.videoCacheEnabled = value;
    }

    public void setSourceType(int value) {
        this.sourceType = value;
    }

    public void setLastAd(boolean value) {
        this.lastAd = value;
    }

    public void setVideoMuted(boolean value) {
        this.videoMuted = value;
    }

    public void setInstanceId(String value) {
        this.instanceId = value;
    }

    public void setUniqueId(String value) {
        this.uniqueId = value;
    }

    public void setAutoPlay(boolean value) {
        this.autoPlay = value;
    }

    public void setExpireTime(long value) {
        this.expireTime = value;
    }

    public void setRequestToken(String value) {
        this.requestToken = value;
    }

    /** Short description for logs (the SDK's obfuscated i()). */
    public String i() {
        return "contentId=" + contentId + ", slotId=" + slotId;
    }

    /** Position id of the ad (the SDK's obfuscated Y()). */
    public String Y() {
        return adSlotId;
    }

    /** Builds the ad data from a stored content record by copying the fields that share a name. */
    public static AdContentData create(Context context, Object record) {
        if (record == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(record), AdContentData.class);
    }

    /** Same as {@link #create} (the SDK's obfuscated name). */
    public static AdContentData a(Context context, Object record) {
        return create(context, record);
    }
}
