/*
 * Exposes a binder through which client processes drive Bluetooth LE car-key work. Each remote
 * call is logged and handed to the WalletBleManager singleton, to BleContext or to
 * BleDevicePassDataUtil, and the result is returned unchanged. Several calls take a JSON string
 * that Gson turns into a BleDevice before a bond or connect request. Client listeners are wrapped
 * in lambdas or an IDeviceListener adapter, so an exception while calling back into the client is
 * caught and logged instead of reaching the manager.
 */
package com.huawei.wallet.passcommon.business.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.BleDeviceConnectionListener;
import com.huawei.wallet.passcommon.BleDeviceStateListener;
import com.huawei.wallet.passcommon.DeviceListener;
import com.huawei.wallet.passcommon.IBleDeviceService;
import com.huawei.wallet.passcommon.RkeCommandListener;
import com.huawei.wallet.passcommon.SyncToMainListener;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleContext;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleDevicePassDataUtil;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;

/**
 * onBind hands out one binder field for every Intent, so all bound clients share one Stub and the
 * manager state behind it.
 */
public class BleDeviceService extends Service {
    public static final String TAG = "BleDeviceService";

    // Binder that forwards remote calls to the WalletBleManager singleton.
    public IBinder binder = new IBleDeviceService.Stub() {
        @Override
        public void startDiscovery() throws RemoteException {
            LogC.info(TAG, "clearRKECommandCallback");
            // Clears the RKE command callbacks that sendRkeCommand registers with the manager.
            WalletBleManager.getInstance().clearRkeCallbacks();
        }

        @Override
        public void shutdown() throws RemoteException {
            LogC.info(TAG, "unRegisterCarStatusCallback");
            // Clears the result consumer that registerStateListener sets on the manager.
            WalletBleManager.getInstance().clearResultConsumer();
        }

        @Override
        public void attachConnectionListener(String deviceId, BleDeviceConnectionListener callback)
            throws RemoteException {
            LogC.info(TAG, "unRegisterBtDeviceStateCallback");
            // An empty or null id, or a null callback, ends the call with only a warning, and
            // nothing is removed from the manager.
            if (TextUtils.isEmpty(deviceId) || callback == null) {
                LogC.warn(TAG, "unRegisterBtDeviceStateCallback: invalid BleDeviceStateListener");
                return;
            }
            // Removes a callback that connectDevice registered for this id.
            WalletBleManager.getInstance().unRegisterBtDeviceStateCallback(deviceId, callback);
        }

        @Override
        public Bundle getDeviceExtras(String deviceId) throws RemoteException {
            LogC.info(TAG, "getCarKeyInfo");
            BleCarKeyInfo bleCarKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceId);
            Bundle bundle = new Bundle();
            // The key BLE_CAR_KEY_INFO is always put, even when the manager returns null, so a
            // client must check the value rather than whether the key exists.
            bundle.putSerializable("BLE_CAR_KEY_INFO", bleCarKeyInfo);
            return bundle;
        }

        @Override
        public int getDeviceState(String deviceId) throws RemoteException {
            LogC.info(TAG, "getBluetoothState");
            return WalletBleManager.getInstance().getConnectionState(deviceId);
        }

        @Override
        public void registerStateListener(BleDeviceStateListener listener) throws RemoteException {
            LogC.info(TAG, "registerCarStatusCallback");
            // A null listener returns before any consumer is set, so a consumer set earlier stays
            // in place.
            if (listener == null) {
                LogC.warn(TAG, "registerCarStatusCallback: invalid BleDeviceStateListener");
                return;
            }
            // The lambda holds the client listener, and each state value the manager passes in
            // ends in onStateChange through notifyStateChange.
            WalletBleManager.getInstance().setResultConsumer((State) -> notifyStateChange(listener, State));
        }

        @Override
        public void sendRkeCommand(String rkeCommand, String deviceId, RkeCommandListener listener) throws RemoteException {
            LogC.info(TAG, "sendRkeCommand");
            if (listener == null) {
                LogC.warn(TAG, "sendRkeCommand: invalid RkeCommandListener");
                return;
            }
            // Each command carries its own callback, so the response goes to the listener given
            // with that command; with a null listener nothing is sent.
            WalletBleManager.getInstance().sendRkeCommandWithCallback(rkeCommand, deviceId, (response) -> notifyResponse(listener, response));
        }

        // Any exception, including RemoteException from a client process that has gone away, is
        // only logged, so it does not propagate to the code in the manager that delivers the
        // response.
        private void notifyResponse(RkeCommandListener listener, String response) {
            try {
                listener.onResponse(response);
            } catch (Exception exception) {
                LogC.e(TAG, "onResponse: catch exception!");
            }
        }

        @Override
        public void stopAllProcedures() throws RemoteException {
            LogC.info(TAG, "notifyCarStatusChange");
            // Makes the manager call its result consumer, which is the registerStateListener
            // lambda once one has been set.
            WalletBleManager.getInstance().notifyResultConsumer();
        }

        @Override
        public void connectDevice(String deviceId, BleDeviceConnectionListener listener)
            throws RemoteException{
            LogC.info(TAG, "registerBtDeviceStateCallback");
            // Only the listener is checked here; deviceId goes to the manager as given, unlike in
            // attachConnectionListener.
            if (listener == null) {
                LogC.warn(TAG, "registerBtDeviceStateCallback: invalid BleDeviceStateListener");
                return;
            }
            WalletBleManager.getInstance().registerBtDeviceStateCallback(deviceId, listener);
        }

        @Override
        public void sendData(String command, String deviceId, boolean enable, int version) throws RemoteException {
            LogC.info(TAG, "sendCommandToCar");
            // All four arguments, including the enable flag and the version, are forwarded
            // unchanged.
            WalletBleManager.getInstance().sendCommandToCar(command, deviceId, enable, version);
        }

        @Override
        public void unpairDevice(String deviceId) throws RemoteException {
            LogC.info(TAG, "disconnectDevice");
            WalletBleManager.getInstance().disconnectDevice(deviceId);
        }

        @Override
        public boolean isDeviceSupported(String deviceId) throws RemoteException {
            LogC.info(TAG, "isDeviceConnected");
            // Returns the manager's connection check for the id.
            return WalletBleManager.getInstance().isDeviceConnected(deviceId);
        }

        @Override
        public void setDeviceEnabled(String deviceId, boolean isManualLogin) throws RemoteException {
            LogC.info(TAG, "cacheCarCtrWaitingStatus");
            // The boolean is forwarded as isManualLogin when the manager caches a waiting status
            // for the device.
            WalletBleManager.getInstance().cacheCarCtrWaitingStatus(deviceId, isManualLogin);
        }


        @Override
        public BleProcedureStatus getProcedureStatus(String procedure, String deviceId)
            throws RemoteException {
            LogC.info(TAG, "getProcedureStatus");
            return WalletBleManager.getInstance().getProcedureStatus(procedure, deviceId);
        }

        @Override
        public void registerSyncListener(SyncToMainListener listener) {
            LogC.info(TAG, "registerSyncToMainListener");
            if (listener == null) {
                LogC.warn(TAG, "registerBtDeviceStateCallback: invalid SyncToMainListener");
                return;
            }
            // Takes no device id; one sync listener is handed to the manager through a setter.
            WalletBleManager.getInstance().setSyncToMainListener(listener);
        }

        @Override
        public String getDeviceToken(String deviceId) throws RemoteException {
            LogC.info(TAG, "getCustomCommand");
            // Returns the value the manager has cached for this device id.
            return WalletBleManager.getInstance().getCachedValue(deviceId);
        }

        @Override
        public void cancelProcedure(String procedure) throws RemoteException {
            LogC.info(TAG, "connectDevice");
            // The procedure string is passed to the manager as the identifier of the device to
            // connect.
            WalletBleManager.getInstance().connectDeviceByIdentifier(procedure);
        }

        @Override
        public int getDeviceVersion(String deviceId) throws RemoteException {
            LogC.info(TAG, "bondDeviceFromAutoBond");
            // deviceId holds a JSON BleDevice, not a plain id. Gson returns null for null or empty
            // input and throws JsonSyntaxException on malformed JSON, and that exception reaches
            // the binder caller.
            BleDevice device = new Gson().fromJson(deviceId, BleDevice.class);
            // Passes false and true as the two flags, whereas requestDeviceAction passes true and
            // the caller's isAutoBond.
            return WalletBleManager.getInstance().createBondFromSdk(device, false, true);
        }

        @Override
        public void removeDevice(String deviceId) throws RemoteException {
            LogC.info(TAG, "clearAndResendDisconnectEvent");
            // Drops the pending disconnect timer of the MAC and posts it again.
            WalletBleManager.getInstance().scheduleDisconnect(deviceId);
        }

        @Override
        public boolean isDeviceConnected(String deviceId) throws RemoteException {
            LogC.info(TAG, "isDeviceBonded");
            return WalletBleManager.getInstance().isDeviceBonded(deviceId);
        }

        @Override
        public int requestDeviceAction(String deviceId, boolean isAutoBond) throws RemoteException {
            LogC.info(TAG, "bondDeviceEx");
            BleDevice device = new Gson().fromJson(deviceId, BleDevice.class);
            // Same parsing as getDeviceVersion; the first flag is true here and the second comes
            // from the client.
            return WalletBleManager.getInstance().createBondFromSdk(device, true, isAutoBond);
        }

        @Override
        public void bindDevice(String uid, String uuid) throws RemoteException {
            LogC.info(TAG, "syncContextInfo");
            // uid and uuid are stored together in BleContext, and getServiceVersion reads the uid
            // back.
            BleContext.savePassKeyAndUid(uid, uuid);
        }

        @Override
        public void configureConnection(String deviceId, boolean isAutoBond, boolean isManualLogin, int version) throws RemoteException {
            LogC.info(TAG, "connectDeviceEx");
            BleDevice device = new Gson().fromJson(deviceId, BleDevice.class);
            // The parsed device and all three options go to connectDeviceInternal, which returns
            // nothing, so no result reaches the client.
            WalletBleManager.getInstance().connectDeviceInternal(device, isAutoBond, isManualLogin, version);
        }

        @Override
        public void releaseResources() throws RemoteException {
            LogC.info(TAG, "accountLoginOut");
            // Asks the manager to disconnect every device it tracks.
            WalletBleManager.getInstance().disconnectAll();
        }

        @Override
        public int getRssi(String address) throws RemoteException {
            LogC.info(TAG, "bondDevice");
            // Returns the int result of bonding by address as the call's value.
            return WalletBleManager.getInstance().createBondByIdentifier(address);
        }

        @Override
        public boolean hasDevice(String deviceId) throws RemoteException {
            LogC.info(TAG, "syncBleDevices");
            // The client sends its device list as JSON (BleDeviceClient.syncBleDevices).
            return BleDevicePassDataUtil.restoreDevices(deviceId);
        }

        @Override
        public String getServiceVersion() throws RemoteException {
            LogC.info(TAG, "getUidOfPassKey");
            // Returns the uid last saved through bindDevice.
            return BleContext.getUid();
        }

        // Calls onStateChange without arguments; an exception from the client is logged and
        // dropped.
        private void notifyStateChange(BleDeviceStateListener listener, String State) {
            try {
                listener.onStateChange();
            } catch (Exception exception) {
                LogC.e(TAG, "onStateChange: catch exception!");
            }
        }

        @Override
        public boolean checkPermission(String deviceId, String command) throws RemoteException {
            LogC.info(TAG, "isLockStatus");
            // Returns the manager's lock-status answer for this device and command.
            return WalletBleManager.getInstance().isLockStatus(deviceId, command);
        }

        @Override
        public void registerDeviceListener(DeviceListener listener) throws RemoteException {
            LogC.info(TAG, "registerDeviceListener");
            // A null listener returns early, leaving any adapter set earlier in place.
            if (listener == null) {
                LogC.warn(TAG, "registerDeviceListener: invalid BleDeviceStateListener");
                return;
            }
            // The adapter forwards each IDeviceListener callback to the matching DeviceListener
            // method. The two boolean callbacks return false when the client call throws, so a
            // failed callback reads as a negative answer.
            WalletBleManager.getInstance().setDeviceListener(new IDeviceListener() {
                @Override
                public void onProcedureStatus(@NonNull String procedureId, @NonNull String deviceId,
                    BleProcedureStatus procedureStatus) {
                    try {
                        listener.onProcedureStatus(procedureId, deviceId, procedureStatus);
                    } catch (Exception exception) {
                        LogC.e(TAG, "onProcedureChange: catch exception!");
                    }
                }

                @Override
                public boolean onDeviceDataReceived(@NonNull String procedureId, @NonNull String deviceState, String deviceId) {
                    try {
                        // A client exception gives false, which cannot be told apart from a real
                        // false from the client.
                        return listener.onDataResponse(procedureId, deviceState, deviceId);
                    } catch (Exception exception) {
                        LogC.e(TAG, "onCommandExecute: catch exception!");
                        return false;
                    }
                }

                @Override
                public boolean onDeviceCheck(String apduCommandJson, String deviceId) {
                    try {
                        // The APDU JSON and device id are passed to the client's
                        // releaseLockAfterGetValue, and its boolean is returned.
                        return listener.releaseLockAfterGetValue(apduCommandJson, deviceId);
                    } catch (Exception exception) {
                        LogC.e(TAG, "onApduReceive: catch exception!");
                        return false;
                    }
                }

                @Override
                public void onDeviceStatusChanged(@NonNull String apduRsp, @NonNull String deviceState, int reason) {
                    try {
                        // The response, state and reason code are forwarded in the same order to
                        // onResult.
                        listener.onResult(apduRsp, deviceState, reason);
                    } catch (Exception exception) {
                        LogC.e(TAG, "onStateChange: catch exception!");
                    }
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        LogC.info(TAG, "onBind: ");
        return binder;
    }
}
