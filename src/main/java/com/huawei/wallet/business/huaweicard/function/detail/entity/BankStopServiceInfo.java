/*
 * Carries one bank's service state for the card detail page: whether service is open, stop and
 * reopen times, a notice time, pre-notice text, an announcement and an importance flag. Every time
 * is held as a raw string, so any parsing or format rules sit with the code that reads these
 * values.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 银行服务状态信息
 */
@KeepNotProguard
public class BankStopServiceInfo {
    /**
     * A primitive boolean, so an object whose field was never set reads as service not open
     * (false).
     */
    private boolean openService;

    private String bankId;

    private String stopTime;

    private String reopenTime;

    /**
     * An int that reads as 0 when never set; this class gives no meaning to any value.
     */
    private int importantFlag;

    private String noticeTime;

    private String preNotice;

    private String announcement;

    public String getAnnouncement() {
        return announcement;
    }

    public String getBankId() {
        return bankId;
    }

    public int getImportantFlag() {
        return importantFlag;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public String getPreNotice() {
        return preNotice;
    }

    public String getReopenTime() {
        return reopenTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public boolean isOpenService() {
        return openService;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setImportantFlag(int importantFlag) {
        this.importantFlag = importantFlag;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public void setOpenService(boolean openService) {
        this.openService = openService;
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
