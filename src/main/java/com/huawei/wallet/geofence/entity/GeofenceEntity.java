package com.huawei.wallet.geofence.entity;

/**
 * A row of the "geofence" table: the geofence request registered for one pass; fields named as the columns.
 */
public class GeofenceEntity {
    private String requestId;
    private String passTypeIdentifier;
    private String organizationPassId;
    private String serialNumber;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        return "GeofenceEntity{requestId=" + requestId + "}";
    }
}
