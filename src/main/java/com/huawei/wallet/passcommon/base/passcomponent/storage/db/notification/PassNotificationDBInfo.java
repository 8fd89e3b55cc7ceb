/*
 * Plain holder for one row of the notification table: each public field matches a column that
 * PassNotificationTableConfig creates, and PassNotificationTableOperator fills it in readItem and
 * turns it back into column values in toContentValues.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.notification;

/**
 * 与数据库对应的bean类
 */
public class PassNotificationDBInfo {
    /**
     * 通知id
     */
    public int notifyId;

    /**
     * 通知时间
     */
    public long timeStamp;

    /**
     * 凭证编号
     */
    public String passNo;

    /**
     * 卡类型
     */
    public String passTypeId;

    /**
     * token
     */
    public String pushToken;

    // ------------------getter/setter------------------

    public int getNotifyId() {
        return notifyId;
    }

    public String getPassNo() {
        return passNo;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    /**
     * @return Returns the pushToken.
     */
    public String getPushToken() {
        return pushToken;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * notifyId is the table's primary key, so rows are told apart by this value rather than by the
     * separate id column.
     */
    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setPassNo(String passNo) {
        this.passNo = passNo;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    /**
     * @param pushToken The pushToken to set.
     */
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     * Compared against the cutoff in deleteExpired and against both window bounds in
     * queryByPassTypeIdAndTimeStamp.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
