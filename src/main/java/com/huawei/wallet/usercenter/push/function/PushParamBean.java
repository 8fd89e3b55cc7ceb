/*
 * Carries the settings of one community push. Title and contentText are the notification text, and
 * url plus servicecardId are what PushNotice opens and reports. The remaining fields hold the
 * minimum number and ratio, begin and end times and an address list. Every value is a String
 * reachable directly and through a getter and setter, and nothing is parsed or checked here.
 */
package com.huawei.wallet.usercenter.push.function;

public class PushParamBean {

    public String serviceId;

    public String bizType;

    public String sourceType;

    public String pushType;

    public String contentText;

    public String description;

    public String title;

    public String servicecardId;

    public String url;

    public String getServiceId() {
        return serviceId;
    }

    public String getBizType() {
        return bizType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getPushType() {
        return pushType;
    }

    public String getContentText() {
        return contentText;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getServicecardId() {
        return servicecardId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setPushType(String pushType) { this.pushType = pushType; }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setServicecardId(String servicecardId) {
        this.servicecardId = servicecardId;
    }

    /**
     * Kept as a raw string; any numeric conversion happens outside this class.
     */
    public String minNum;

    public String getMinNum() {
        return minNum;
    }

    public void setMinNum(String minNum) {
        this.minNum = minNum;
    }

    public String minRatio;

    public String getMinRatio() {
        return minRatio;
    }

    public void setMinRatio(String minRatio) {
        this.minRatio = minRatio;
    }

    /**
     * Begin and end are stored unparsed, so nothing here checks their format or that begin comes
     * before end.
     */
    public String pushBeginTime;

    public String getPushBeginTime() {
        return pushBeginTime;
    }

    public void setPushBeginTime(String pushBeginTime) {
        this.pushBeginTime = pushBeginTime;
    }

    public String pushEndTime;

    public String getPushEndTime() {
        return pushEndTime;
    }

    public void setPushEndTime(String pushEndTime) {
        this.pushEndTime = pushEndTime;
    }

    /**
     * One string, not a collection; any splitting into separate entries happens outside this
     * class.
     */
    public String addressList;

    public String getAddressList() {
        return addressList;
    }

    public void setAddressList(String addressList) {
        this.addressList = addressList;
    }
}
