/*
 * Holds one row of the beaconNotification table. BeaconNotificationDBHelper reads the four string
 * fields and the time, in column order, to build the insert, and leaves the id to the database.
 */
package com.huawei.wallet.beacon.entity;

public class BeaconNotificationEntity {
    /**
     * Left at 0 on new objects. The insert skips this field, so the stored row gets its id from
     * autoincrement.
     */
    private int id;// 自增
    private String organizationPassId;
    private String passTypeIdentifier;// 卡ID
    private String passTypeGroup;// 组ID
    private String beaconType;// 类型
    /**
     * A long, so it maps directly onto the table's integer notificationTime column.
     */
    private long notificationTime;// 通知时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getPassTypeGroup() {
        return passTypeGroup;
    }

    public void setPassTypeGroup(String passTypeGroup) {
        this.passTypeGroup = passTypeGroup;
    }

    public String getBeaconType() {
        return beaconType;
    }

    public void setBeaconType(String beaconType) {
        this.beaconType = beaconType;
    }

    public long getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(long notificationTime) {
        this.notificationTime = notificationTime;
    }
}
