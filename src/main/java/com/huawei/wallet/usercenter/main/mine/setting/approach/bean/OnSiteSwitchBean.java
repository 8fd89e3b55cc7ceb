/*
 * Carries the business-level data attached to a beacon entry as its beaconSwitch. Gson maps its
 * fields by name when the cache is read or written, and the manager matches on business.
 */
package com.huawei.wallet.usercenter.main.mine.setting.approach.bean;

/**
 * 表实体类，记录每个小业务的信息
 *
 */

public class OnSiteSwitchBean {
    private String id;
    /**
     * Compared with TextUtils.equals. markNotifyShown rejects an empty argument first, so an entry
     * with a null business here never matches.
     */
    private String business;
    private String switchDesc;
    private String createTime;
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getSwitchDesc() {
        return switchDesc;
    }

    public void setSwitchDesc(String switchDesc) {
        this.switchDesc = switchDesc;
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
}
