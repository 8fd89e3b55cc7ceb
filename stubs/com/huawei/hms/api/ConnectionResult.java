// Stand-in for the mobile-services SDK's connection result codes.
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorCode == SERVICE_MISSING ? "HMS Core is not installed" : "error " + errorCode;
    }
}
