package com.huawei.wallet.passcommon.base.beacon.notification;

/**
 * A beacon notification as stored in JSON: the title and text shown and the page it opens.
 */
public class BeaconNotificationBean {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
