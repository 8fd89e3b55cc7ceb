package com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification;

/**
 * Plain holder for the notification reserve settings. Every field is a String, and nothing here
 * validates or converts values. Null, empty or non-numeric values reach readers unchanged.
 */
public class PassReserveInfo {
    String geogFenceNum;
    String importantProperty;
    String remindFrequency;
    String resumeType;
    String silenceEnd;
    String silenceStart;
    String spCallBackUrl;
    String verifyPassLimit;

    public void setGeogFenceNum(String s) {
        this.geogFenceNum = s;
    }

    public void setImportantProperty(String s) {
        this.importantProperty = s;
    }

    public void setRemindFrequency(String s) {
        this.remindFrequency = s;
    }

    public void setResumeType(String s) {
        this.resumeType = s;
    }

    public void setSilenceEnd(String s) {
        this.silenceEnd = s;
    }

    public void setSilenceStart(String s) {
        this.silenceStart = s;
    }

    public void setSpCallBackUrl(String s) {
        this.spCallBackUrl = s;
    }

    public void setVerifyPassLimit(String s) {
        this.verifyPassLimit = s;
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
