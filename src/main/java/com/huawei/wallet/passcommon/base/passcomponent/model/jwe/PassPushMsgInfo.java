/*
 * Mutable carrier for one pass push message. It is handed to PassPushCallback after a push-token
 * check and read by NotificationContentAdapter, and its setters store values without any checks.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model.jwe;

public class PassPushMsgInfo {
    private String content;
    /**
     * NotificationContentAdapter compares this with fixed strings such as Notify_Offer_Expire and
     * uses it as the key into NotificationConstants.notificationContentMap, so its exact spelling
     * selects the notification template.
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setPassPush(String passPush) {
        this.passPush = passPush;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
