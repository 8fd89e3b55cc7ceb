package com.huawei.wallet.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * A service card of the swipe screens with the texts in both languages, its link and when it
 * shows: the phone models or issuers (comma-separated), the dates, the times of day ("0" for the
 * whole day) and the week days.
 */
public class BaseSwipeServiceCardBean extends BaseServiceCardBean {
    private String title;

    private String enTitle;

    private String text;

    private String enText;

    private String link;

    private String issuerIds;

    private String startTime;

    private String endTime;

    private String startDate;

    private String endDate;

    private String week;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEnText() {
        return enText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIssuerIds() {
        return issuerIds;
    }

    public void setIssuerIds(String issuerIds) {
        this.issuerIds = issuerIds;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
