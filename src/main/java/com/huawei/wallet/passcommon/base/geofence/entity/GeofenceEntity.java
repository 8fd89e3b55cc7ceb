/*
 * Plain data holder that ties one registered geofence, by its requestId, to the pass it belongs
 * to. GeofenceNotification looks a row up by requestId to get the pass type and organization pass
 * id, and deletes it when the geofence is removed.
 */
package com.huawei.wallet.passcommon.base.geofence.entity;

/**
 * geofence entity.
 */
public class GeofenceEntity {
    private int id;

    private String organizationPassId;

    private String passTypeIdentifier;

    /**
     * Matched against the geofence's unique id in handleGeofenceEvent, and used as the delete key
     * in removeGeofence.
     */
    private String requestId;

    private String serialNumber;

    public int getId() {
        return id;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSerialNumber() {
        return serialNumber;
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

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
