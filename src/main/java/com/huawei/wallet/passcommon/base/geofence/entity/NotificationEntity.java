/*
 * Record of one geofence notification that was shown. showNotification saves one row per posted
 * notification, and GeofencePushManager counts a user's rows since local midnight to enforce the
 * daily push limit.
 */
package com.huawei.wallet.passcommon.base.geofence.entity;

/**
 * notification entity.
 */
public class NotificationEntity {
    private int id;

    private String organizationPassId;

    private String passTypeIdentifier;

    /**
     * Holds the value SHA.b returns for the account's user id. isBeingRestricted queries with the
     * same value, so both sides must derive it the same way.
     */
    private String userId;

    private String serialNumber;

    /**
     * Epoch milliseconds at posting time, compared against the midnight-to-now range when counting
     * today's pushes.
     */
    private long timeStamp;

    public int getId() {
        return id;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
