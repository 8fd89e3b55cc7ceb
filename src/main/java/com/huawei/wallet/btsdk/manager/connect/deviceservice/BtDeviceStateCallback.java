/*
 * Receives events from a device connection. Only connection state changes and received data must
 * be implemented; connect success, MTU, logs, events, name changes and connect exceptions have
 * empty default methods, so implementers override only what they need.
 */
package com.huawei.wallet.btsdk.manager.connect.deviceservice;

import com.huawei.wallet.btsdk.model.DeviceInfo;

/**
 * @description: BT device state call back
 */
public interface BtDeviceStateCallback {
    void onDeviceConnectionStateChanged(DeviceInfo deviceInfo, int connectState);

    default void onConnected(){}


    default void onDeviceEvent(DeviceInfo deviceInfo, int event){}

    void onDataReceived(DeviceInfo deviceInfo, int resultCode, byte[] result, boolean isSendResult);

    default void onMtuChanged(int mtu){

    }

    default void onDeviceLog(DeviceInfo deviceInfo, String log){}

    default void onGattConnectSuccess(){}

    default void onDeviceNameChanged(DeviceInfo deviceInfo, String deviceName){}

    default void onConnectException(DeviceInfo deviceInfo, String exception){}
}
