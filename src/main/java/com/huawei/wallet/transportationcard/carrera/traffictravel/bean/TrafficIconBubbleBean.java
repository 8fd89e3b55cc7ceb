package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

/**
 * Holder for four string fields, all null until set. The getters neither check nor default them.
 */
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
}
