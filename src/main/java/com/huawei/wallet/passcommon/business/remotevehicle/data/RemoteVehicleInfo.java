/*
 * Holds the state of one vehicle as read from JSON by Gson, and also serves as the cache record
 * written by RemoteCarConstants.saveRemoteVehicleInfo. The seven status ints and the battery and
 * range ints use @SerializedName; vin, vehicleId, updateTime, passType and passId have none, so
 * Gson uses the field names themselves. Absent ints read as 0, which equals
 * RemoteCarConstants.STATUS_OFF. The cache copy keeps only vehicleId, vin, updateTime,
 * batteryPower and rangeRemaining.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.data;

import com.google.gson.annotations.SerializedName;

public class RemoteVehicleInfo {
    /**
     * Not copied into the cached record, so a reload from the cache leaves passType and passId
     * null.
     */
    private String passType;
    private String passId;
    @SerializedName("airCoolStatus")
    private int airCoolStatus;
    @SerializedName("airStatus")
    private int airStatus;
    @SerializedName("airWarmStatus")
    private int airWarmStatus;
    /**
     * RemoteCarConstants.getBatteryIcon takes an int like this one and maps 0 to 13 to the first
     * icon and 84 upward to the last.
     */
    @SerializedName("batteryPower")
    private int batteryPower;
    @SerializedName("lockStatus")
    private int lockStatus;
    @SerializedName("rangeRemaining")
    private int rangeRemaining;
    @SerializedName("searchStatus")
    private int searchStatus;
    @SerializedName("trunkStatus")
    private int trunkStatus;
    /**
     * Also the suffix of the cache key in RemoteCarConstants, so two records with the same vin
     * share one cache entry.
     */
    public String vin;
    public String vehicleId;
    public long updateTime;
    @SerializedName("windowStatus")
    private int windowStatus;

    public int getAirCoolStatus() {
        return this.airCoolStatus;
    }

    public int getAirStatus() {
        return this.airStatus;
    }

    public int getAirWarmStatus() {
        return this.airWarmStatus;
    }

    public int getBatteryPower() {
        return this.batteryPower;
    }

    public int getLockStatus() {
        return this.lockStatus;
    }

    public String getVin() {
        return this.vin;
    }

    public int getRangeRemaining() {
        return this.rangeRemaining;
    }

    public int getSearchStatus() {
        return this.searchStatus;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public int getTrunkStatus() {
        return this.trunkStatus;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int getWindowStatus() {
        return this.windowStatus;
    }

    public void setAirCoolStatus(int airCoolStatus) {
        this.airCoolStatus = airCoolStatus;
    }

    public void setAirStatus(int airStatus) {
        this.airStatus = airStatus;
    }

    public void setAirWarmStatus(int airWarmStatus) {
        this.airWarmStatus = airWarmStatus;
    }

    public void setBatteryPower(int batteryPower) {
        this.batteryPower = batteryPower;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setRangeRemaining(int mileageMin) {
        this.rangeRemaining = mileageMin;
    }

    public void setSearchStatus(int searchStatus) {
        this.searchStatus = searchStatus;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setTrunkStatus(int trunkStatus) {
        this.trunkStatus = trunkStatus;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWindowStatus(int windowStatus) {
        this.windowStatus = windowStatus;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }
}
