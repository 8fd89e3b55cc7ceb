/*
 * Service-card bean for the swipe-done screen, adding text, title, image, button and scheduling
 * fields to BaseServiceCardBean. All fields are plain strings with getters and setters, and
 * nothing here parses or validates them. Dates, times, week and issuerIds are stored as given, so
 * any format handling belongs to the code that reads them.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class SwipeDoneIMServiceCardBean extends BaseServiceCardBean {
    public static final String DEFAULT_CODE = "0";

    /**
     * buttonTitle, buttonUrl and buttonText describe the card's button and are independent of the
     * text and title fields.
     */
    public String buttonTitle;

    public String buttonUrl;

    public String buttonText;

    public String enText;

    public String enTitle;

    /**
     * endDate, endTime, startDate and startTime are kept as raw strings; no ordering between start
     * and end is enforced.
     */
    public String endDate;

    public String endTime;

    public String image;

    /**
     * Kept as one string; nothing here splits it into separate issuer IDs.
     */
    public String issuerIds;

    public String startDate;

    public String startTime;

    public String text;

    public String title;

    /**
     * Stored as a raw string with no parsing.
     */
    public String week;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getEnText() {
        return enText;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImage() {
        return image;
    }

    public String getIssuerIds() {
        return issuerIds;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getWeek() {
        return week;
    }

    public void setEnText(String paramString) {
        enText = paramString;
    }

    public void setEnTitle(String paramString) {
        enTitle = paramString;
    }

    public void setEndDate(String paramString) {
        endDate = paramString;
    }

    public void setEndTime(String paramString) {
        endTime = paramString;
    }

    public void setImage(String paramString) {
        image = paramString;
    }

    public void setIssuerIds(String paramString) {
        issuerIds = paramString;
    }

    public void setStartDate(String paramString) {
        startDate = paramString;
    }

    public void setStartTime(String paramString) {
        startTime = paramString;
    }

    public void setText(String paramString) {
        text = paramString;
    }

    public void setTitle(String paramString) {
        title = paramString;
    }

    public void setWeek(String paramString) {
        week = paramString;
    }
}
