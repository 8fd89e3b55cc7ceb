/*
 * Holds one notification entry as sent by the server, plus two local flags. Gson turns lists of
 * these to and from JSON for the preferences cache, so the field names are also the JSON keys. The
 * time and frequency fields are kept as raw strings, and nothing here parses them.
 */
package com.huawei.wallet.usercenter.main.mine.setting.approach.bean;

/**
 * 表实体类
 *
 */

public class OnSiteBeaconBean {
    private String id;
    private String subBusiness;
    private String displayInfo;
    private String frequency;
    private String ignoreInvisibleTime;
    private String callbackUrl;
    private String callbackInfo;
    private String createTime;
    private String updateTime;
    private String linkUrl;
    /**
     * Linked switch record. markNotifyShown compares its business value, and it skips any entry
     * where this is null.
     */
    private OnSiteSwitchBean beaconSwitch;
    /**
     * Local on/off state, true for a new instance. restoreOpenState copies it over from the cached
     * entry with the same sub-business, and markNotifyShown sets it back to true.
     */
    private boolean isOpen = true;
    /**
     * Local flag that stays false until markNotifyShown sets it. It is saved with the rest of the
     * bean in the cache JSON.
     */
    private boolean isShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubBusiness() {
        return subBusiness;
    }

    public void setSubBusiness(String subBusiness) {
        this.subBusiness = subBusiness;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getIgnoreInvisibleTime() {
        return ignoreInvisibleTime;
    }

    public void setIgnoreInvisibleTime(String ignoreInvisibleTime) {
        this.ignoreInvisibleTime = ignoreInvisibleTime;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    } 

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public OnSiteSwitchBean getBeaconSwitch() {
        return beaconSwitch;
    }

    public void setBeaconSwitch(OnSiteSwitchBean beaconSwitch) {
        this.beaconSwitch = beaconSwitch;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
