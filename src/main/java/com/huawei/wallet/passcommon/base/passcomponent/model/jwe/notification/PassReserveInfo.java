/*
 * Holds eight string values for a pass reserve record, each with a plain getter and setter and no
 * validation or conversion.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification;

/**
 * Fields are package-private and stored exactly as given. Nulls and empty strings pass through
 * unchanged and nothing is parsed, so a caller reading silenceStart, silenceEnd or remindFrequency
 * must check their format itself.
 */
public class PassReserveInfo {
    String geogFenceNum;
    String importantProperty;
    String remindFrequency;
    String resumeType;
    String silenceEnd;
    String silenceStart;
    /**
     * Kept as a raw string and never checked here for being a well-formed URL.
     */
    String spCallBackUrl;
    String verifyPassLimit;

    public void setGeogFenceNum(String geogFenceNum) {
        this.geogFenceNum = geogFenceNum;
    }

    public void setImportantProperty(String importantProperty) {
        this.importantProperty = importantProperty;
    }

    public void setRemindFrequency(String remindFrequency) {
        this.remindFrequency = remindFrequency;
    }

    public void setResumeType(String resumeType) {
        this.resumeType = resumeType;
    }

    public void setSilenceEnd(String silenceEnd) {
        this.silenceEnd = silenceEnd;
    }

    public void setSilenceStart(String silenceStart) {
        this.silenceStart = silenceStart;
    }

    public void setSpCallBackUrl(String spCallBackUrl) {
        this.spCallBackUrl = spCallBackUrl;
    }

    public void setVerifyPassLimit(String verifyPassLimit) {
        this.verifyPassLimit = verifyPassLimit;
    }

    public String getGeogFenceNum() {
        return this.geogFenceNum;
    }

    public String getImportantProperty() {
        return this.importantProperty;
    }

    public String getRemindFrequency() {
        return this.remindFrequency;
    }

    public String getResumeType() {
        return this.resumeType;
    }

    public String getSilenceEnd() {
        return this.silenceEnd;
    }

    public String getSilenceStart() {
        return this.silenceStart;
    }

    public String getSpCallBackUrl() {
        return this.spCallBackUrl;
    }

    public String getVerifyPassLimit() {
        return this.verifyPassLimit;
    }
}
