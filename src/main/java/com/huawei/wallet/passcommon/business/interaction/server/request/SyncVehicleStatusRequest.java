/*
 * Holds the vehicle ID and type, pass type and query type for a vehicle status sync request. The
 * vehicle and credential strings are private and have setters only.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class SyncVehicleStatusRequest extends BaseLibCardServerBaseRequest {
    /**
     * vehicle is a different field from the public vehicleId, and setVehicle does not change
     * vehicleId.
     */
    private String vehicle;
    private String credential;
    public String passType;
    public String vehicleId;
    public String vehicleType;
    /**
     * Defaults to "async", so a request built without setQueryType still carries a query type. Any
     * other string can replace it.
     */
    public String queryType = "async";

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVehicleType() {
        return this.vehicleType;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }
}
