/*
 * Stand-in for the nearby request to scan for beacons in the background and start a component
 * when one is seen.
 */
package com.huawei.hms.nearby.message;

import com.huawei.hms.nearby.beacon.BeaconPicker;

public class RegisterBeaconTaskRequest extends BaseRequest {
    private final Policy policy;
    private final MessagePicker messagePicker;
    private final int triggerMode;
    private final String triggerClassName;
    private BeaconPicker beaconPicker;

    public RegisterBeaconTaskRequest(Policy policy, MessagePicker messagePicker, int triggerMode,
        String triggerClassName) {
        this.policy = policy;
        this.messagePicker = messagePicker;
        this.triggerMode = triggerMode;
        this.triggerClassName = triggerClassName;
    }

    public void setBeaconPicker(BeaconPicker beaconPicker) {
        this.beaconPicker = beaconPicker;
    }
}
