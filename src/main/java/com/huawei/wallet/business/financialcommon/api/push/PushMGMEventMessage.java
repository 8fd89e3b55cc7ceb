/*
 * Carries one MGM push event as six plain string fields: user, bank, event name, active URL, title
 * and content. The KEY constants give the key for each field and PUSH_TYPE_MGM gives the push type
 * value. The getters and setters only copy values in and out with no checks, so any field stays
 * null until it is set.
 */
package com.huawei.wallet.business.financialcommon.api.push;

/**
 * 用于PUSH MGM事件的解析
 */
public class PushMGMEventMessage {
    /**
     * Push type string for this kind of message, separate from the repay and open-card push types
     * in this package.
     */
    public static final String PUSH_TYPE_MGM = "PUSH-09";

    public static final String USER_ID_KEY = "userId";
    public static final String BANK_ID_KEY = "bankId";
    public static final String EVENT_KEY = "event";
    public static final String ACTIVE_URL_KEY = "activeUrl";
    public static final String TITLE_KEY = "title";
    public static final String CONTENT_KEY = "content";

    public String userId;
    public String bankId;
    public String event;
    public String activeUrl;
    public String title;
    public String content;

    public String getEvent() {
        return event;
    }

    public String getUserId() {
        return userId;
    }

    public String getBankId() {
        return bankId;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
