/*
 * Mutable bean that carries one analytics report and is turned into JSON by Gson. Each field is a
 * String read and written through a plain getter and setter pair. Gson serializes by field name,
 * so renaming a field changes the JSON key receivers see. Fields left unset stay null and are
 * omitted from default Gson output. A new instance is built for every report, so no state is
 * shared between reports.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

public class ReportInfo {
    private String codeDescribe;
    private String hideMacAddress;
    private String organizationName;
    private String phoneDevice;
    private String serialNumber;
    private String srcPassType;
    private String time;
    private String usageRecord;
    private String userId;
    private String vehicleId;

    public String getCodeDescribe() {
        return this.codeDescribe;
    }

    public String getHideMacAddress() {
        return this.hideMacAddress;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public String getPhoneDevice() {
        return this.phoneDevice;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getSrcPassType() {
        return this.srcPassType;
    }

    public String getTime() {
        return this.time;
    }

    public String getUsageRecord() {
        return this.usageRecord;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public void setCodeDescribe(String codeDescribe) {
        this.codeDescribe = codeDescribe;
    }

    public void setHideMacAddress(String hideMacAddress) {
        this.hideMacAddress = hideMacAddress;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setPhoneDevice(String phoneDevice) {
        this.phoneDevice = phoneDevice;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSrcPassType(String srcPassType) {
        this.srcPassType = srcPassType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUsageRecord(String usageRecord) {
        this.usageRecord = usageRecord;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
