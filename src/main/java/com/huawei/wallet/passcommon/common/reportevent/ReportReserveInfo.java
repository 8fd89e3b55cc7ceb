/*
 * Carries two reserve strings and a vehicle id for an event report. The reserve setters return
 * this so calls chain, while setVehicleId returns void and ends a chain, and the vehicle id has no
 * getter here.
 */
package com.huawei.wallet.passcommon.common.reportevent;

public class ReportReserveInfo {
    private String vehicleId;
    public String reserveOne;

    public String reserveTwo;

    public String getReserveTwo() {
        return this.reserveTwo;
    }

    public String getReserveOne() {
        return this.reserveOne;
    }

    public ReportReserveInfo setReserveTwo(String reserveTwo) {
        this.reserveTwo = reserveTwo;
        return this;
    }

    public ReportReserveInfo setReserveOne(String reserveOne) {
        this.reserveOne = reserveOne;
        return this;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
