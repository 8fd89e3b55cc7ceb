package com.huawei.openalliance.ad.ppskit.db.bean;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.metadata.LandingPageData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import java.util.List;
import java.util.Map;

/**
 * A stored ad content: where and for whom it was served, its material (kept as JSON), its
 * display rules and the state of its display.
 */
public class ContentRecord {
    private String contentId;

    private String slotId;

    private String requestId;

    private String showId;

    private String userId;

    private String customData;

    private String callerPackageName;

    private String appPackageName;

    private String appId;

    private String sourceId;

    private String uniqueId;

    private String templateId;

    private String targetPackageName;

    private String dsaUrl;

    private String mediaPath;

    private String videoFilePath;

    private String linkedContent;

    private String metaDataJson;

    private String monitors;

    private String paramFromServer;

    private String displayDate;

    private Map<String, String> extraParams;

    private List<Integer> actionTypes;

    private AppInfo appInfo;

    private byte[] encryptionKey;

    private Integer landingType;

    private int apiVer;

    private int adType;

    private int splashType;

    private int processType;

    private int strategyKey;

    private int priority;

    private int displayCount;

    private long lastShowTime;

    private long videoPlayTime;

    private boolean addFlagActivityNewTask;

    private boolean appRelated;

    private String ctrlInfo;

    private String clientConfig;

    private String extraConfig;

    private String contentPolicy;

    private String abilityInfo;

    private int requestSource;

    private String cacheKey;

    private Integer creativeWidth;

    private Integer creativeHeight;

    private Integer mediaType;

    private long startTime;

    private long endTime;

    private long updateTime;

    private String rewardType;

    private int rewardAmount;

    public String getContentId() {
        return contentId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public long getVideoPlayTime() {
        return videoPlayTime;
    }

    public void setVideoPlayTime(long videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getCallerPackageName() {
        return callerPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppId() {
        return appId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTemplateId() {
        return templateId;
    }

    /** The package the ad leads to: the app's own package where it promotes one. */
    public String getTargetPackageName() {
        return targetPackageName != null ? targetPackageName : appPackageName;
    }

    public String getDsaUrl() {
        return dsaUrl;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public void setLinkedContent(String linkedContent) {
        this.linkedContent = linkedContent;
    }

    public String getMetaDataJson() {
        return metaDataJson;
    }

    public void setMetaDataJson(String metaDataJson) {
        this.metaDataJson = metaDataJson;
    }

    public MetaData getMetaData() {
        return JsonUtils2.fromJson(metaDataJson, MetaData.class);
    }

    /** The landing pages the ad's metadata names; null without metadata. */
    public LandingPageData getLandingPageData() {
        MetaData metaData = getMetaData();
        return metaData == null ? null : metaData.getLandingPageData();
    }

    /** The ad's monitor addresses (kept as JSON) as a list. */
    public List<?> getMonitors(Context context) {
        return JsonUtils2.fromJson(monitors, List.class);
    }

    public String getParamFromServer(Context context) {
        return paramFromServer;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public List<Integer> getActionTypes() {
        return actionTypes;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setEncryptionKey(byte[] encryptionKey) {
        this.encryptionKey = encryptionKey == null ? null : encryptionKey.clone();
    }

    public void setLandingType(Integer landingType) {
        this.landingType = landingType;
    }

    public int getApiVer() {
        return apiVer;
    }

    public int getAdType() {
        return adType;
    }

    public int getSplashType() {
        return splashType;
    }

    public int getProcessType() {
        return processType;
    }

    public int getStrategyKey() {
        return strategyKey;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public boolean isAddFlagActivityNewTask() {
        return addFlagActivityNewTask;
    }

    public void setAppRelated(boolean appRelated) {
        this.appRelated = appRelated;
    }
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getCtrlInfo() {
        return ctrlInfo;
    }

    public void setCtrlInfo(String ctrlInfo) {
        this.ctrlInfo = ctrlInfo;
    }

    public String getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(String clientConfig) {
        this.clientConfig = clientConfig;
    }

    public String getExtraConfig() {
        return extraConfig;
    }

    public void setExtraConfig(String extraConfig) {
        this.extraConfig = extraConfig;
    }

    public String getContentPolicy() {
        return contentPolicy;
    }

    public void setContentPolicy(String contentPolicy) {
        this.contentPolicy = contentPolicy;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public void setAbilityInfo(String abilityInfo) {
        this.abilityInfo = abilityInfo;
    }

    public int getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(int requestSource) {
        this.requestSource = requestSource;
    }
    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setApiVer(int apiVer) {
        this.apiVer = apiVer;
    }

    /** Width in px the ad's creative is laid out at; null when the caller gave none. */
    public Integer getCreativeWidth() {
        return creativeWidth;
    }

    public Integer getCreativeHeight() {
        return creativeHeight;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    /** The size the caller lays the creative out at, and the creative's media type. */
    public void setCreativeLayout(Integer width, Integer height, Integer mediaType) {
        this.creativeWidth = width;
        this.creativeHeight = height;
        this.mediaType = mediaType;
    }

    /** When the ad may first be shown (ms). */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** When the ad may last be shown (ms). */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** When the record was last written to a cache (ms). */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** The kind of reward a reward ad grants. */
    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    /** How much of its reward a reward ad grants. */
    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
