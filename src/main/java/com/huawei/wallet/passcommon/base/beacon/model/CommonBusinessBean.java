/*
 * Carries the common business fields of a beacon message: subtitle, label list, duration, button
 * name and service, business and link values. The fields are public and also have getters and
 * setters, so the same state can be changed either way, and no method checks or copies a value.
 */
package com.huawei.wallet.passcommon.base.beacon.model;

import org.json.JSONArray;

/**
 * Because the fields are public, direct writes skip the setters, which hold no logic anyway.
 */
public class CommonBusinessBean {
    public String subTitle;

    /**
     * labelList holds a JSONArray reference; the getter and setter pass that same object, so
     * changes made through it by a caller show in the bean.
     */
    public JSONArray labelList;

    /**
     * duration reads 0 when never set.
     */
    public long duration;

    public String buttonName;

    public String serviceId;

    public String business;

    public String businessId;

    public String linkUrl;

    public String getServiceId() {
        return serviceId;
    }

    public String getBusiness() {
        return business;
    }

    public String getButtonName() {
        return buttonName;
    }

    public long getDuration() {
        return duration;
    }

    public JSONArray getLabelList() {
        return labelList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLabelList(JSONArray labelList) {
        this.labelList = labelList;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
