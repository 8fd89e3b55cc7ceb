/*
 * Drives Bluetooth pairing for a car key: it decides when to scan, fetch a pair code or connect,
 * and it reacts to bond state changes. A pair code comes either from the app's own
 * FetchPairCodeService or from a third-party service named by the key info. Each source is reached
 * through a bound service while the calling thread waits up to 10 seconds on a CountDownLatch.
 * Fetched codes land in pairCodes and bindings in serviceConnections, both keyed by MAC. Failures
 * run through handleFetchPairCodeFailure, which for shared keys retries at most twice per MAC
 * using the static retryCounts map (once at once, once after 5 seconds) before recording an
 * auto-bond failure.
 */
package com.huawei.wallet.passcommon.business.bluetooth.connector;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.util.MacAddressUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.ble.service.IBleThirdService;
import com.huawei.wallet.btsdk.BTSDKApi;
import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.manager.pair.BlePairRequestReceiver;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.HEXUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback;
import com.huawei.wallet.passcommon.business.bluetooth.IFetchPairCodeService;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.service.FetchPairCodeService;
import com.huawei.wallet.passcommon.business.bluetooth.utils.AutoBondUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.util.BleAgentUtil;
import com.huawei.wallet.util.CallerCheckUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends BaseConnector by overriding its pairing, connect and bond callbacks; connect and
 * handlePairingRequest only delegate to the base class.
 */
public class PublicAddressConnector extends BaseConnector {

    public static final String TAG = "PublicAddressConnector";

    /**
     * 记录每个mac地址已回退重试次数
     */
    public static final Map<String, Integer> retryCounts = new ConcurrentHashMap<>(16);

    /**
     * Runs delayed work on the main thread: the 2-second agent re-registration after a lost bond
     * and the 5-second pair code retry.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Pair code service bindings by device MAC; unbindPairCodeService releases them. */
    public final Map<String, ServiceConnection> serviceConnections = new ConcurrentHashMap<>(16);

    /** The pair code fetched for each device, by MAC. */
    public final Map<String, String> pairCodes = new ConcurrentHashMap<>(16);

    /**
     * Handles a system pairing request for the key's device. A device pair mode of 1 returns
     * before anything else, so the broadcast is not aborted. Any other mode aborts the broadcast
     * and answers the request here.
     */
    @Override
    public void handlePairingStep(BleCarKeyInfo carKeyInfo, int pairMode,
        BlePairRequestReceiver bondReceiver) {
        boolean isNeedParseBroadcast = carKeyInfo.isPaired();
        DeviceInfo deviceInfo = carKeyInfo.getDeviceInfo();
        LogC.info(TAG, "handlePairingRequest, isNeedParseBroadcast:" + isNeedParseBroadcast
            + ", pairMode:" + deviceInfo.getPairMode());
        if (deviceInfo.getPairMode() == 1) {
            return;
        }
        if (bondReceiver != null) {
            LogC.info(TAG, "abort pairing request broadcast");
            bondReceiver.abortBroadcast();
        }
        // A pair code is fetched first when the device pair mode is 3 or the key is marked paired,
        // and the requested mode is 0 or 1. The fetch blocks for up to 10 seconds, so it runs on a
        // pool thread instead of the calling thread.
        if ((deviceInfo.getPairMode() == 3 || isNeedParseBroadcast)
            && (pairMode == 0 || pairMode == 1)) {
            ThreadPoolFactory.executeByType(10010,
                getClass().getName(), "PublicAddressConnector|handlePairingRequest", () -> retryPairingRequest(
                    carKeyInfo, pairMode,bondReceiver));
        } else {
            handlePairingRequest(deviceInfo, pairMode, bondReceiver);
        }
    }

    /**
     * Picks the pair code source and blocks until that source answers, fails or its 10-second wait
     * ends. Encrypted keys go to the app's own service, and all others go to the third-party
     * service. serviceData is passed on to the source and to any retry. The boolean is passed on
     * unchanged as the isNeedParseBroadcast argument, which decides whether a fetched code is
     * followed by connectDevice.
     */
    public final void getPairCode(@NonNull BleCarKeyInfo carKeyInfo, byte[] serviceData, boolean isNotNeedParseBroadcast) {
        DeviceInfo deviceInfo = carKeyInfo.getDeviceInfo();
        if (deviceInfo == null) {
            LogC.error(TAG, "getPairCode deviceInfo is null");
            return;
        }
        // A shared key whose auto bond is suspended for this MAC stops here. Clearing its retry
        // count means a later attempt starts again from step 0.
        if (carKeyInfo.isSharedKey() && AutoBondUtil.shouldSuspendAutoBond(deviceInfo.getMac())) {
            retryCounts.remove(deviceInfo.getMac());
            return;
        }

        boolean isPairCodeFromSpServer = carKeyInfo.isEncrypted();
        LogC.error(TAG,
            "getPairCode, fromServer: " + isPairCodeFromSpServer + ", fromAutoBond: " + carKeyInfo.isSharedKey());
        if (isPairCodeFromSpServer) {
            getPairCodeFromSpServer(carKeyInfo, deviceInfo, serviceData, isNotNeedParseBroadcast);
        } else {
            getPairCodeFromThirdApp(carKeyInfo, deviceInfo, serviceData, isNotNeedParseBroadcast);
        }
    }

    /**
     * On BOND_BONDED it records the auto-bond success and connects, unless the procedure index is
     * 1 or 2. On BOND_NONE with a registered agent the bond was lost: a shared key records an
     * auto-bond failure, and the MAC is re-registered with the agent after 2 seconds on the main
     * thread. Other states, and BOND_NONE without a registered agent, do nothing.
     */
    @Override
    public void onPairResult(BleCarKeyInfo carKeyInfo, DeviceInfo deviceInfo, int bondState) {
        LogC.info(TAG, "handleBondStateChange:" + bondState);
        if (carKeyInfo == null) {
            LogC.info(TAG, "handleBondStateChange, carKeyInfo is null");
            return;
        }
        if (bondState == BluetoothDevice.BOND_BONDED) {
            AutoBondUtil.recordBondSuccess(carKeyInfo);
            LogC.info(TAG, "handleBondStateChange, start to register bleAgent");
            if (carKeyInfo.getProcedureIndex() != 2
                && carKeyInfo.getProcedureIndex() != 1) {
                LogC.info(TAG, "handleBondStateChange, connect to device");
                BTSDKApi.getInstance().connectDevice(deviceInfo);
            }
        } else if (bondState == BluetoothDevice.BOND_NONE && carKeyInfo.isBleAgentRegistered()) {
            if (carKeyInfo.isSharedKey()) {
                AutoBondUtil.recordAutoBondFailure(carKeyInfo, false);
            }
            LogC.info(TAG,
                    "bonded state missing, registerMac: " + MacAddressUtil.maskMacAddress(deviceInfo.getMac()));

            mainHandler.postDelayed(() -> registerMac(deviceInfo), 2000);
        }
    }

    // 小车的蓝牙绑定状态丢失，需要重新注册Agent
    public static void registerMac(DeviceInfo deviceInfo) {
        BleAgentUtil.registerMac(deviceInfo.getMac());
    }

    @Override
    public void connect(DeviceInfo deviceInfo, BleDevice oldDevice) {
        super.connect(deviceInfo, oldDevice);
    }

    @Override
    public void handlePairingRequest(DeviceInfo deviceInfo, int pairMode, BlePairRequestReceiver bondReceiver) {
        super.handlePairingRequest(deviceInfo, pairMode, bondReceiver);
    }

    /**
     * Connects only when the device is already bonded, and in that case also records the masked
     * MAC as collected personal information for connection setup. The analytics report carrying
     * the bond state is sent whether bonded or not.
     */
    @Override
    public void onConnectDevice(BleDevice bleDevice, BleCarKeyInfo carKeyInfo) {
        int bondTos = BTDeviceManager.getBondStateByAddress(carKeyInfo.getDeviceMac());
        LogC.info(TAG, "connectInternal, current device bond status:" + bondTos);
        if (bondTos == BluetoothDevice.BOND_BONDED) {
            BTSDKApi.getInstance().connectDevice(carKeyInfo.getDeviceInfo());
            Context context = BaseCommonContext.getInstance()
                .getContext();
            CollectedPersonalContent collectedPersonalContent = CarKeyUtil.buildPersonalContent(
                3,
                context.getString(R.string.personal_info_collect_carkey_ble_macaddress),
                MacAddressUtil.maskMacAddress(carKeyInfo.getDeviceMac()));
            CollectedPersonalInfoBean collectedPersonalInfoBean = CarKeyUtil.buildPersonalInfoBean(
                CollectedPersonalInfoConstant.Group.IDENTITY.getValue(),
                CollectedPersonalInfoConstant.Type.IDENTITY_NETWORK_ADDRESS.getValue(),
                context.getString(R.string.personal_info_collect_scene_ble_scan_connect),
                context.getString(R.string.personal_info_collect_purpose_carkey_establish_connect),
                collectedPersonalContent);
            CollectedPersonalInfoOperator.getInstance()
                .insertData(collectedPersonalInfoBean);
        }
        BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2429",
                "|" + bondTos);
    }

    /**
     * Runs on a pool thread from handlePairingStep. getPairCode returns only after its wait ends,
     * and a successful fetch stores the code before the latch is released. So a fetched code is
     * already in pairCodes when the base pairing handling runs; after a failure the base handling
     * still runs.
     */
    public final void retryPairingRequest(BleCarKeyInfo carKeyInfo, int pairMode, BlePairRequestReceiver bondReceiver) {
        getPairCode(carKeyInfo, null, false);
        handlePairingRequest(carKeyInfo.getDeviceInfo(), pairMode, bondReceiver);
    }

    /**
     * Binds the app's FetchPairCodeService and blocks for up to 10 seconds on a one-count latch.
     * Once connected, it asks for a code with the key's nonce, auth code, serial number, the MAC
     * and the service data. Success stores the code through handlePairCode. A null binder
     * interface, any status callback or a RemoteException goes to handleFetchPairCodeFailure. Each
     * outcome counts the latch down, so the waiting thread wakes early and does not also treat the
     * outcome as a timeout.
     */
    public final void getPairCodeFromSpServer(@NonNull BleCarKeyInfo carKeyInfo, @NonNull DeviceInfo deviceInfo,
        byte[] serviceData, boolean isNeedParseBroadcast) {
        LogC.info(TAG, "getPairCodeFromSpServer enter");
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IFetchPairCodeService fetchPairCodeService = IFetchPairCodeService.Stub.asInterface(service);
                if (fetchPairCodeService == null) {
                    LogC.error(TAG, "onServiceConnected IFetchPairCodeService is null!");
                    BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2415",
                            "onServiceConnected IFetchPairCodeService is null!", false);
                    handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast,
                            countDownLatch, false);
                    return;
                }
                FetchPairCodeCallback callback = new FetchPairCodeCallback.Stub() {

                    // Every status callback is handled as a failed fetch, whatever its return
                    // code.
                    @Override
                    public void onStatusChanged(int returnCode) {
                        LogC.error(TAG, "onFetchFailed, return code: " + returnCode);
                        BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2415",
                                "onFetchFailed, return code: " + returnCode, false);
                        handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast,
                                countDownLatch, false);
                    }

                    @Override
                    public void onPairCodeFetched(String pairCode) {
                        LogC.error(TAG, "onFetchSuccess");
                        // The code is stored before the latch is released, so the waiting caller
                        // can rely on it once await returns; the binding is released afterwards.
                        handlePairCode(carKeyInfo, deviceInfo, pairCode, isNeedParseBroadcast);
                        countDownLatch.countDown();
                        unbindPairCodeService(deviceInfo.getMac());
                    }
                };
                try {
                    fetchPairCodeService.fetchPairCode(carKeyInfo.getNonce(), carKeyInfo.getAuthCode(),
                        carKeyInfo.getSerialNumber(), deviceInfo.getMac(), serviceData, callback);
                } catch (RemoteException e) {
                    LogC.error(TAG, "Exception on fetchPairCode");
                    BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2415", "Exception on fetchPairCode", false);
                    handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast,
                            countDownLatch, false);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // 连接SP服务，触发SP服务去获取配对码
            Intent intent = new SafeIntent(new Intent(BaseCommonContext.getAppContext(), FetchPairCodeService.class));
            BaseCommonContext.getAppContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // Kept by MAC so unbindPairCodeService can release the binding on success or failure.
            serviceConnections.put(carKeyInfo.getDeviceMac(), connection);
            // await returns true when a callback counted the latch down within 10 seconds, and
            // that callback has already handled success or failure. False means nothing arrived in
            // time, so the failure is handled here with a null latch because no thread waits on it
            // any more.
            boolean isTimeout = countDownLatch.await(10000L, TimeUnit.MILLISECONDS);
            LogC.info(TAG, "getPairCodeFromSpServer timeout: " + (!isTimeout));

            // 若服务未连接成功，或者fetchPairCode回调没返回，则走协议回退
            if (isTimeout) {
                return;
            }
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2415",
                    "|fetch server pair code timeout", false);
            handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast, null, false);
        } catch (SecurityException | InterruptedException e) {
            LogC.error(TAG, "Exception on getPairCodeFromSpServer");
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2415",
                    "Exception on getPairCodeFromSpServer", false);
            handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast, countDownLatch,
                false);
        }
    }

    /**
     * Gets the code from a third-party service whose package and class come from getVehicleId and
     * getKeyIndex as they stand. Missing names, an uninstalled package or a failed caller check
     * are passed to the failure handler as unrecoverable, so a shared key records the failure
     * without retrying. Otherwise it binds that component, calls sendCommand with the MAC and
     * service data, and waits up to 10 seconds as the server path does.
     */
    public final void getPairCodeFromThirdApp(@NonNull BleCarKeyInfo carKeyInfo, @NonNull DeviceInfo deviceInfo,
        byte[] serviceData, boolean isNeedParseBroadcast) {
        LogC.info(TAG, "getPairCodeFromThirdApp enter");
        String targetPackage = carKeyInfo.getVehicleId();
        String targetService = carKeyInfo.getKeyIndex();
        if (TextUtils.isEmpty(targetPackage) || TextUtils.isEmpty(targetService)) {
            LogC.info(TAG, "bleTargetPackage or bleTargetService is empty");
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2413",
                    "|-1|bleTargetPackage or bleTargetService is empty", false);
            handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast, null, true);
            return;
        }
        LogC.info(TAG, "targetPackage: " + targetPackage);
        if (!PackageUtil.isAppInstalled(BaseCommonContext.getAppContext(), targetPackage)) {
            LogC.info(TAG, targetPackage + " not installed");
            WalletBleManager.getInstance().handleDeviceEvent(carKeyInfo.getDeviceMac(), 10, 2);
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2413",
                    "|-1|" + targetPackage + " not installed", false);
            handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast, null, true);
            return;
        } else if (!CallerCheckUtil.checkCallerByPackageName(targetPackage)) {
            LogC.info(TAG, "caller signature check fail, " + targetPackage);
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2413",
                    "|-1|caller signature check fail, " + targetPackage, false);
            handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast, null, true);
            return;
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Intent intent = new SafeIntent(new Intent());
        intent.setComponent(new ComponentName(targetPackage, targetService));
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IBleThirdService thirdService = IBleThirdService.Stub.asInterface(service);
                LogC.info(TAG, "onServiceConnected IBleThirdService=" + thirdService);
                // A null interface makes sendCommand throw NullPointerException, which is caught
                // together with RemoteException and handled as a recoverable failure.
                try {
                    // 蓝牙连接第三方操作
                    String pairCode = thirdService.sendCommand(deviceInfo.getMac(), serviceData);
                    // An empty or short reply still goes to handlePairCode and counts the latch
                    // down, so it ends the wait without a retry.
                    handlePairCode(carKeyInfo, deviceInfo, pairCode, isNeedParseBroadcast);
                    countDownLatch.countDown();
                    unbindPairCodeService(deviceInfo.getMac());
                } catch (RemoteException | NullPointerException e) {
                    LogC.error(TAG, "onDeviceDiscovered get pair code error");
                    BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo,
                            "2413",
                            "onDeviceDiscovered get pair code error", false);
                    handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast,
                            countDownLatch, false);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                LogC.debug(TAG, "onServiceDisconnected IBleThirdService");
            }
        };
        try {
            // 蓝牙连接第三方操作
            BaseCommonContext.getAppContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            serviceConnections.put(deviceInfo.getMac(), connection);
            boolean isTimeout = countDownLatch.await(10000L, TimeUnit.MILLISECONDS);
            LogC.info(TAG, "getPairCodeFromThirdApp timeout:" + (!isTimeout));
            // Only a wait that ran out without a countdown is reported here; otherwise the service
            // callback has already handled the outcome.
            if (!isTimeout) {
                BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo,
                        "2413", "get app pair code timeout", false);
                handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast, null, false);
            }
        } catch (SecurityException | InterruptedException e) {
            LogC.error(TAG, "handlePairingRequest get pairCode failed");
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2413",
                    "handlePairingRequest get pairCode failed", false);
            handleFetchPairCodeFailure(carKeyInfo, deviceInfo, serviceData, isNeedParseBroadcast, countDownLatch, false);
        }
    }

    /** Unbinds the pair code service bound for the device with this MAC, if one is bound. */
    public final void unbindPairCodeService(String mac) {
        // The entry is removed before unbinding, so a second call for the same MAC finds nothing
        // and returns. unbindService throws IllegalArgumentException when the connection is no
        // longer registered, and that case is only logged.
        ServiceConnection connection = mac == null ? null : serviceConnections.remove(mac);
        if (connection == null) {
            return;
        }
        try {
            BaseCommonContext.getAppContext().unbindService(connection);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "unbindPairCodeService: service not bound");
        }
    }

    /**
     * Shared failure path for both sources. It first releases any waiting caller and the binding,
     * then decides on a retry. Only shared keys retry; other keys just clear their count. The
     * per-MAC step in retryCounts works like this: 0 becomes 1 with an immediate retry, 1 becomes
     * 2 with a retry after 5 seconds, and 2 or an unrecoverable error clears the entry and records
     * an auto-bond failure. For example, three failed fetches in a row for one MAC give an
     * immediate retry, then a delayed retry, then a recorded failure.
     */
    public final void handleFetchPairCodeFailure(BleCarKeyInfo carKeyInfo, DeviceInfo deviceInfo, byte[] serviceData,
        boolean isNeedParseBroadcast, CountDownLatch countDownLatch, boolean isUnrecoverableError) {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        unbindPairCodeService(deviceInfo.getMac());
        if (!carKeyInfo.isSharedKey()) {
            retryCounts.remove(deviceInfo.getMac());
            return;
        }
        // A MAC with no entry counts as step 0.
        int retryCount = retryCounts.getOrDefault(deviceInfo.getMac(), 0);
        if (isUnrecoverableError || retryCount == 2) {
            retryCounts.remove(deviceInfo.getMac());
            AutoBondUtil.recordAutoBondFailure(carKeyInfo, isUnrecoverableError);
        } else {
            if (retryCount == 1) {
                retryCounts.put(deviceInfo.getMac(), 2);

                // 获取配对码失败5s后，重试一次获取配对码
                mainHandler.postDelayed(() -> ThreadPoolFactory.executeByType(10010, getClass().getName(),
                        "PublicAddressConnector|retryFetchPairCode",
                        () -> retryFetchPairCode(deviceInfo, carKeyInfo, serviceData, isNeedParseBroadcast)),
                        5000L);
            } else {
                retryCounts.put(deviceInfo.getMac(), 1);

                LogC.info(TAG, "handleFetchPairCodeFailure, retry right now");

                // 回退策略
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ThreadPoolFactory.executeByType(10010, getClass().getName(),
                        "PublicAddressConnector|getPairCode",
                        () -> getPairCode(carKeyInfo, serviceData, isNeedParseBroadcast));
                } else {
                    getPairCode(carKeyInfo, serviceData, isNeedParseBroadcast);
                }
            }
        }
    }

    /**
     * Runs on a pool thread 5 seconds after the second failure. It fetches again only while the
     * device is still unbonded, since bonding or bonded means pairing has moved on. When it skips,
     * retryCounts keeps step 2, so the next failure for this MAC records the auto-bond failure.
     */
    public final void retryFetchPairCode(DeviceInfo deviceInfo, BleCarKeyInfo carKeyInfo, byte[] serviceData,
            boolean isNeedParseBroadcast) {
        LogC.info(TAG, "handleFetchPairCodeFailure, retry after delay");
        if (BTDeviceManager.getBondStateByAddress(deviceInfo.getMac()) == BluetoothDevice.BOND_NONE) {
            getPairCode(carKeyInfo, serviceData, isNeedParseBroadcast);
        } else {
            LogC.info(TAG, "handleFetchPairCodeFailure, retry but device already bonded or bonding");
        }
    }

    /**
     * A code of at least 4 characters is accepted: it is stored in pairCodes by MAC and, when
     * isNeedParseBroadcast is set, the device is connected. A null, empty or shorter value is
     * handled as an error code from the source. It is reported under the server event for
     * encrypted keys and the third-party event otherwise. The extras entry keyed by that value
     * (empty when there are no extras) is passed to CarKeyUtil.getPairErrorMessage, and a
     * non-empty result is shown as a long toast. For example, a reply of "12" is not stored.
     */
    public final void handlePairCode(BleCarKeyInfo carKeyInfo, DeviceInfo deviceInfo, String pairCode,
            boolean isNeedParseBroadcast) {
        // 通信成功但接收到错误包
        if (TextUtils.isEmpty(pairCode) || pairCode.length() < 4) {
            LogC.info(TAG, "onDeviceDiscovered errorCode=" + pairCode);
            if (carKeyInfo.isEncrypted()) {
                BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo,
                        "2415", "onDeviceDiscovered errorCode=" + pairCode, false);
            } else {
                BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo,
                        "2413", "onDeviceDiscovered errorCode=" + pairCode, false);
            }
            Context context = BaseCommonContext.getAppContext();

            Map<String, String> extras = carKeyInfo.getExtras();
            String prompt = CarKeyUtil.getPairErrorMessage(context, extras != null ? extras.get(pairCode) : "");
            if (!TextUtils.isEmpty(prompt)) {
                ToastManager.showToastOnUiThread(context, prompt, Toast.LENGTH_LONG);
            }
        } else {
            LogC.info(TAG, "handlePairCode, length: " + pairCode.length());
            pairCodes.put(deviceInfo.getMac(), pairCode);
            if (isNeedParseBroadcast) {
                BTSDKApi.getInstance().connectDevice(deviceInfo);
            }
        }
    }

    /**
     * Starts bonding from the key's state value. Nothing is done for a bonded device, or for a
     * bonding one whose procedure index is 1 or 2. State 1 is skipped for shared keys. State 3, or
     * state 1 when the key is not marked paired, sets the pair mode to that state and connects
     * directly. Every other case scans, and each scan result goes to onRssiScanResult with the
     * same bond status holder.
     */
    @Override
    public void onCreateBond(DeviceInfo deviceInfo, BleCarKeyInfo carKeyInfo) {
        // Held in an AtomicInteger so the scan callback can update the status its lambda captured;
        // a plain local could not be reassigned inside the lambda.
        AtomicInteger currentBondStatus = new AtomicInteger(BTDeviceManager.getBondStateByAddress(deviceInfo.getMac()));
        LogC.info(TAG, "createBondInternal, current device bond status:" + currentBondStatus);
        if (isBondHandled(currentBondStatus, carKeyInfo)) {
            return;
        }
        boolean isNeedParseBroadcast = carKeyInfo.isPaired();
        int justWorkType = carKeyInfo.getState();
        LogC.info(TAG,
            "createBondInternal, justWorkType:" + justWorkType + ", isNeedParseBroadcast:" + isNeedParseBroadcast);

        if (justWorkType == 1 && carKeyInfo.isSharedKey()) {
            LogC.info(TAG, "createBondInternal, skip auto bond for just work type");
            return;
        }
        if (justWorkType == 3 || (justWorkType == 1 && !isNeedParseBroadcast)) {
            LogC.info(TAG, "createBondInternal, pair mode:" + deviceInfo.getPairMode());
            deviceInfo.setPairMode(justWorkType);
            BTSDKApi.getInstance().connectDevice(deviceInfo);
            return;
        }
        BTSDKApi.getInstance().startScan(deviceInfo, (lDeviceInfo, rssi, lServiceData) -> onRssiScanResult(deviceInfo,
                                currentBondStatus, carKeyInfo, justWorkType, lDeviceInfo, rssi, lServiceData));
    }

    /**
     * Returns true when nothing more should be done: the device is bonded, or it is bonding while
     * the procedure index is 1 or 2. BOND_NONE, and bonding at any other index, return false.
     */
    public final boolean isBondHandled(AtomicInteger currentBondStatus, BleCarKeyInfo carKeyInfo) {
        if (currentBondStatus.get() == BluetoothDevice.BOND_BONDED) {
            LogC.info(TAG, "createBondInternal, device is bonded");
            return true;
        } else if (currentBondStatus.get() == BluetoothDevice.BOND_BONDING) {
            boolean isConnectedOrConnecting = carKeyInfo.getProcedureIndex() == 2
                || carKeyInfo.getProcedureIndex() == 1;
            LogC.info(TAG, "createBondInternal, device is bonding, isConnectedOrConnecting:"
                + isConnectedOrConnecting);
            return isConnectedOrConnecting;
        }
        return false;
    }

    /**
     * Handles one scan result. Results with RSSI 0 or without service data are ignored. A usable
     * result first records the masked MAC as collected personal information, then re-reads the
     * bond state and stops if isBondHandled says so. State 0 sets pair mode 0 and fetches a pair
     * code with the scanned service data, with connect-after-fetch on. Other states read the pair
     * mode from the service data and connect, except shared keys that would get mode 1.
     */
    public final void onRssiScanResult(DeviceInfo deviceInfo, AtomicInteger currentBondStatus, BleCarKeyInfo carKeyInfo,
            int justWorkType, DeviceInfo lDeviceInfo, int rssi, byte[] lServiceData) {
        LogC.info(TAG, "createBondInternal, rssi=" + rssi);
        if (rssi == 0 || lServiceData == null || lServiceData.length == 0) {
            LogC.info(TAG, "createBondInternal, useless scanResult");
            return;
        }
        Context context = BaseCommonContext.getInstance()
                .getContext();
        CollectedPersonalContent collectedPersonalContent = CarKeyUtil.buildPersonalContent(
                3,
                context.getString(R.string.personal_info_collect_carkey_ble_macaddress),
                MacAddressUtil.maskMacAddress(deviceInfo.getMac()));
        CollectedPersonalInfoBean collectedPersonalInfoBean =
                CarKeyUtil.buildPersonalInfoBean(
                        CollectedPersonalInfoConstant.Group.IDENTITY.getValue(),
                        CollectedPersonalInfoConstant.Type.IDENTITY_NETWORK_ADDRESS.getValue(),
                        context.getString(R.string.personal_info_collect_scene_ble_scan_connect),
                        context.getString(R.string.personal_info_collect_purpose_carkey_establish_connect),
                        collectedPersonalContent);
        CollectedPersonalInfoOperator.getInstance()
                .insertData(collectedPersonalInfoBean);
        // The state is read again for the scanned device, so a bond reached while scanning stops
        // this result here.
        currentBondStatus.set(BTDeviceManager.getBondStateByAddress(lDeviceInfo.getMac()));
        if (isBondHandled(currentBondStatus, carKeyInfo)) {
            return;
        }
        if (justWorkType == 0) {
            deviceInfo.setPairMode(0);
            getPairCode(carKeyInfo, lServiceData, true);
        } else {
            int pairMode = getPairModeFromRecords(lServiceData);
            if (pairMode == 1 && carKeyInfo.isSharedKey()) {
                LogC.info(TAG, "createBondInternal, skip auto bond for just work type");
                return;
            }
            deviceInfo.setPairMode(pairMode);
            LogC.info(TAG, "createBondInternal, pair mode:" + pairMode);
            BTSDKApi.getInstance().connectDevice(deviceInfo);
        }
    }

    /**
     * Reads one flag from the service data as hex text. The two characters at positions 32 and 33
     * are parsed as one base-16 value, and fewer than 34 characters give mode 1. Bit 2 of that
     * value set gives mode 0, and clear gives mode 1. For example, 04 or 0F gives 0, while 00 or
     * 0B gives 1.
     */
    public final int getPairModeFromRecords(byte[] scanRecord) {
        String adv = HEXUtils.bytesToHex(scanRecord);
        if (adv.length() < 34) {
            LogC.info(TAG, "createBondInternal, records length illegal");
            return 1;
        }
        String statusData = adv.substring(32, 34);
        int statusFlagBit = Integer.parseInt(statusData, 16);
        int bondFlag = (statusFlagBit >> 2) & 0x01;
        return bondFlag == 1 ? 0 : 1;
    }
}
