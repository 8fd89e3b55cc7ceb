/*
 * Holds the reserved part of a car report, a reserved string and a key holder type, with setters
 * that return this so they can be chained; OWNER and SHARE are string constants defined beside
 * them.
 */
package com.huawei.wallet.passcommon.common.reportevent;

public class CarReportReservedBean {
    private String keyHolderType;
    public static final String OWNER = "Owner";

    public static final String SHARE = "Share";

    public String reserved;

    public String getReserved() {
        return this.reserved;
    }

    public CarReportReservedBean setReserved(String reserved) {
        this.reserved = reserved;
        return this;
    }

    public CarReportReservedBean setKeyHolderType(String keyHolderType) {
        this.keyHolderType = keyHolderType;
        return this;
    }
}
