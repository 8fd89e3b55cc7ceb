/*
 * Carries the fields of a pass push message as plain strings, all null until set; no field is
 * parsed or checked here.
 */
package com.huawei.wallet.base.pass.model.overseas;

public class PassPushMsgInfo {
    private String content;

    /**
     * The only field NotificationContentAdapter reads: its make methods compare it with type
     * strings such as "Notify_Offer_Expire" and use it as the key into
     * NOTIFICATIONCONTENTINFO_MAP.
     */
    private String notifyType;

    private String passNumber;

    private String passPush;

    private String passType;

    private String pushToken;

    public String getNotifyType() {
        return this.notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPassPush() {
        return this.passPush;
    }

    public void setPassPush(String passPush) {
        this.passPush = passPush;
    }
}
