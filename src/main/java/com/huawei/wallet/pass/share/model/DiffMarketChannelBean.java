/*
 * Plain mutable holder for six strings (service, action, activity code, main channel, sub channel
 * and extend), with one getter and one setter each. It has no validation or defaults.
 */
package com.huawei.wallet.pass.share.model;

/**
 * All fields start null, and each setter stores the given reference as is, so null or empty values
 * pass through unchanged to any reader.
 */
public class DiffMarketChannelBean {
    private String activityCode;

    private String action;

    private String extend;

    private String mainChannel;

    private String service;

    private String subChannel;

    public String getService() {
        return this.service;
    }

    public void setService(String paramString) {
        this.service = paramString;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String paramString) {
        this.action = paramString;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public void setActivityCode(String paramString) {
        this.activityCode = paramString;
    }

    public String getMainChannel() {
        return this.mainChannel;
    }

    public void setMainChannel(String paramString) {
        this.mainChannel = paramString;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public void setSubChannel(String paramString) {
        this.subChannel = paramString;
    }

    public String getExtend() {
        return this.extend;
    }

    public void setExtend(String paramString) {
        this.extend = paramString;
    }
}
