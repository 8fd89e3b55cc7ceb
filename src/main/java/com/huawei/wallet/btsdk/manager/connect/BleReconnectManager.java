/*
 * Retries a BLE connection to one target device. scheduleReconnect queues a message on its own
 * HandlerThread one second ahead, replacing any pending one. The handler then checks the stop
 * flag, a Bluetooth switch state of 3, the bonding check and the sender's connection state before
 * connecting. It connects straight away for address type 0; for other types it starts a scan whose
 * callback connects when the target is found. hasVerified lets verifyAndReconnect put one connect
 * through per attempt. A target must be set through setTargetDevice before scheduleReconnect is
 * called or a scan result arrives, because both call targetDevice.equals.
 */
package com.huawei.wallet.btsdk.manager.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.manager.datatransfer.BTDeviceCommandSender;
import com.huawei.wallet.btsdk.manager.scan.BleScanManager;
import com.huawei.wallet.btsdk.manager.scan.BtDeviceScanCallback;
import com.huawei.wallet.btsdk.model.DeviceInfo;

/**
 * 蓝牙断连后做重连的管理类
 */
public class BleReconnectManager {

    private static final String TAG = "BleReconnectManager";

    // 重连的延迟时间，单位：毫秒
    private static final long RECONNECT_DELAY_TIME = 1000;

    // 重连开关，标记是否已停止重连
    public boolean isStopped = true;

    /**
     * Null until setCommandSender is called; while it is null, neither the handler nor
     * verifyAndReconnect connects.
     */
    public BTDeviceCommandSender commandSender = null;

    // 标记是否已校验过重连目标
    public boolean hasVerified = false;

    // 最近一次请求重连的设备
    public DeviceInfo lastSearchDevice = null;

    // 重连目标设备
    public DeviceInfo targetDevice;

    // 重连线程
    public HandlerThread reconnectThread = null;

    // 执行重连任务的处理器
    public Handler reconnectHandler = null;

    // 只用在重连时扫描设备
    public BtDeviceScanCallback scanCallback = new BtDeviceScanCallback() {
        @Override
        public void onDeviceFound(DeviceInfo deviceInfo, int rssi, byte[] scanRecord) {
            // Scan results are ignored once reconnecting is stopped.
            if (isStopped) {
                return;
            }
            // The found device must equal the target, and verifyAndReconnect then also requires it
            // to equal lastSearchDevice.
            if (deviceInfo != null && targetDevice.equals(deviceInfo)) {
                verifyAndReconnect(lastSearchDevice, deviceInfo);
            }
        }
    };

    public BleReconnectManager() {
        startReconnectThread();
    }

    public final void startReconnectThread() {
        reconnectThread = new HandlerThread(TAG);
        reconnectThread.start();
        reconnectHandler = new ReconnectHandler(reconnectThread.getLooper());
    }

    /**
     * 比较搜索到的设备和请求重连的设备是否一致，一致则执行重连
     *
     * @param searchDest    请求重连的设备
     * @param searchAddress 搜索到的设备
     */
    public final void verifyAndReconnect(DeviceInfo searchDest, DeviceInfo searchAddress) {
        Log.i(TAG, "verifySearchDestDeviceToReconnect " + hasVerified);

        // A repeat match in the same attempt, such as a scan reporting the device twice, returns
        // here until the handler clears the flag before its next attempt.
        if (hasVerified) {
            return;
        }

        if (searchAddress.equals(searchDest)) {
            // The flag is set before the target and sender checks, so a mismatch there also ends
            // this attempt.
            hasVerified = true;

            // 校验通过，交给命令发送者处理
            if (targetDevice.equals(searchAddress)) {
                if (commandSender != null) {
                    commandSender.setBluetoothDevice(
                            BTDeviceManager.deviceFromAddress(searchAddress.getAddress()));
                    commandSender.connect();
                }
            }
        }
    }

    /**
     * 设置命令发送者
     *
     * @param sender 发送者
     */
    public void setCommandSender(BTDeviceCommandSender sender) {
        commandSender = sender;
    }

    /**
     * 设置重连目标设备
     *
     * @param targetDevice 内容
     */
    public void setTargetDevice(DeviceInfo targetDevice) {
        // A null or invalid device is ignored, and the previous target is kept.
        if (targetDevice != null && targetDevice.isValid()) {
            this.targetDevice = targetDevice;
        }
    }

    /**
     * 关闭重连任务
     *
     * @param deviceInfo 内容
     */
    public void stopReconnect(DeviceInfo deviceInfo) {
        isStopped = true;
        // Only pending messages are removed; the deviceInfo argument is not used.
        reconnectHandler.removeMessages(1);
    }

    /**
     * 发送延时重连请求
     *
     * @param deviceInfo 内容
     */
    public void scheduleReconnect(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // Recorded even when the device is not the target, so a later verify compares against
            // the newest request.
            lastSearchDevice = deviceInfo;

            if (targetDevice.equals(deviceInfo)) {
                isStopped = false;
                // 清除处理器中所有重连请求
                reconnectHandler.removeMessages(1);

                // 创建重连请求
                Message reconnectMessage =
                        reconnectHandler.obtainMessage(1, deviceInfo);
                // Example: calls at 0 ms and 400 ms leave one message, handled at 1400 ms.
                reconnectHandler.sendMessageDelayed(reconnectMessage, RECONNECT_DELAY_TIME);
            }
        }
    }

    // 重连请求处理器
    public class ReconnectHandler extends Handler {

        public ReconnectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                DeviceInfo deviceInfo = null;
                if (msg.obj instanceof DeviceInfo) {
                    deviceInfo = (DeviceInfo) msg.obj;
                }
                reconnectBleDeviceDelay(deviceInfo);
            }
        }
    }

    /**
     * 执行重连任务
     *
     * @param deviceInfo 内容
     */
    private void reconnectBleDeviceDelay(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        Log.i(TAG, "reconnectBleDeviceDelay ");

        // A stop between scheduling and handling drops the attempt.
        if (isStopped) {
            stopReconnect(deviceInfo);
            return;
        }

        int btSwitchState = BTDeviceManager.getInstance().getBtSwitchState();
        boolean isDeviceBonded = BTDeviceManager.isDeviceBonded(deviceInfo);
        // 只有当设备已配对 且 蓝牙开关打开时才会执行重连逻辑
        if (btSwitchState != 3 || !isDeviceBonded) {
            stopReconnect(deviceInfo);
            return;
        }

        if (commandSender != null) {
            Log.i(TAG, "tryConnectBleDevice, device addrType:" + deviceInfo.getAddrType());
            // 已连接或连接中时不再尝试重连
            if (commandSender.getConnectionState() == 2
                    || commandSender.getConnectionState() == 1) {
                // Returns without rescheduling, so no later attempt happens unless
                // scheduleReconnect is called again.
                return;
            }

            // Cleared so this attempt may connect once, through either branch below.
            hasVerified = false;

            // 只向重连目标设备发起连接
            if (targetDevice.equals(deviceInfo)) {
                // Address type 0 connects without scanning, and only if lastSearchDevice still
                // equals this device. Other types scan and connect from scanCallback on a match.
                if (deviceInfo.getAddrType() == 0) {
                    // 公有地址直接连接
                    verifyAndReconnect(lastSearchDevice, deviceInfo);
                } else {
                    // 其他地址要去搜索再连接
                    BleScanManager.getInstance().startScanDiscovery(deviceInfo, scanCallback);
                }
            }
        }
    }
}
