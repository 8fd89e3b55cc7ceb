/*
 * Stand-in for the nearby request to stop a background beacon scan.
 */
package com.huawei.hms.nearby.message;

public class UnRegisterBeaconTaskRequest extends BaseRequest {
    private final int triggerMode;
    private final String triggerClassName;

    public UnRegisterBeaconTaskRequest(int triggerMode, String triggerClassName) {
        this.triggerMode = triggerMode;
        this.triggerClassName = triggerClassName;
    }
}
