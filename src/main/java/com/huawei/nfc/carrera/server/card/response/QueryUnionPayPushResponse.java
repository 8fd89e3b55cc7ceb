/*
 * Card-server reply that describes a push: its id, type, title, content and URL, each with a plain
 * getter and setter. pushMsg and pushMessage are separate private fields that have getters only,
 * and neither is linked to pushContent.
 */
package com.huawei.nfc.carrera.server.card.response;

public class QueryUnionPayPushResponse extends CardServerBaseResponse {
    public String pushId;
    public String pushType;
    public String pushContent;
    public String pushTitle;
    public String pushUrl;

    public String getPushUrl() {
        return this.pushUrl;
    }

    public String getPushTitle() {
        return this.pushTitle;
    }

    public String getPushId() {
        return this.pushId;
    }

    public String getPushType() {
        return this.pushType;
    }

    public String getPushContent() {
        return this.pushContent;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    /**
     * Read-only here, because no setter for it exists in this class.
     */
    private String pushMsg;

    public String getPushMsg() {
        return this.pushMsg;
    }
    private String pushMessage;

    public String getPushMessage() {
        return this.pushMessage;
    }
}
