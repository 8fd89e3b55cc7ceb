/*
 * Describes a bank's service suspension notice, with its stop, reopen and notice times and its
 * announcement texts, as a mutable bean with getters and setters only. All six values are strings,
 * so the times stay unparsed and nothing checks that reopenTime falls after stopTime.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class StopServiceInfo {

    /**
     * 预告公告
     */
    private String announcement;

    /**
     * 银行ID
     */
    private String bankId;

    /**
     * 公告时间
     */
    private String noticeTime;

    /**
     * 预告内容
     */
    private String preNotice;

    /**
     * 复办时间
     */
    private String reopenTime;

    /**
     * 停办时间
     */
    private String stopTime;

    /**
     * Each getter returns the stored value unchanged, or null if it was never set.
     */
    public String getAnnouncement() {
        return this.announcement;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getNoticeTime() {
        return this.noticeTime;
    }

    public String getPreNotice() {
        return this.preNotice;
    }

    public String getReopenTime() {
        return this.reopenTime;
    }

    public String getStopTime() {
        return this.stopTime;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public void setPreNotice(String preNotice) {
        this.preNotice = preNotice;
    }

    public void setReopenTime(String reopenTime) {
        this.reopenTime = reopenTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
}
