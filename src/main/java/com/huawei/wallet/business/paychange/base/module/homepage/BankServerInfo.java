/*
 * Plain holder for one bank's service window and notice text: six strings plus an on-service flag,
 * each read and written through its own accessor with no checks or derived values.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BankServerInfo {
    private String announcement;

    private String announcementUrl;

    private String bankId;

    private String endTime;

    private String notice;

    /**
     * A primitive, so it reads false until setOnService is called; its getter is isOnService
     * rather than getOnService.
     */
    private boolean onService;

    /**
     * startTime and endTime are plain strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String startTime;

    public String getAnnouncement() {
        return this.announcement;
    }

    public String getAnnouncementUrl() {
        return this.announcementUrl;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getNotice() {
        return this.notice;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public boolean isOnService() {
        return this.onService;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOnService(boolean onService) {
        this.onService = onService;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
