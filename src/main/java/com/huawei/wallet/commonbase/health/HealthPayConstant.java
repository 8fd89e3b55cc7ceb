/*
 * Integer codes for wearable payment over Bluetooth: device connection states numbered 0 to 6 and
 * 8, command results where 0 is success and 100001 is failure, and two response types that tell
 * TLV data apart from a status report.
 */
package com.huawei.wallet.commonbase.health;

public class HealthPayConstant {
    public static final int BLUETOOTH_CMD_FAILED = 100001;
    public static final int BLUETOOTH_CMD_SUCCESS = 0;
    public static final int DEVICE_CONNECTED = 2;
    public static final int DEVICE_CONNECTING = 1;
    public static final int DEVICE_CONNECT_FAILED = 4;
    public static final int DEVICE_DISCONNECTED = 3;
    public static final int DEVICE_UNAVAILABLE = 5;
    public static final int DEVICE_UNKNOWN = 0;
    public static final int DEVICE_WORK_MODE_CONFLICT = 6;
    public static final int NEED_CONNECT_WEAR_OS = 8;
    public static final int RESPONSE_TYPE_BLUETOOTH_STATUS = 2;
    public static final int RESPONSE_TYPE_BLUETOOTH_TLV = 1;
}
