/*
 * Stand-in for the ad SDK's ad event report sent by an SDK client (read from JSON).
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

public class AdEventReport {
    private String customData;
    private String appId;
    private String packageName;
    private String contentId;
    private String slotId;
    private String templateId;
    private String showId;
    private String userId;
    private String requestId;
    private String rewardName;
    private String rewardAmount;
    private String detailInfo;
    private String extraInfo;
    private String failReason;
    private Integer intentFailReason;
    private String traceInfo;
    private String sensorData;
    private String clickPosition;
    private String eventType;
    private String closeReason;
    private String clickArea;
    private String creativeSize;
    private String recallSource;
    private Integer clickTimes;
    private Integer upX;
    private Integer upY;
    private Integer intentDest;
    private Integer shakeAngle;
    private Integer clickDestination;
    private Integer triggerTimes;
    private Integer clickSource;
    private Integer swipeDirection;
    private Integer swipeDistance;
    private Integer screenWidth;
    private Integer screenHeight;
    private Integer screenOrientation;
    private Integer apiVer;
    private Integer landingType;
    private int adType;
    private Integer resultCode;
    private Integer intentDestination;
    private Integer width;
    private Integer height;
    private Integer adMediaType;
    private Integer maxShowRatio;
    private Integer failCode;
    private Integer showRatio;
    private Integer closeSource;
    private Integer soundState;
    private Long startTime;
    private Long endTime;
    private Long clickDuration;
    private Integer showDuration;
    private Long duration;
    private Long videoPlayTime;
    private Float density;
    private Boolean reportNow;
    private boolean durationReport;
    private String callerInfo;

    public String getCustomData() {
        return customData;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getShowId() {
        return showId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getFailReason() {
        return failReason;
    }

    public Integer getIntentFailReason() {
        return intentFailReason;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public String getSensorData() {
        return sensorData;
    }

    public String getClickPosition() {
        return clickPosition;
    }

    public String getEventType() {
        return eventType;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public String getClickArea() {
        return clickArea;
    }

    public String getCreativeSize() {
        return creativeSize;
    }

    public String getRecallSource() {
        return recallSource;
    }

    public Integer getClickTimes() {
        return clickTimes;
    }

    public Integer getUpX() {
        return upX;
    }

    public Integer getUpY() {
        return upY;
    }

    public Integer getIntentDest() {
        return intentDest;
    }

    public Integer getShakeAngle() {
        return shakeAngle;
    }

    public Integer getClickDestination() {
        return clickDestination;
    }

    public Integer getTriggerTimes() {
        return triggerTimes;
    }

    public Integer getClickSource() {
        return clickSource;
    }

    public Integer getSwipeDirection() {
        return swipeDirection;
    }

    public Integer getSwipeDistance() {
        return swipeDistance;
    }

    public Integer getScreenWidth() {
        return screenWidth;
    }

    public Integer getScreenHeight() {
        return screenHeight;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }

    public Integer getApiVer() {
        return apiVer;
    }

    public Integer getLandingType() {
        return landingType;
    }

    public int getAdType() {
        return adType;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public Integer getIntentDestination() {
        return intentDestination;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getAdMediaType() {
        return adMediaType;
    }

    public Integer getMaxShowRatio() {
        return maxShowRatio;
    }

    public Integer getFailCode() {
        return failCode;
    }

    public Integer getShowRatio() {
        return showRatio;
    }

    public Integer getCloseSource() {
        return closeSource;
    }

    public Integer getSoundState() {
        return soundState;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getClickDuration() {
        return clickDuration;
    }

    public Integer getShowDuration() {
        return showDuration;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getVideoPlayTime() {
        return videoPlayTime;
    }

    public Float getDensity() {
        return density;
    }

    public Boolean getReportNow() {
        return reportNow;
    }

    public boolean isDurationReport() {
        return durationReport;
    }

    public String getCallerInfo() {
        return callerInfo;
    }

    public void setCallerInfo(String callerInfo) {
        this.callerInfo = callerInfo;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
