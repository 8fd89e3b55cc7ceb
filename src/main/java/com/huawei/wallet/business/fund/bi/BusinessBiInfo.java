/*
 * Plain holder for one external entry's referral traffic fields and the page id it arrived on.
 * saveReferralTraffic fills it from filtered launch parameters and stores it in BusinessBiManager.
 * fillReferralTrafficFromInfo copies its fields into reports, and reportOpenFundFrom joins pageId
 * and subChannel. Any field may be null when its parameter was absent.
 */
package com.huawei.wallet.business.fund.bi;

public class BusinessBiInfo {
    public String activityCode;
    public String source;
    public String mainChannel;
    public String subChannel;
    public String extend;
    public String pageId;

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getSource() {
        return this.source;
    }

    public String getMainChannel() {
        return this.mainChannel;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public String getExtend() {
        return this.extend;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return this.pageId;
    }
}
