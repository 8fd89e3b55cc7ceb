/*
 * Contract for one device connection: callers start and stop the link, send bytes, read and set a
 * numeric connect state, and pass on connection priority, a connection id and adapter state
 * changes.
 */
package com.huawei.wallet.btsdk.manager.connect.deviceservice;

import android.bluetooth.BluetoothDevice;

import com.huawei.wallet.btsdk.model.DeviceInfo;

public interface BTDeviceServiceBase {
    void connectBTDevice(BluetoothDevice device);

    void disconnectBTDevice();

    DeviceInfo getDeviceInfo();

    void onBluetoothStateChanged(int newState);

    void onDestroy();

    boolean sendBTDeviceData(byte[] data);

    void setConnectState(int connectState);

    int getConnectState();

    void setConnectionPriority(int priority);

    void setServiceParam(int connectionId);
}
