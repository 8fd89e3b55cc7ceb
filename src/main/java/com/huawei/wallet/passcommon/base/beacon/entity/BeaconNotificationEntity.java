package com.huawei.wallet.passcommon.base.beacon.entity;

/**
 * beacon通知数据实体类
 *
 */

public class BeaconNotificationEntity {

    /**
     * 主键id
     */
    private int id;

    /**
     * pass的Id,唯一标识
     */
    private String organizationPassId;

    /**
     * pass类别
     */
    private String passTypeIdentifier;

    /**
     * pass组
     */
    private String passTypeGroup;

    /**
     * beacon类型
     */
    private String beaconType;

    /**
     * beacon通知发送时间
     */
    private long notificationTime;

    /**
     * 获取beaconType
     *
     * @return beaconType
     */
    public String getBeaconType() {
        // beaconType, like the other three string fields, must be non-null before insert, because
        // the notification table declares them not null.
        return beaconType;
    }

    /**
     * 获取id
     *
     * @return id
     */
    public int getId() {
        // id is not part of the insert statement, since the table fills it by autoincrement. A
        // value set here is ignored on insert.
        return id;
    }

    /**
     * 获取通知时间
     *
     * @return notificationTime
     */
    public long getNotificationTime() {
        // This is a primitive long, so it is never null. If it is never set, 0 is stored.
        return notificationTime;
    }

    /**
     * 获取organizationPassId
     *
     * @return organizationPassId
     */
    public String getOrganizationPassId() {
        // organizationPassId, passTypeIdentifier and passTypeGroup must be set before insert,
        // because their columns are not null.
        return organizationPassId;
    }

    /**
     * 获取passTypeGroup
     *
     * @return passTypeGroup
     */
    public String getPassTypeGroup() {
        return passTypeGroup;
    }

    /**
     * 获取passTypeIdentifier
     *
     * @return passTypeIdentifier
     */
    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    /**
     * 设置beaconType
     *
     * @param beaconType beaconType
     */
    public void setBeaconType(String beaconType) {
        this.beaconType = beaconType;
    }

    /**
     * 设置主键Id
     *
     * @param id 主键id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置通知时间
     *
     * @param notificationTime notificationTime
     */
    public void setNotificationTime(long notificationTime) {
        this.notificationTime = notificationTime;
    }

    /**
     * 设置OrganizationPassId
     *
     * @param organizationPassId organizationPassId
     */
    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    /**
     * 设置passTypeGroup
     *
     * @param passTypeGroup passTypeGroup
     */
    public void setPassTypeGroup(String passTypeGroup) {
        this.passTypeGroup = passTypeGroup;
    }

    /**
     * 设置passTypeIdentifier
     *
     * @param passTypeIdentifier passTypeIdentifier
     */
    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
}
