/*
 * Client-side proxy for a BLE device service that is reached through an AIDL binder bound to an
 * explicit component in the wallet package. The single instance binds when it is created and binds
 * again whenever the service disconnects. onServiceConnected stores the binder, sets connected and
 * replays the last DeviceListener on a pool thread. Most public methods first call
 * waitForConnection, which rebinds if needed and polls for up to eight seconds off the main
 * thread. They then forward to one IBleDeviceService call, log a RemoteException and return a
 * fixed fallback: false, -1, an empty string or null. Device data is sent as Gson JSON strings.
 */
package com.huawei.wallet.passcommon.business.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.hms.common.Preconditions;
import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.BleDeviceConnectionListener;
import com.huawei.wallet.passcommon.BleDeviceStateListener;
import com.huawei.wallet.passcommon.DeviceListener;
import com.huawei.wallet.passcommon.IBleDeviceService;
import com.huawei.wallet.passcommon.RkeCommandListener;
import com.huawei.wallet.passcommon.SyncToMainListener;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

/**
 * Client that binds to the BLE device service.
 */
public class BleDeviceClient {
    public static final String TAG = "BleDeviceClient";

    /**
     * Both fields are written on the binding callbacks and read from caller threads, so they are
     * volatile. service is assigned before connected becomes true, so a reader that sees connected
     * also sees the binder.
     */
    public volatile boolean connected = false;
    public volatile IBleDeviceService service = null;
    /**
     * Last listener that registerDeviceListener passed after a successful wait; it is replayed on
     * every reconnect and is null before the first registration.
     */
    public DeviceListener deviceListener;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * Create a service Binder to obtain the service.
         * @param name Returns the component name of the connected service
         * @param iBinder Service's Binder
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            LogC.info(TAG, "onServiceConnected");
            service = IBleDeviceService.Stub.asInterface(iBinder);
            connected = true;
            // The stored DeviceListener is registered again after each connection, including a
            // rebind that follows a disconnect.
            recoverConnections();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogC.info(TAG, "onServiceDisconnected");
            connected = false;
            // Rebinds at once. connected stays false until onServiceConnected runs again, so calls
            // made in between block inside waitForConnection.
            bindService();
        }
    };

    /**
     * Private: the only instance comes from Singleton, and creating it starts the first bind.
     */
    private BleDeviceClient() {
        LogC.info(TAG, "init BleDeviceClient");
        bindService();
    }

    public static BleDeviceClient getInstance() {
        return Singleton.instance;
    }

    /**
     * get car Lock Status
     *
     * @param macAddress macAddress
     * @param version    version
     * @return Boolean
     */
    public boolean isLocked(String macAddress, String version) {
        // Returns the answer of service.checkPermission. A failed wait and a RemoteException both
        // also give false.
        if (!waitForConnection()) {
            return false;
        }
        try {
            return service.checkPermission(macAddress, version);
        } catch (RemoteException e) {
            LogC.e(TAG, "isLockStatus failed!");
        }
        return false;
    }

    /**
     * Skips waitForConnection because it is the pool-thread half of connectPassDevice, which has
     * already waited.
     */
    public final void connectPassDeviceInBackground(final PassDBInfo passDBInfo,
        final boolean autoConnect,
        final boolean isCancelTask,
        final int timeoutSecond) {

        sendConnectCommand(passDBInfo, autoConnect, isCancelTask, timeoutSecond);
    }

    public final void reregisterDeviceListener() {
        // With no earlier registration, this passes null on to the service.
        registerDeviceListener(deviceListener);
    }

    public void notifyCarStatusChange() {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.stopAllProcedures();
        } catch (RemoteException e) {
            LogC.e(TAG, "notifyCarStatusChange failed!");
        }
    }

    public void recoverConnections() {
        // Runs on a pool thread because ServiceConnection callbacks arrive on the main thread,
        // where waitForConnection would sleep.
        ThreadPoolFactory
            .executeByType(10010, TAG, "recovery", () -> reregisterDeviceListener());
    }

    /*
    * Register with the device connection listener.
    *
    * @param deviceId deviceId
    * @param listener BtDeviceStateListener
    */
    public void registerBtDeviceStateCallback(final String deviceId, final BleDeviceConnectionListener listener) {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.connectDevice(deviceId, listener);
        } catch (RemoteException e) {
            LogC.e(TAG, "registerBtDeviceStateCallback failed!");
        }
    }

    /*
    * Register for vehicle status change callback.
    *
    * @param listener BleDeviceStateListener
    */
    public void registerCarStatusCallback(final BleDeviceStateListener listener) {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.registerStateListener(listener);
        } catch (RemoteException e) {
            LogC.e(TAG, "registerCarStatusCallback failed!");
        }
    }

    /*
     * Register DeviceListener.
     *
     * @param listener CarKeyListener
     */
    public void registerDeviceListener(final DeviceListener listener) {
        if (!waitForConnection()) {
            return;
        }
        // Stored after the wait succeeds but before the remote call, so a listener whose
        // registration threw is still replayed on reconnect.
        this.deviceListener = listener;
        try {
            service.registerDeviceListener(listener);
        } catch (RemoteException e) {
            LogC.e(TAG, "registerDeviceListener failed!");
        }
    }

    /**
     * Register SyncToMainListener.
     *
     * @param syncToMainListener SyncToMainListener
     */
    public void registerSyncToMainListener(SyncToMainListener syncToMainListener) {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.registerSyncListener(syncToMainListener);
        } catch (RemoteException e) {
            LogC.e(TAG, "registerSyncToMainListener failed!");
        }
    }

    public void sendCommandToCar(final String nfcid, final String bleMac, final boolean isQuickAction,
        final int actionType) {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.sendData(nfcid, bleMac, isQuickAction, actionType);
        } catch (RemoteException e) {
            LogC.e(TAG, "sendCommandToCar failed!");
        }
    }

    /**
     * Send an RKE command to the device.
     *
     * @param deviceId deviceId
     * @param command command
     * @param commonControlListener RkeCommandListener
     */
    public void sendRkeCommand(final String deviceId, final String command,
        final RkeCommandListener commonControlListener) {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.sendRkeCommand(deviceId, command, commonControlListener);
        } catch (RemoteException e) {
            LogC.e(TAG, "sendRkeCommand failed!");
        }
    }

    /**
     * Synchronize the BLE device list with the service.
     *
     * @param bleDeviceList BluetoothDevice
     * @return true successfully
     */
    public boolean syncBleDevices(final List<BleDevice> bleDeviceList) {
        if (!waitForConnection()) {
            return false;
        }
        // Gson writes the list as a JSON array, for example "[{...},{...}]" for two devices or
        // "[]" for an empty list; service.hasDevice then gives the result.
        String jsonStr = new Gson().toJson(bleDeviceList);
        try {
            return service.hasDevice(jsonStr);
        } catch (RemoteException e) {
            LogC.e(TAG, "syncBleDevices failed!");
        }
        return false;
    }

    /**
     * Synchronize the contextual information of the vehicle.
     *
     * @param deviceId deviceId
     * @param json     json string
     */
    public void syncContextInfo(final String deviceId, final String json) {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.bindDevice(deviceId, json);
        } catch (RemoteException e) {
            LogC.e(TAG, "syncContextInfo failed!");
        }
    }

    /**
     * Unregister from the device connection listener.
     *
     * @param deviceId       deviceId
     * @param deviceListener BleDeviceConnectionListener
     */
    public void unRegisterBtDeviceStateCallback(final String deviceId, final BleDeviceConnectionListener deviceListener) {
        // Reads connected once, without rebinding or waiting, so an unbound client returns at
        // once.
        if (!connected) {
            LogC.errorDefault(TAG, "unRegisterBtDeviceStateCallback unfinished!");
            return;
        }
        try {
            service.attachConnectionListener(deviceId, deviceListener);
        } catch (RemoteException e) {
            LogC.e(TAG, "unRegisterBtDeviceStateCallback failed!");
        }
    }

    /**
     * Unregister the callback of the car status change.
     */
    public void unRegisterCarStatusCallback() {
        // Same single check as unRegisterBtDeviceStateCallback: no wait and no bind.
        if (!connected) {
            LogC.errorDefault(TAG, "unRegisterCarStatusCallback unfinished!");
            return;
        }
        try {
            service.shutdown();
        } catch (RemoteException e) {
            LogC.e(TAG, "unRegisterCarStatusCallback failed!");
        }
    }

    // Waits up to 8 seconds for the service binding (only one check on the main thread).
    public final boolean waitForConnection() {
        if (!connected) {
            bindService();
        }
        // On the main thread the loop runs once but still sleeps one second if not connected. Off
        // the main thread it runs eight rounds. For example, a bind that completes at 2.5 s is
        // seen on the check near 3 s (i = 3).
        int count = Preconditions.isMainThread() ? 1 : 8;
        if (count == 1) {
            LogC.e(TAG, "BleDeviceClient cannot run on the main thread!");
        }
        for (int i = 0; i < count; i++) {
            if (connected) {
                return true;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and keeps the thread's interrupt status.
                LogC.e(TAG, "waitingConnection: catch InterruptedException");
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Every path that leaves the loop reaches this log, including one where the final read
        // below finds connected true.
        LogC.errorDefault(TAG, "waitingConnection failed");
        return connected;
    }


    public void accountLogout() {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.releaseResources();
        } catch (Exception e) {
            LogC.e(TAG, "accountLoginOut failed!");
        }
    }

    /**
     * bind service to remote service.
     */
    public final synchronized void bindService() {
        // When CarKeySynchronizer.getSdkVersion() reports below O, nothing is bound, so connected
        // stays false and each waiting method falls back after its wait.
        if (CarKeySynchronizer.getSdkVersion() < Build.VERSION_CODES.O) {
            LogC.errorDefault(TAG, "The earlier version is not supported.");
            return;
        }
        Context context = BaseCommonContext.getInstance().getContext();
        if (context == null) {
            // With no context yet, nothing is bound; the next waitForConnection tries again.
            return;
        }
        Intent intent = new Intent();

        // An explicit component makes the intent resolve only to this service class.
        intent.setComponent(new ComponentName("com.huawei.wallet",
            "com.huawei.wallet.passcommon.business.bluetooth.BleDeviceService"));

        try {
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogC.e(TAG, "bindService failed!");
        }
    }

    public int cacheCarCtrWaitingStatus(final PassDBInfo passDBInfo, final boolean isWaiting) {
        if (passDBInfo == null) {
            // A null pass returns -1 before any wait or bind.
            return -1;
        }
        if (!waitForConnection()) {
            return -1;
        }
        BleDevice bleDevice = CarKeySynchronizer.buildBleDevice(passDBInfo);
        String jsonStr = new Gson().toJson(bleDevice);
        try {
            // Returns the int from service.requestDeviceAction, or -1 if the call throws.
            return service.requestDeviceAction(jsonStr, isWaiting);
        } catch (RemoteException e) {
            LogC.e(TAG, "cacheCarCtrWaitingStatus failed!");
        }
        return -1;
    }

    public int queryCarCtrWaitingStatus(final String bleMac) {
        if (!waitForConnection()) {
            return -1;
        }
        // The service runs this transaction as a bond to the device at bleMac (see BleDeviceService).
        try {
            return service.getRssi(bleMac);
        } catch (RemoteException e) {
            LogC.e(TAG, "cacheCarCtrWaitingStatus failed!");
        }
        return -1;
    }

    public int bondDeviceFromAutoBond(final BleDevice bleDevice) {
        // Does not call waitForConnection, so service must already be set. Only RemoteException is
        // caught.
        String jsonStr = new Gson().toJson(bleDevice);
        try {
            return service.getDeviceVersion(jsonStr);
        } catch (RemoteException e) {
            LogC.e(TAG, "bondDeviceFromAutoBond failed!");
            return -1;
        }
    }

    public void setCarCtrWaitingStatus(final String bleMacAddress, final boolean needWaiting) {
        if (!waitForConnection()) {
            return;
        }
        try {
            // Forwards the flag unchanged to service.setDeviceEnabled.
            service.setDeviceEnabled(bleMacAddress, needWaiting);
        } catch (RemoteException e) {
            LogC.e(TAG, "cacheCarCtrWaitingStatus failed!");
        }
    }

    public void clearAndResendDisconnectEvent(final String bleMacAddress) {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.removeDevice(bleMacAddress);
        } catch (RemoteException e) {
            LogC.e(TAG, "clearAndResendDisconnectEvent failed!");
        }
    }

    public void clearRkeCommandCallback() {
        // Same single check as unRegisterBtDeviceStateCallback: no wait and no bind.
        if (!connected) {
            LogC.errorDefault(TAG, "clearRKECommandCallback unfinished!");
            return;
        }
        try {
            service.startDiscovery();
        } catch (RemoteException e) {
            LogC.e(TAG, "clearRKECommandCallback failed!");
        }
    }

    /**
     * Connect the device.
     *
     * @param deviceId 设备标识
     */
    public void connectDevice(final String deviceId) {
        if (!waitForConnection()) {
            return;
        }
        try {
            service.cancelProcedure(deviceId);
        } catch (RemoteException e) {
            LogC.e(TAG, "connectDevice failed!");
        }
    }

    public void connectPassDeviceDefault(final PassDBInfo passDBInfo,
        final boolean isAutoConnect,
        final int timeoutSecond) {
        connectPassDevice(passDBInfo, isAutoConnect, false, timeoutSecond);
    }

    public void connectPassDevice(final PassDBInfo passDBInfo,
        final boolean autoConnect,
        final boolean isCancelTask,
        final int timeoutSecond) {
        if (!waitForConnection()) {
            return;
        }

        // On the main thread the work moves to a pool thread and this method returns immediately;
        // elsewhere the command is sent inline. In both cases the wait above has already run,
        // which on the main thread means at most one one-second check.
        if (UIUtil.isMainThread()) {
            ThreadPoolFactory.executeByType(10010, TAG, "connectDeviceEx",
                () -> connectPassDeviceInBackground(passDBInfo, autoConnect, isCancelTask, timeoutSecond));
            return;
        }

        sendConnectCommand(passDBInfo, autoConnect, isCancelTask, timeoutSecond);
    }

    public final void sendConnectCommand(final PassDBInfo passDBInfo,
        final boolean autoConnect,
        final boolean isCancelTask,
        final int timeoutSecond) {
        // Builds a BleDevice from the pass through CarKeySynchronizer and sends its JSON together
        // with the flags and timeout unchanged.
        BleDevice bleDevice = CarKeySynchronizer.buildBleDevice(passDBInfo);
        String jsonStr = new Gson().toJson(bleDevice);
        try {
            service.configureConnection(jsonStr, autoConnect, isCancelTask, timeoutSecond);
        } catch (RemoteException e) {
            LogC.e(TAG, "connectDeviceEx failed!");
        }
    }

    /**
     * Disconnect the device.
     *
     * @param deviceId 设备标识
     */
    public void disconnectDevice(final String deviceId) {
        if (!waitForConnection()) {
            return;
        }
        try {
            // Catches any Exception, like accountLogout.
            service.unpairDevice(deviceId);
        } catch (Exception e) {
            LogC.e(TAG, "disconnectDevice failed!");
        }
    }

    /**
     * Query the Bluetooth stack connection status of the device.
     *
     * @param deviceId 设备标识
     * @return bondState
     */
    public int getBluetoothState(final String deviceId) {
        if (!waitForConnection()) {
            return -1;
        }
        try {
            // -1 means a failed wait or a RemoteException; any other value comes from
            // service.getDeviceState.
            return service.getDeviceState(deviceId);
        } catch (RemoteException e) {
            LogC.e(TAG, "getBluetoothState failed!");
        }
        return -1;
    }

    public BleCarKeyInfo getCarKeyInfo(final String bleMac) {
        if (!waitForConnection()) {
            return null;
        }
        try {
            Bundle bundle = service.getDeviceExtras(bleMac);
            if (bundle == null) {
                LogC.e(TAG, "getCarKeyInfo get nullable Bundle!");
                return null;
            }
            // getSerializable returns null for a missing key, so null can come back here as well
            // as on failure.
            return (BleCarKeyInfo) bundle.getSerializable("BLE_CAR_KEY_INFO");
        } catch (RemoteException e) {
            LogC.e(TAG, "getCarKeyInfo failed!");
        }
        return null;
    }

    public String getCustomCommand(final String bleMac) {
        if (!waitForConnection()) {
            // An empty string is the fallback for both a failed wait and a RemoteException.
            return "";
        }
        try {
            return service.getDeviceToken(bleMac);
        } catch (RemoteException e) {
            LogC.e(TAG, "getCustomCommand failed!");
        }
        return "";
    }

    public BleProcedureStatus getProcedureStatus(final String deviceId, final String procedureId) {
        if (!waitForConnection()) {
            return null;
        }
        try {
            return service.getProcedureStatus(deviceId, procedureId);
        } catch (RemoteException e) {
            LogC.e(TAG, "getProcedureStatus failed!");
        }
        return null;
    }

    /**
     * Get the UID of the pass key.
     *
     * @return uid
     */
    public String getUidOfPassKey() {
        if (!waitForConnection()) {
            return "";
        }
        try {
            // Returns whatever service.getServiceVersion gives; an empty string on failure.
            return service.getServiceVersion();
        } catch (RemoteException e) {
            LogC.e(TAG, "getUidOfPassKey failed!");
        }
        return "";
    }

    /**
     * Query whether the device has been bonded to the device.
     *
     * @param deviceId 设备标识
     * @return true Has been bonded to a device.
     */
    public boolean isDeviceBonded(final String deviceId) {
        if (!waitForConnection()) {
            return false;
        }
        try {
            // Returns the answer of service.isDeviceConnected, or false on a failed wait or call.
            return service.isDeviceConnected(deviceId);
        } catch (RemoteException e) {
            LogC.e(TAG, "isDeviceBonded failed!");
        }
        return false;
    }

    /**
     * Query whether the device has been connected. Do not use this interface in the main thread.
     *
     * @param deviceId 设备标识
     * @return true successfully
     */
    public boolean isDeviceConnected(final String deviceId) {
        if (!waitForConnection()) {
            return false;
        }
        try {
            // Returns the answer of service.isDeviceSupported, or false on a failed wait or call.
            return service.isDeviceSupported(deviceId);
        } catch (RemoteException e) {
            LogC.e(TAG, "isDeviceConnected failed!");
        }
        return false;
    }

    public static class Singleton {
        /**
         * The JVM initializes Singleton, which builds the client and starts its bind, on first
         * access to instance through getInstance.
         */
        public static BleDeviceClient instance = new BleDeviceClient();
    }
}
