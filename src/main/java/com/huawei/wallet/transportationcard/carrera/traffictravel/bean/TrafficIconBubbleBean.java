/*
 * Plain holder for a bubble's image URLs, content, tip and text, plus its start and end times,
 * button text, ID and version, all as strings. Most fields have a getter and a setter, and both
 * getBtnText and getButtonText return buttonText.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

public class TrafficIconBubbleBean {
    public String bubbleUrl;

    public String content;

    public String iconUrl;

    public String tip;

    public String getTip() {
        return this.tip;
    }

    public String getBubbleUrl() {
        return this.bubbleUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getContent() {
        return this.content;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setBubbleUrl(String bubbleUrl) {
        this.bubbleUrl = bubbleUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String text;
    /**
     * The times are kept as text; nothing here parses them or checks that start is before end.
     */
    public String startTime;
    public String endTime;
    public String buttonText;
    /**
     * These two fields have getters but no setters, so code fills them by assigning the public
     * fields.
     */
    public String bubbleId;
    public String bubbleVersion;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getBtnText() {
        return this.buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getBubbleId() {
        return this.bubbleId;
    }

    public String getBubbleVersion() {
        return this.bubbleVersion;
    }
}
