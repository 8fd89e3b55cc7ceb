/*
 * Holds the fields of a pair-code request and turns them into a sign string through
 * KeyValueConnector. Some keys are always passed to the connector, and others only when they hold
 * text. The field defaults decide what an untouched instance contributes.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

import android.text.TextUtils;

import com.huawei.wallet.passcommon.base.passcomponent.util.KeyValueConnector;

/**
 * HmsSpServerReqPairCodeBody class
 *
 */
public class HmsSpServerReqPairCodeBody {
    private String connectionType;

    private String createTransId;

    private String passTypeIdentifier;

    private String serialNumber;

    private String timeZone;

    /**
     * Defaults to an empty string rather than null, so an unset value is still passed to the
     * connector as an empty string.
     */
    private String timestamp = "";

    /**
     * Empty by default for the same reason as timestamp.
     */
    private String transId = "";

    private String transPublicKey;

    private String userDeviceId;

    /**
     * Empty default, so this key is always passed with at least an empty value.
     */
    private String vehicleBroadcast = "";

    /**
     * Empty default, passed to the connector even when never set.
     */
    private String vehicleId = "";

    /**
     * Defaults to "mac", so the vehicleType key is included unless a caller sets it to null or
     * empty.
     */
    private String vehicleType = "mac";

    public String getConnectionType() {
        return this.connectionType;
    }

    public String getCreateTransId() {
        return this.createTransId;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTransId() {
        return this.transId;
    }

    public String getTransPublicKey() {
        return this.transPublicKey;
    }

    public String getUserDeviceId() {
        return this.userDeviceId;
    }

    public String getVehicleBroadcast() {
        return this.vehicleBroadcast;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVehicleType() {
        return this.vehicleType;
    }

    /**
     * connectionType, createTransId, timeZone and vehicleType are skipped when null or empty. All
     * other keys go to the connector unconditionally, so fields without defaults, such as
     * passTypeIdentifier, are passed even when null. The call order fixes the key order (timestamp
     * before timeZone, vehicleType last), so moving a call changes the string. How each pair is
     * joined is left to KeyValueConnector.
     */
    public String prepareSignStr() {
        KeyValueConnector connector = new KeyValueConnector();
        if (!TextUtils.isEmpty(this.connectionType)) {
            connector.append2("connectionType", this.connectionType);
        }
        if (!TextUtils.isEmpty(this.createTransId)) {
            connector.append2("createTransId", this.createTransId);
        }
        connector.append2("passTypeIdentifier", this.passTypeIdentifier).append2("serialNumber", this.serialNumber).append2("timestamp", this.timestamp);
        if (!TextUtils.isEmpty(this.timeZone)) {
            connector.append2("timeZone", this.timeZone);
        }
        connector.append2("transId", this.transId).append2("transPublicKey", this.transPublicKey).append2("userDeviceId", this.userDeviceId).append2("vehicleBroadcast", this.vehicleBroadcast).append2("vehicleId", this.vehicleId);
        if (!TextUtils.isEmpty(this.vehicleType)) {
            connector.append2("vehicleType", this.vehicleType);
        }
        return connector.toString();
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setCreateTransId(String createTransId) {
        this.createTransId = createTransId;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransPublicKey(String transPublicKey) {
        this.transPublicKey = transPublicKey;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setVehicleBroadcast(String vehicleBroadcast) {
        this.vehicleBroadcast = vehicleBroadcast;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
