/*
 * Plain holder for one notification row: the operator fills it from a cursor and turns it back
 * into ContentValues, with one field per column named in PassNotificationConfigInfo.
 */
package com.huawei.wallet.base.pass.storage.db.notification;

/**
 * 描述：推送通知消息数据库实体对象
 */
public class PassNotificationDBInfo {
    /**
     * Stored under the passTypeId column, which is why the setter's parameter carries that name.
     */
    private String passType;

    private String passNo;

    private String pushToken;

    private long timeStamp;

    /**
     * Maps to notifyId, the column declared as the table's primary key.
     */
    private int notifyId;

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passTypeId) {
        this.passType = passTypeId;
    }

    public String getPassNo() {
        return passNo;
    }

    public void setPassNo(String passNo) {
        this.passNo = passNo;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

}
