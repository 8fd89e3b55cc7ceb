package com.huawei.wallet.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.huawei.wallet.btsdk.manager.connect.deviceservice.BtDeviceStateCallback;
import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.manager.datatransfer.BTDeviceCommandSender;
import com.huawei.wallet.btsdk.manager.scan.BleScanManager;
import com.huawei.wallet.btsdk.manager.scan.BtDeviceScanCallback;
import com.huawei.wallet.btsdk.model.BTDeviceCommand;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.BtSDKContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Entry of the BT SDK: one command sender (GATT link) per device, state events fanned out to
 * every registered callback.
 */
public final class BTSDKApi {
    private static final String TAG = "BTSDKApi";
    private static final BTSDKApi INSTANCE = new BTSDKApi();

    private final Map<DeviceInfo, BTDeviceCommandSender> senders = new ConcurrentHashMap<>();
    private final Set<BtDeviceStateCallback> callbacks = new CopyOnWriteArraySet<>();
    private final BtDeviceStateCallback dispatcher = new BtDeviceStateCallback() {
        @Override
        public void onDeviceConnectionStateChanged(DeviceInfo deviceInfo, int connectState) {
            for (BtDeviceStateCallback callback : callbacks) {
                callback.onDeviceConnectionStateChanged(deviceInfo, connectState);
            }
        }

        @Override
        public void onDataReceived(DeviceInfo deviceInfo, int resultCode, byte[] result, boolean isSendResult) {
            for (BtDeviceStateCallback callback : callbacks) {
                callback.onDataReceived(deviceInfo, resultCode, result, isSendResult);
            }
        }

        @Override
        public void onGattConnectSuccess() {
            for (BtDeviceStateCallback callback : callbacks) {
                callback.onGattConnectSuccess();
            }
        }

        @Override
        public void onDeviceNameChanged(DeviceInfo deviceInfo, String deviceName) {
            for (BtDeviceStateCallback callback : callbacks) {
                callback.onDeviceNameChanged(deviceInfo, deviceName);
            }
        }
    };

    private BTSDKApi() {
    }

    public static BTSDKApi getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return BtSDKContext.getInstance().getContext();
    }

    public void registerDeviceStateCallback(BtDeviceStateCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void unregisterDeviceStateCallback(BtDeviceStateCallback callback) {
        callbacks.remove(callback);
    }

    public void connectDevice(DeviceInfo deviceInfo) {
        BTDeviceCommandSender sender = getSender(deviceInfo);
        if (sender != null) {
            sender.connect();
        }
    }

    public void disconnect(DeviceInfo deviceInfo) {
        BTDeviceCommandSender sender = deviceInfo == null ? null : senders.remove(deviceInfo);
        if (sender != null) {
            sender.disconnect();
            sender.release();
        }
    }

    public boolean isConnected(String macAddress) {
        return BTDeviceManager.getInstance().isConnected(macAddress);
    }

    /** Queues the command on the link of its device, opening the link first when there is none. */
    public void sendCommand(BTDeviceCommand command) {
        if (command == null) {
            return;
        }
        boolean isNew = command.getDeviceInfo() != null && !senders.containsKey(command.getDeviceInfo());
        BTDeviceCommandSender sender = getSender(command.getDeviceInfo());
        if (sender == null) {
            Log.w(TAG, "sendCommand, no device");
            return;
        }
        if (isNew) {
            sender.connect();
        }
        sender.sendCommand(command);
    }

    public void startScan(DeviceInfo deviceInfo, BtDeviceScanCallback callback) {
        BleScanManager.getInstance().startScanDiscovery(deviceInfo, callback);
    }

    public void setBluetoothEnabled(boolean enable) {
        if (enable) {
            BTDeviceManager.getInstance().enableBt(state -> Log.i(TAG, "bt switch state " + state));
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.disable();
        }
    }

    private BTDeviceCommandSender getSender(DeviceInfo deviceInfo) {
        if (deviceInfo == null || !deviceInfo.hasMacAddress()) {
            return null;
        }
        return senders.computeIfAbsent(deviceInfo, info -> {
            BluetoothDevice device = BTDeviceManager.getRemoteDevice2(info);
            return new BTDeviceCommandSender(getContext(), device, dispatcher, info);
        });
    }
}
