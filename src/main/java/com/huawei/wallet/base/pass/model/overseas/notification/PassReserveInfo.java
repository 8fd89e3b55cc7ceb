/*
 * Holds the per-pass-type settings that the server returns as a reserve JSON string.
 * PassPushManager.parseReserve fills it with Gson, matching JSON keys to these field names.
 * checkPushRestrict reads only remindFrequency and the silence bounds.
 */
package com.huawei.wallet.base.pass.model.overseas.notification;

public class PassReserveInfo {

    String verifyPassLimit;
    String resumeType;
    String importantProperty;
    String geogFenceNum;
    /**
     * Parsed as an integer daily notification limit; a missing or non-numeric value means no
     * per-type limit.
     */
    String remindFrequency;
    String spCallBackUrl;
    /**
     * The silence bounds are used only when both are non-empty; otherwise both come from the
     * WalletKit dictionary.
     */
    String silenceStart;
    String silenceEnd;


    public String getVerifyPassLimit() {
        return verifyPassLimit;
    }

    public void setVerifyPassLimit(String verifyPassLimit) {
        this.verifyPassLimit = verifyPassLimit;
    }

    public String getResumeType() {
        return resumeType;
    }

    public void setResumeType(String resumeType) {
        this.resumeType = resumeType;
    }

    public String getImportantProperty() {
        return importantProperty;
    }

    public void setImportantProperty(String importantProperty) {
        this.importantProperty = importantProperty;
    }

    public String getGeogFenceNum() {
        return geogFenceNum;
    }

    public void setGeogFenceNum(String geogFenceNum) {
        this.geogFenceNum = geogFenceNum;
    }

    public String getRemindFrequency() {
        return remindFrequency;
    }

    public void setRemindFrequency(String remindFrequency) {
        this.remindFrequency = remindFrequency;
    }

    public String getSpCallBackUrl() {
        return spCallBackUrl;
    }

    public void setSpCallBackUrl(String spCallBackUrl) {
        this.spCallBackUrl = spCallBackUrl;
    }

    public String getSilenceStart() {
        return silenceStart;
    }

    public void setSilenceStart(String silenceStart) {
        this.silenceStart = silenceStart;
    }

    public String getSilenceEnd() {
        return silenceEnd;
    }

    public void setSilenceEnd(String silenceEnd) {
        this.silenceEnd = silenceEnd;
    }


}
