/*
 * Collects the parameters of a remote vehicle control command: service, control, session and
 * device identifiers, the command code and parameters, pass type, status, and extra info and
 * payload. All fields are independent values set one at a time, and nothing here validates them or
 * links one to another. The eleven public fields each have a getter and a setter. The eight
 * private fields, from vehicleIdType to ceKeyId, have setters only.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class RemoteVehicleControlRequest extends BaseLibCardServerBaseRequest {
    /**
     * The private fields from here through ceKeyId are only assigned by their setters; no method
     * of this class reads them.
     */
    private String vehicleIdType;
    private String serviceType;
    private String serialNumber;
    /**
     * The two digest strings are stored exactly as given, with no check on how they relate to each
     * other.
     */
    private String digestInfo2;
    private String digestInfo1;
    private String credential;
    /**
     * controlCommand is a separate private field from the public commandCode, so setting one
     * leaves the other unchanged.
     */
    private String controlCommand;
    private String ceKeyId;
    /**
     * These fields are public, so they can also be assigned directly without going through the
     * setters.
     */
    public String commandCode;
    public String controlId;
    public String controlParam;
    public String deviceId;
    /**
     * deviceIdType is stored independently of deviceId, and no method checks that the two agree.
     */
    public String deviceIdType;
    public String extraInfo;
    public String extraPayload;
    public String passType;
    public String serviceId;
    public String sessionId;
    /**
     * statusCode has no default and stays null until it is set.
     */
    public String statusCode;

    public String getServiceId() {
        return this.serviceId;
    }

    public String getControlId() {
        return this.controlId;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getExtraPayload() {
        return this.extraPayload;
    }

    public String getControlParam() {
        return this.controlParam;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceIdType() {
        return this.deviceIdType;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getCommandCode() {
        return this.commandCode;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
    }

    public void setControlParam(String controlParam) {
        this.controlParam = controlParam;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    public void setVehicleIdType(String vehicleIdType) {
        this.vehicleIdType = vehicleIdType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDigestInfo2(String digestInfo2) {
        this.digestInfo2 = digestInfo2;
    }

    public void setDigestInfo1(String digestInfo1) {
        this.digestInfo1 = digestInfo1;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setControlCommand(String controlCommand) {
        this.controlCommand = controlCommand;
    }

    public void setCeKeyId(String ceKeyId) {
        this.ceKeyId = ceKeyId;
    }
}
