/*
 * Stand-in for the ad SDK's analysis event sent by an SDK client (read from JSON).
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

import com.huawei.openalliance.ad.ppskit.inter.data.VideoInfo;

public class AnalysisEventReport {
    private AdContentData adContentData;
    private String eventType;
    private String extraData;
    private String contentId;
    private String sdkContent;
    private String callerContentId;
    private String targetPackage;
    private String uniqueId;
    private String slotId;
    private int adType;
    private int resultCode;
    private long startTime;
    private String extraInfo;
    private String message;
    private long duration;
    private String errorMsg;
    private String errorType;
    private String showId;
    private String requestId;
    private String errorCode;
    private String errorMessage;
    private String exceptionInfo;
    private VideoInfo videoInfo;
    private String playInfo;

    public AdContentData getAdContentData() {
        return adContentData;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getContentId() {
        return contentId;
    }

    public String getSdkContent() {
        return sdkContent;
    }

    public String getCallerContentId() {
        return callerContentId;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getAdType() {
        return adType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getMessage() {
        return message;
    }

    public long getDuration() {
        return duration;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getShowId() {
        return showId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getPlayInfo() {
        return playInfo;
    }
}
