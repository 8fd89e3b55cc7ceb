package com.huawei.wallet.passcommon.base.passcomponent.model.jwe;

/**
 * Plain holder for one pass push message. Every field is a String, and no setter checks its value.
 */
public class PassPushMsgInfo {
    private String content;
    /**
     * NotificationContentAdapter compares this against fixed Notify_* type names and uses it as
     * the template key.
     */
    private String notifyType;
    private String passNumber;
    private String passPush;
    private String passType;
    private String pushToken;

    public String getContent() {
        return this.content;
    }

    public String getNotifyType() {
        return this.notifyType;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassPush() {
        return this.passPush;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setNotifyType(String str) {
        this.notifyType = str;
    }

    public void setPassNumber(String str) {
        this.passNumber = str;
    }

    public void setPassPush(String str) {
        this.passPush = str;
    }

    public void setPassType(String str) {
        this.passType = str;
    }

    public void setPushToken(String str) {
        this.pushToken = str;
    }
}
