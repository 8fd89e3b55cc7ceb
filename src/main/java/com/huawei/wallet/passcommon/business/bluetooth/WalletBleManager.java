/*
 * Manages Bluetooth Low Energy links to car-key devices: it checks connect and bond requests,
 * queues them to a background handler that builds a DeviceInfo and passes it to a connector chosen
 * by address type, and tracks each device's state in the shared CAR_KEY_INFO_MAP keyed by MAC
 * address. The Bluetooth SDK calls back here with connection changes, bond and pairing events and
 * received data. Received bytes are decrypted when flagged and handed, on a dedicated receive
 * thread, to a processor picked by the first byte. A main-looper handler runs delayed connect,
 * bond and idle-disconnect timeouts, plus delayed map removal and process exit. Results go out
 * through an IDeviceListener, tag-keyed connection listeners and RKE callbacks.
 */
package com.huawei.wallet.passcommon.business.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.MacAddressUtil;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.ble.service.Response;
import com.huawei.wallet.btsdk.BTSDKApi;
import com.huawei.wallet.btsdk.manager.connect.deviceservice.BtDeviceStateCallback;
import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.manager.pair.BlePairRequestReceiver;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.BtSDKContext;
import com.huawei.wallet.btsdk.utils.HEXUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.intelligent.SmartSelectionUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.BleDeviceConnectionListener;
import com.huawei.wallet.passcommon.SyncToMainListener;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.base.WalletApi;
import com.huawei.wallet.passcommon.business.bluetooth.connector.BaseConnector;
import com.huawei.wallet.passcommon.business.bluetooth.connector.PublicAddressConnector;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleDevicePassDataUtil;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleTimeKeeper;
import com.huawei.wallet.passcommon.business.bluetooth.model.Tlv;
import com.huawei.wallet.passcommon.business.bluetooth.motion.GyroscopeManager;
import com.huawei.wallet.passcommon.business.bluetooth.processor.AuthProcessor;
import com.huawei.wallet.passcommon.business.bluetooth.processor.BleProcessorBase;
import com.huawei.wallet.passcommon.business.bluetooth.processor.CommandProcessor;
import com.huawei.wallet.passcommon.business.bluetooth.processor.CustomCommandProcessor;
import com.huawei.wallet.passcommon.business.bluetooth.processor.NotificationProcessor;
import com.huawei.wallet.passcommon.business.bluetooth.processor.RemoteDeviceLogProcessor;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarCtrUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.CommandUtil;
import com.huawei.wallet.passcommon.business.uwb.range.session.UwbRangeSessionManager;
import com.huawei.wallet.passcommon.business.uwb.report.UwbReportUtil;
import com.huawei.wallet.passcommon.business.uwb.util.UwbDataUtil;
import com.huawei.wallet.passcommon.business.uwb.util.UwbUtil;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.util.BleAgentUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RequiresApi(api = Build.VERSION_CODES.N)
public class WalletBleManager implements BtDeviceStateCallback {

    /**
     * Used by scheduleTimeout for both the connect timeout and the bond timeout, so each fires 20
     * s after it is scheduled.
     */
    public static final int BOND_TIMEOUT_MS = 20000;

    /**
     * Idle period after a connection before the link is dropped, used only when the device's
     * senseless switch is off.
     */
    public static final int DISCONNECT_TIMEOUT_MS = 30000;

    /**
     * Message codes for carKeyHandler. They overlap in value with EVENT_CONNECT and EVENT_BOND,
     * which is harmless because those go to the separate connectHandler.
     */
    public static final int MSG_CONNECT_TIMEOUT = 0;

    public static final int MSG_BOND_TIMEOUT = 1;

    public static final int MSG_DISCONNECT_TIMEOUT = 2;

    /**
     * Message codes for connectHandler. createBondByIdentifier also passes EVENT_CONNECT as a
     * report flag, which only ends up in log text.
     */
    public static final int EVENT_CONNECT = 1;

    public static final int EVENT_BOND = 2;

    /**
     * Posted DISCONNECT_DELAY_MS after a disconnect, so the map entry is still there when the
     * disconnect state callback arrives in that window.
     */
    public static final int MSG_REMOVE_MAC = 11;

    /**
     * Posted by disconnectAllInternal at twice DISCONNECT_DELAY_MS (1000 ms), so it comes after
     * the 500 ms MSG_REMOVE_MAC messages for the same batch.
     */
    public static final int MSG_EXIT_PROCESS = 12;

    public static final int DISCONNECT_DELAY_MS = 500;

    /**
     * Replaces the caller's delay when connectDeviceInternal finds a stale "connected" state and
     * disconnects first.
     */
    public static final int CONNECT_DELAY_MS = 1000;

    /**
     * Connection state values stored in BleCarKeyInfo. The code also stores 3 for a stale link,
     * and onDeviceConnectionStateChanged stores whatever event the SDK reports.
     */
    public static final int STATE_CONNECTING = 1;

    public static final int STATE_CONNECTED = 2;

    public static final String TAG = "WalletBleManager";

    /**
     * Per-device runtime state keyed by MAC address. Entries are added through putCarKeyInfo and
     * removed by MSG_REMOVE_MAC. The map is synchronized for single calls, and
     * disconnectAllInternal locks it to copy it.
     */
    public static final Map<String, BleCarKeyInfo> CAR_KEY_INFO_MAP = Collections.synchronizedMap(new HashMap<>(16));

    /**
     * Holds the start time and type ("connect" or "bond") of the latest attempt per MAC. The state
     * callbacks read it to report how long the connect or bond took.
     */
    public static final Map<String, BleTimeKeeper> BLE_TIME_KEEPER_MAP = new HashMap<>();

    /**
     * Receives command data, procedure status, status changes and device checks. setDeviceListener
     * ignores null, so once set it cannot be cleared through that method.
     */
    public IDeviceListener deviceListener;

    /**
     * Runs on bleThread and carries the actual connect and bond work, so callers return right
     * away.
     */
    public BleConnectHandler connectHandler;

    /**
     * Bound to the main looper. It runs every timeout, the delayed map removal and the process
     * exit.
     */
    public BleCarKeyHandler carKeyHandler;

    /**
     * Thread and handler that run handleReceivedBytes. ensureReceiveThread replaces them if they
     * are dead or stuck.
     */
    public HandlerThread receiveThread = null;

    public Handler receiveHandler = null;

    /**
     * Set at the start of each handled message. Together with receiving, it lets
     * ensureReceiveThread tell when a single message has been running for more than 10 s.
     */
    public long lastReceiveTimeMillis = 0L;

    public boolean receiving = false;

    public Context context;

    public HandlerThread bleThread;

    /**
     * Message handlers keyed by the first byte of a decoded message, read as a hex number.
     */
    public final Map<Integer, BleProcessorBase> processors;

    /**
     * Connectors keyed by BLE address type. The constructor registers one for type 0 alone, so any
     * other type yields null from getConnector unless one is added later.
     */
    public final Map<Integer, BaseConnector> connectors = new HashMap<>(16);

    /**
     * Simple string cache. cacheValue returns the value it replaces.
     */
    public final Map<String, String> valueCache = new HashMap<>(16);

    public BlePairRequestReceiver pairRequestReceiver;

    public SoftBusManager softBusManager;

    /**
     * Connection listeners keyed by tag. notifyListeners iterates over a copy, so callbacks may
     * register or unregister during the call.
     */
    public final Map<String, BleDeviceConnectionListener> deviceConnectionListeners = new HashMap<>();

    /**
     * One-shot consumers for RKE exchanges. They are set by the send methods and invoked by
     * onRkeChallengeResult and onRkeCommandResult.
     */
    public Consumer<String> resultConsumer;

    public RKEChallengeCallback rkeChallengeCallback;

    public Consumer<String> rkeCommandConsumer;

    public SyncToMainListener syncToMainListener;

    /**
     * Ensures the location permission prompt is requested at most once per instance, on the first
     * connect that passes every check.
     */
    public boolean permissionRequested = false;

    public PassDataNetworkChangeReceiver networkChangeReceiver;

    /**
     * Order matters: the context must be set before the SDK context, the device load and the
     * receivers use it. bleThread must be started before its looper is read.
     */
    private WalletBleManager() {
        LogC.i(TAG, "WalletBleManager: init");
        context = BaseCommonContext.getInstance().getContext();
        BtSDKContext.getInstance().setContext(context);
        WalletApi.setAppContext(context);
        BleDevicePassDataUtil.loadDevices();
        // HandlerThread.getLooper returns null until the thread is started, so start comes before
        // the handler is built.
        bleThread = new HandlerThread(TAG);
        bleThread.start();
        connectHandler = new BleConnectHandler(bleThread.getLooper());
        carKeyHandler = new BleCarKeyHandler(Looper.getMainLooper());
        // receiveThread is still null here, so this creates the receive thread and its handler.
        ensureReceiveThread();
        // After this call the SDK may deliver callbacks to this instance.
        BTSDKApi.getInstance().registerDeviceStateCallback(this);
        pairRequestReceiver = new BlePairRequestReceiver(context);
        pairRequestReceiver.setListener(pairResultListener);
        processors = new HashMap<>();
        // Keys match the first byte of received messages in hex: "01" goes to 1, "80" to 128 and
        // "FF" to 255.
        processors.put(1, new AuthProcessor());
        processors.put(2, new CommandProcessor());
        processors.put(3, new NotificationProcessor());
        processors.put(128, new CustomCommandProcessor());
        processors.put(255, new RemoteDeviceLogProcessor());
        connectors.put(0, new PublicAddressConnector());
        softBusManager = new SoftBusManager(context);
        BleProcessorBase.initContext();
        initGyroscope();
        // Needs the context set above. destroy unregisters this receiver.
        registerNetworkReceiver();
    }

    public static WalletBleManager getInstance() {
        return Singleton.instance;
    }

    /**
     * Formats the MAC before the lookup, so callers may pass any form MacAddressUtil accepts.
     * Returns true only when the stored state is STATE_CONNECTED.
     */
    public static boolean isDeviceConnected(String macAddress) {
        String address = MacAddressUtil.formatMacAddress(macAddress);
        boolean isDeviceMacAddress = BluetoothAdapter.checkBluetoothAddress(address);
        if (!isDeviceMacAddress) {
            LogC.i(TAG, "isDeviceConnected macAddress is illegal.");
            return false;
        }
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(address);
        if (carKeyInfo == null) {
            LogC.i(TAG, "isDeviceConnected carKeyInfo is null.");
            return false;
        }
        return carKeyInfo.getConnectState() == STATE_CONNECTED;
    }

    /**
     * Returns 0 for an invalid address or an unknown device, otherwise the stored state.
     */
    public static int getDeviceConnectState(String macAddress) {
        String address = MacAddressUtil.formatMacAddress(macAddress);
        boolean isDeviceMacAddress = BluetoothAdapter.checkBluetoothAddress(address);
        if (!isDeviceMacAddress) {
            LogC.i(TAG, "getDeviceConnectState macAddress is illegal.");
            return 0;
        }
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(address);
        if (carKeyInfo == null) {
            LogC.i(TAG, "getDeviceConnectState carKeyInfo is null.");
            return 0;
        }
        return carKeyInfo.getConnectState();
    }

    /**
     * An invalid address reports BOND_NONE. Otherwise the SDK answers using the formatted address
     * and an empty second argument.
     */
    public static int getDeviceBondState(String macAddress) {
        String address = MacAddressUtil.formatMacAddress(macAddress);
        boolean isDeviceMacAddress = BluetoothAdapter.checkBluetoothAddress(address);
        if (!isDeviceMacAddress) {
            LogC.i(TAG, "getDeviceBondState macAddress is illegal");
            return BluetoothDevice.BOND_NONE;
        }
        return BTDeviceManager.getBondState(address, "");
    }

    public static boolean isDeviceBonded(String macAddress) {
        // Checks for an empty string before formatting, then bonded means exactly BOND_BONDED.
        if (TextUtils.isEmpty(macAddress)) {
            LogC.i(TAG, "isDeviceBonded: macAddress is empty");
            return false;
        }
        return getDeviceBondState(macAddress) == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Unlike the methods above, the MAC is not formatted, so it must already be a valid address in
     * the same form as the map key.
     */
    public static BleProcedureStatus getProcedureStatus(String macAddress, String stepName) {
        // Bad input yields status -12 rather than null, so callers never have to check for null.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            LogC.i(TAG, "getProcedureStatus, params is illegal");
            return new BleProcedureStatus(-12);
        }
        if (TextUtils.isEmpty(stepName)) {
            LogC.i(TAG, "getProcedureStatus, statusName is empty");
            return new BleProcedureStatus(-12);
        }
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(macAddress);
        if (carKeyInfo == null) {
            LogC.i(TAG, "getProcedureStatus, carKeyInfo is null");
            // "waitting" means nothing has been recorded yet for this device.
            return new BleProcedureStatus("waitting");
        }
        Stack<BleProcedureStatus> procedureStatusStack = carKeyInfo.getProcedureStack();
        if (procedureStatusStack == null || procedureStatusStack.isEmpty()) {
            LogC.i(TAG, "getProcedureStatus, procedure stack is empty");
            return new BleProcedureStatus("waitting");
        }
        // putCarKeyStatus moves each status to the top, so peek gives the most recently reported
        // step.
        if ("currentStatus".equals(stepName)) {
            return procedureStatusStack.peek();
        }
        // Stack iteration starts from the bottom (oldest), and the first status with the same step
        // name wins.
        for (BleProcedureStatus status : procedureStatusStack) {
            if (status != null && TextUtils.equals(stepName, status.getStepName())) {
                return status;
            }
        }
        return new BleProcedureStatus("notFound");
    }

    /**
     * A device with no stored record counts as enabled, so callers then skip the explicit connect
     * and idle-disconnect handling.
     */
    public static boolean isBleSenselessSwitchEnable(String macAddress) {
        BleDevice device = BleDevicePassDataUtil.findDevice(macAddress);
        if (device == null) {
            LogC.i(TAG, "isBleSenselessSwitchEnable, bleDevice is null");
            return true;
        }
        return device.isSenselessSwitchEnable();
    }

    @Deprecated
    public static void deprecatedNoOp() {
    }

    /**
     * Used as a lambda body in parsePassDataField.
     */
    public static void copyFields(AtomicReference<PassDataField> result, PassDataInfo data) {
        result.set(data.getFields());
    }

    public static void addCommonFields(List<PassDataFieldInfo> result, PassDataField field) {
        result.addAll(field.getCommonFields());
    }

    /**
     * Only state 0 triggers anything. Every car key whose "auth" step reports status 1 is sent
     * command "0301" with TLV tag "01" and value "04".
     */
    public static void handleMotionChanged(int state) {
        if (state == 0) {
            CAR_KEY_INFO_MAP.forEach((macAddress, carKeyInfo) -> {
                BleProcedureStatus authStatus = getProcedureStatus(macAddress, "auth");
                if (authStatus.getStatus() == 1) {
                    BleProcessorBase.requestToCar(carKeyInfo.getDeviceInfo(),
                            CommandUtil.getRequest("0301", new Tlv("01", "04")), false);
                }
            });
        }
    }

    /**
     * Gson returns null for empty input, which becomes an empty Optional. Malformed JSON throws
     * from Gson and is not caught here.
     */
    public static Optional<PassDataInfo> parsePassData(@NonNull String data) {
        return Optional.ofNullable(new Gson().fromJson(data, PassDataInfo.class));
    }

    public static Optional<PassDataField> parsePassDataField(@NonNull String data) {
        // AtomicReference serves only as a holder that the lambda can write to. It stays null when
        // the data cannot be parsed or has no fields.
        AtomicReference<PassDataField> result = new AtomicReference<>();
        parsePassData(data).ifPresent(passData -> copyFields(result, passData));
        return Optional.ofNullable(result.get());
    }

    /**
     * Never returns null; the list is empty when nothing parses.
     */
    public static List<PassDataFieldInfo> getPassDataFieldInfos(@NonNull String passData) {
        List<PassDataFieldInfo> dataFieldInfos = new ArrayList<>();
        parsePassDataField(passData).ifPresent(passDataField -> addCommonFields(dataFieldInfos, passDataField));
        return dataFieldInfos;
    }

    /**
     * The MAC is used as the map key as given. When the senseless switch is off, an explicit
     * connect is requested first, and the command is sent whether or not that connect has
     * finished.
     */
    public static void sendCommandToCar(@NonNull String macAddress, @NonNull String cmd, boolean control,
                                        int updatePs) {
        BleCarKeyInfo bleCarKeyInfo = getInstance().getCarKeyInfo(macAddress);
        if (bleCarKeyInfo == null) {
            LogC.i(TAG, "sendCommandToCar, carKeyInfo is null");
            return;
        }
        if (!isBleSenselessSwitchEnable(macAddress)) {
            BleDeviceClient.getInstance().connectDevice(bleCarKeyInfo.getMacAddress());
        }
        BleProcessorBase.sendCommandToCar(bleCarKeyInfo.getDeviceInfo(), cmd, control, updatePs);
    }

    public void clearResultConsumer() {
        resultConsumer = null;
    }

    public void clearRkeCallbacks() {
        rkeChallengeCallback = null;
        rkeCommandConsumer = null;
    }

    public void setDeviceListener(IDeviceListener listener) {
        if (listener == null) {
            return;
        }
        deviceListener = listener;
    }

    /**
     * User-facing entry point: not from the SDK and with no delay.
     */
    public void connectDevice(@NonNull BleDevice bleDevice, boolean isTriggeredByUser) {
        connectDeviceInternal(bleDevice, isTriggeredByUser, false, 0);
    }

    /**
     * Runs a chain of checks, each of which reports code 2411 and returns without connecting. Only
     * when all pass is a timeout scheduled and an EVENT_CONNECT posted to connectHandler after
     * postDelayMs.
     */
    public void connectDeviceInternal(BleDevice bleDevice, boolean isTriggeredByUser, boolean isFromSdk, int postDelayMs) {
        String commonLog = ", isFromSDK:" + isFromSdk + ", isTriggerByUser:" + isTriggeredByUser;
        if (bleDevice == null) {
            LogC.i(TAG, "connectDevice, BleDevice is empty");
            BleCarKeyHianalyticsUtil.onReportForVoc(BleCarKeyHianalyticsUtil.getDefaultCarKeyInfo(),
                    "2411", "connectDevice, BleDevice is empty" + commonLog, false);
            return;
        }
        BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2428",
                "connectDevice start " + commonLog);
        if (TextUtils.isEmpty(bleDevice.getMacAddress())) {
            LogC.i(TAG, "connectDevice, macAddress is illegal");
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2411",
                    "connectDevice, macAddress is illegal" + commonLog, false);
            return;
        }
        // record connect start time
        BleTimeKeeper bleTimeKeeper = new BleTimeKeeper();
        // This keeper is stored only when the connect is actually queued, so a failed attempt
        // leaves any earlier keeper for this MAC in place.
        bleTimeKeeper.setType("connect");
        bleTimeKeeper.setOperateSource("isFromSDK is " + isFromSdk + ",isTriggerByUser is " + isTriggeredByUser);
        bleTimeKeeper.setConnectStartTimeMillis(System.currentTimeMillis());

        // check btSdk switch status
        if (BTDeviceManager.getInstance().getBtSwitchState() != 3) {
            LogC.i(TAG, "connectDevice, btSwitch status is not ON");
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2411",
                    "connectDevice, btSwitch status is not ON" + commonLog, false);
            return;
        }

        // check whether device is bonded
        if (!isDeviceBonded(bleDevice.getMacAddress())) {
            LogC.i(TAG, "device not bonded");
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2411",
                    "connectDevice, device not bonded, " + MacAddressUtil.maskMacAddress(bleDevice.getMacAddress())
                            + commonLog, false);
            // sync and refresh bonded mac
            BleAgentUtil.registerMac(bleDevice.getMacAddress());
            return;
        }
        if (TextUtils.isEmpty(bleDevice.getAdf())) {
            LogC.d(TAG, "connectDevice: BleDevice has no ADF!");
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2411",
                    "connectDevice, bleDevice has no ADF" + commonLog, false);
            // Only user-triggered attempts start an ADF sync. Either way this attempt ends, and a
            // later connect has to be requested.
            if (isTriggeredByUser) {
                // sync ADF
                syncAdf(bleDevice.getSerial());
            }
            return;
        }
        // validate deviceConnectStatus again.
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(bleDevice.getMacAddress());
        if (carKeyInfo != null) {
            if (carKeyInfo.getConnectState() == STATE_CONNECTED) {
                boolean isConnected = BTSDKApi.getInstance().isConnected(carKeyInfo.getMacAddress());
                LogC.i(TAG, "connectDevice, current device isConnected:" + isConnected + commonLog);
                if (!isConnected) {
                    BTSDKApi.getInstance().disconnect(carKeyInfo.getDeviceInfo());
                    carKeyInfo.setConnectState(3);
                    BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2411",
                            "connectDevice, carKeyInfo is connected but actually not connected." + commonLog, false);
                    // delay the connect message by 1000ms
                    postDelayMs = CONNECT_DELAY_MS;
                }
            }
            // After the stale check, a state of 1 or 2 means an attempt is already running or the
            // device is connected, so no second connect is queued.
            int deviceConnectionState = carKeyInfo.getConnectState();
            if (deviceConnectionState == STATE_CONNECTED
                    || deviceConnectionState == STATE_CONNECTING) {
                LogC.i(TAG, "connectDevice, current device bluetooth status:" + deviceConnectionState
                        + ", do nothing!");
                BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2411",
                        "connectDevice, current device bluetooth status:" + deviceConnectionState
                                + ", do nothing!" + commonLog, false);
                return;
            }
        }
        if (!permissionRequested) {
            requestLocationPermissions();
            permissionRequested = true;
        }
        // Uses MSG_CONNECT_TIMEOUT with the 20 s bond delay. onDeviceConnectionStateChanged
        // cancels it when the state reaches STATE_CONNECTED.
        scheduleTimeout(bleDevice.getMacAddress(), MSG_CONNECT_TIMEOUT);
        // Stored so onDeviceConnectionStateChanged can compute the connect duration.
        BLE_TIME_KEEPER_MAP.put(bleDevice.getMacAddress(), bleTimeKeeper);
        Message msg = connectHandler.obtainMessage(EVENT_CONNECT, bleDevice);
        connectHandler.sendMessageDelayed(msg, postDelayMs);
    }

    public final void requestLocationPermissions() {
        // On high ROM versions nothing is requested. Elsewhere, the result callback only logs
        // denials.
        if (RomVersionUtil.isHighRomVersion()) {
            return;
        }
        String[] needPermissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        PermissionsManager.getInstance().requestPermissions(results -> onLocationPermissionResult(results), null,
                needPermissions);
    }

    /** Whether this MAC was registered with the BLE agent (see BleAgentUtil.registerMac). */
    public static boolean isMacRegistered(String macAddress) {
        return BleAgentUtil.isMacRegistered(macAddress);
    }

    public void disconnectDevice(String macAddress) {
        BleCarKeyInfo bleCarKeyInfo = CAR_KEY_INFO_MAP.get(macAddress);
        disconnectDeviceInternal(bleCarKeyInfo);
    }

    /**
     * Asks the SDK to disconnect, then removes the map entry DISCONNECT_DELAY_MS later on the main
     * handler. A null argument only logs.
     */
    public final void disconnectDeviceInternal(@NonNull BleCarKeyInfo bleCarKeyInfo) {
        if (bleCarKeyInfo == null) {
            LogC.i(TAG, "current deviceInfo not exist in map");
            return;
        }
        DeviceInfo deviceInfo = bleCarKeyInfo.getDeviceInfo();
        BTSDKApi.getInstance().disconnect(deviceInfo);
        LogC.i(TAG, "disconnectDeviceInternal success");
        // remove mac after 500ms
        carKeyHandler.sendMessageDelayed(
                carKeyHandler.obtainMessage(MSG_REMOVE_MAC, bleCarKeyInfo.getMacAddress()), DISCONNECT_DELAY_MS);
    }

    public final void disconnectAllDevicesAsync() {
        // Runs disconnectAllInternal on the shared thread pool, so the caller is not blocked.
        ThreadPoolFactory.submit(10010, TAG, "disconnectAllDevices", this::disconnectAllInternal);
    }

    public void disconnectAll() {
        disconnectAllDevicesAsync();
    }

    public final void disconnectAllInternal() {
        // A synchronizedMap must be locked by hand while it is copied. The copy lets disconnects,
        // and the removals they schedule, run without holding that lock.
        Map<String, BleCarKeyInfo> carKeyInfoMap;
        synchronized (CAR_KEY_INFO_MAP) {
            carKeyInfoMap = new HashMap<>(CAR_KEY_INFO_MAP);
        }
        carKeyInfoMap.forEach(this::disconnectCarKey);
        // The process is killed 1000 ms after the last disconnect is issued, which gives the 500
        // ms removals time to run first.
        carKeyHandler.sendMessageDelayed(carKeyHandler.obtainMessage(MSG_EXIT_PROCESS),
                DISCONNECT_DELAY_MS * 2);
    }

    public final void disconnectCarKey(String macAddress, BleCarKeyInfo carKeyInfo) {
        disconnectDeviceInternal(carKeyInfo);
    }

    /**
     * Bond entry point that uses EVENT_BOND as the report flag and is not an automatic bond.
     */
    public int createBond(BleDevice bleDevice, boolean isFromSdk) {
        return createBondFromSdk(bleDevice, isFromSdk, false);
    }

    public int createBondFromSdk(BleDevice bleDevice, boolean isFromSdk, boolean isFromAutoBond) {
        return createBondInternal(bleDevice, isFromSdk, isFromAutoBond, EVENT_BOND);
    }

    public int createBondByIdentifier(String passIdentifier) {
        // An identifier containing ':' is masked as a MAC address, anything else as a pass
        // identifier. The lookup below accepts either.
        String print = TextUtils.isEmpty(passIdentifier) || !passIdentifier.contains(":") ?
                PassUtil.maskPassIdentifier(passIdentifier) : MacAddressUtil.maskMacAddress(passIdentifier);
        LogC.i(TAG, "createBond: passIdentifier=" + print);
        BleDevice bleDevice = BleDevicePassDataUtil.findDevice(passIdentifier);
        return createBondInternal(bleDevice, true, false, EVENT_CONNECT);
    }

    /**
     * Returns 0 when the bond is queued, otherwise an error code: -15 no device, -27 no nearby
     * permission, -18 Bluetooth off, -19 already bonded, -16 location off, -20 missing fine or
     * coarse location, -17 missing background location on the SDK path. connectReportFlag only
     * ends up in log text.
     */
    public final int createBondInternal(BleDevice bleDevice, boolean isFromSdk, boolean isFromAutoBond, int connectReportFlag) {
        String commonLog = ", isFromSDK:" + isFromSdk + ", isFromAutoBond:" + isFromAutoBond + ", reportTag:" + connectReportFlag;
        if (bleDevice == null) {
            LogC.i(TAG, "createBond, bleDevice is empty" + commonLog);
            BleCarKeyHianalyticsUtil.onReportForVoc(BleCarKeyHianalyticsUtil.getDefaultCarKeyInfo(),
                    "2408", "createBond, bleDevice is empty" + commonLog, false);
            return -15;
        }
        BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2417",
                "createBond start" + commonLog);

        // record bond start time
        BleTimeKeeper bleTimeKeeper = new BleTimeKeeper();
        bleTimeKeeper.setType("bond");
        bleTimeKeeper.setOperateSource("isFromSDK is " + isFromSdk + "," + "isFromAutoBond is " + isFromAutoBond);
        bleTimeKeeper.setConnectStartTimeMillis(System.currentTimeMillis());

        // check whether ADF is empty, sync ADF if necessary.
        if (StringUtil.isEmpty(bleDevice.getAdf())) {
            LogC.i(TAG, "createBond, adf is empty" + commonLog);
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice,
                    "2408", "createBond, adf is empty" + commonLog, false);
            // start to sync ADF
            syncAdf(bleDevice.getSerial());
        }

        // check whether BleDevice exists in BleDeviceBox of keepAlive.
        BleDevice bleDeviceInKeepAlive = BleDevicePassDataUtil.findDevice(bleDevice.getMacAddress());
        if (!StringUtil.isEmpty(bleDevice.getAdf()) && bleDeviceInKeepAlive == null) {
            LogC.i(TAG, "createBond, bleDeviceInKeepAlive is null");
            // update BleDeviceBox of keepAlive
            BleDevicePassDataUtil.addDevice(bleDevice);
        }

        LogC.i(TAG, "createBond: passIdentifier=" + PassUtil.maskPassIdentifier(bleDevice.getSerial())
                + commonLog);

        boolean hasNearbyPermission = WalletPermissionsUtil.hasNearbyPermission(context);
        LogC.i(TAG, "hasNearbyPermission:" + hasNearbyPermission + commonLog);
        if (!hasNearbyPermission) {
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2408",
                    "createBond, not have nearby permission" + commonLog, false);
            return -27;
        }

        // check btSdk switch status
        if (BTDeviceManager.getInstance().getBtSwitchState() != 3) {
            LogC.i(TAG, "createBond, btSwitch status is not ON" + commonLog);
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2408",
                    "createBond, btSwitch status is not ON" + commonLog, false);
            return -18;
        }

        // check whether device is already bonded.
        boolean isDeviceBonded = isDeviceBonded(bleDevice.getMacAddress());
        // An already bonded device is not bonded again. Its current state is pushed through
        // handleDeviceEvent so listeners learn it, and the call returns -19.
        if (isDeviceBonded) {
            LogC.i(TAG, "device is bonded" + commonLog);
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2408",
                    "device is bonded, " + MacAddressUtil.maskMacAddress(bleDevice.getMacAddress()), false);

            int deviceBondState = getDeviceConnectState(bleDevice.getMacAddress());
            // No stored state (0) is reported as 3. For example, a bonded device with no map entry
            // goes through the case-3 path: smart selection is told 4 and listeners get event 3
            // with reason -1.
            deviceBondState = deviceBondState == 0 ? 3 : deviceBondState;
            handleDeviceEvent(bleDevice.getMacAddress(), deviceBondState, -1);
            return -19;
        }

        // check location switch and permissions
        Context context = BaseCommonContext.getInstance().getContext();
        // Just-works type 1 devices that do not ask for a location check skip all location checks.
        if (bleDevice.getBleJustWorkType() == 1 && !bleDevice.isNeedLocationCheck()) {
            // do nothing
        } else if (!WalletLocationUtil.isLocationEnabled(context)) {
            LogC.i(TAG, "location switch id off" + commonLog);
            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2408",
                    "location switch id off" + commonLog, false);
            return -16;
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED
                    || pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                LogC.i(TAG, "fine or coarse location permission not granted" + commonLog);
                BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2408",
                        "fine or coarse location permission not granted" + commonLog, false);
                return -20;
            }
            // Background location is required only on the SDK path. The request is started without
            // waiting for it and -17 is returned, so the caller has to retry after granting.
            if (isFromSdk && pm.checkPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                LogC.i(TAG, "background location permission not granted" + commonLog);
                BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2408",
                        "background location permission not granted" + commonLog, false);
                //apply for background location permission
                String[] needPermissions = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                PermissionsManager.getInstance().requestPermissions(results -> onBackgroundLocationResult(results),
                        null, needPermissions);
                return -17;
            }
        }
        // Cancelled by the pair listener when bonding ends in BONDED or NONE, or by a connection
        // reaching STATE_CONNECTED.
        scheduleTimeout(bleDevice.getMacAddress(), MSG_BOND_TIMEOUT);
        BLE_TIME_KEEPER_MAP.put(bleDevice.getMacAddress(), bleTimeKeeper);
        Message msg = connectHandler.obtainMessage(EVENT_BOND, bleDevice);
        // mark whether the bond is triggered automatically
        msg.arg1 = isFromAutoBond ? 1 : 0;
        connectHandler.sendMessage(msg);
        return 0;
    }

    public static void onBackgroundLocationResult(int[] results) {
    }

    /**
     * Each denied permission is only logged; nothing is retried.
     */
    public static void onLocationPermissionResult(int[] results) {
        for (int res : results) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                LogC.e(TAG, "checkLocationPermission not has permission");
            }
        }
    }

    public void connectDeviceByIdentifier(String passIdentifier) {
        String print = TextUtils.isEmpty(passIdentifier) || !passIdentifier.contains(":") ?
                PassUtil.maskPassIdentifier(passIdentifier) : MacAddressUtil.maskMacAddress(passIdentifier);
        LogC.i(TAG, "connectDevice: passIdentifier = " + print);
        BleDevice bleDevice = BleDevicePassDataUtil.findDevice(passIdentifier);
        // Treated as both user-triggered and from the SDK, so a missing ADF starts a sync.
        connectDeviceInternal(bleDevice, true, true, 0);
    }

    public void cacheCarCtrWaitingStatus(String passUniqueId, boolean released) {
        BleCarCtrUtil.cacheCarCtrWaitingStatus(passUniqueId, released);
    }

    public boolean isLockStatus(String vehicleUrn, String targetLockState) {
        return BleCarCtrUtil.isLockStatus(vehicleUrn, targetLockState);
    }

    /**
     * Releases what the constructor set up. quitSafely lets messages that are already due finish
     * and drops later ones, and the cleared processor map makes any message still handled log as
     * unknown.
     */
    public void destroy() {
        LogC.i(TAG, "destroy");
        context.unregisterReceiver(networkChangeReceiver);
        networkChangeReceiver = null;
        GyroscopeManager.getInstance().stop();
        BleProcessorBase.releaseContext();
        connectors.clear();
        processors.clear();
        if (pairRequestReceiver != null) {
            pairRequestReceiver.setListener(null);
            pairRequestReceiver = null;
            pairResultListener = null;
        }
        BTSDKApi.getInstance().unregisterDeviceStateCallback(this);
        if (bleThread != null) {
            bleThread.quitSafely();
        }
        if (receiveThread != null) {
            receiveThread.quitSafely();
        }
        context = null;
    }

    /**
     * Does nothing for an unknown MAC. The stack is created on first use.
     */
    public void putCarKeyStatus(String macAddress, BleProcedureStatus status) {
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(macAddress);
        if (carKeyInfo == null) {
            LogC.i(TAG, "putCarKeyStatus, carKeyInfo is null");
            return;
        }
        Stack<BleProcedureStatus> stepNameStack = carKeyInfo.getProcedureStack();
        if (stepNameStack == null) {
            stepNameStack = new Stack<>();
            carKeyInfo.setProcedureStack(stepNameStack);
        }
        // Removing before adding moves a status equal to the new one to the top instead of keeping
        // a duplicate, so getProcedureStatus's peek sees the latest.
        stepNameStack.remove(status);
        stepNameStack.add(status);
        // The second argument passed here is the pass unique id.
        notifyProcedureStatus(macAddress, carKeyInfo.getPassUniqueId(), status);
    }

    /**
     * Runs on the SDK's callback thread. Data for unknown devices is dropped, decryption runs
     * here, and the actual handling is posted to the receive thread.
     */
    @Override
    public void onDataReceived(DeviceInfo deviceInfo, int stringId, byte[] decodeContents, boolean decrypt) {
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(deviceInfo.getMacAddress());
        if (carKeyInfo == null) {
            LogC.i(TAG, "onDataReceived: no match CarKey info");
            return;
        }
        if (decrypt) {
            decodeContents = BleProcessorBase.processData(deviceInfo, false, HEXUtils.bytesToHex(decodeContents));
        }
        // Fewer than 4 decoded bytes are dropped, which guarantees the message id and command id
        // bytes read later exist.
        if (decodeContents == null || decodeContents.length < 4) {
            LogC.i(TAG, "decodeContents is illegal; length should be greater than 4, "
                    + "must contains:messageId+commandId");
            return;
        }
        // Replaces a dead or stuck receive thread before posting, so a hung message does not block
        // new ones forever.
        ensureReceiveThread();
        // decodeContents may be reassigned above, so a final copy is needed for the lambda.
        byte[] finalDecodeContents = decodeContents;
        receiveHandler.post(() -> handleReceivedBytes(finalDecodeContents, deviceInfo));
    }

    /**
     * Converts the bytes to hex and splits off the first two bytes. For "0205AB..", messageId is
     * "02" and commandId "05", so type 2 goes to CommandProcessor with key "0205" and the full hex
     * content.
     */
    public final void handleReceivedBytes(byte[] decodeContents, DeviceInfo deviceInfo) {
        // If handleMessage never returns, receiving stays true and ensureReceiveThread replaces
        // this thread once more than 10 s have passed.
        receiving = true;
        lastReceiveTimeMillis = System.currentTimeMillis();
        String content = HEXUtils.bytesToHex(decodeContents);
        String messageId = content.substring(0, 2);
        String commandId = content.substring(2, 4);
        int messageIdType = HEXUtils.parseInt(messageId, 16);
        BleProcessorBase processor = processors.get(messageIdType);
        if (processor != null) {
            processor.handleMessage(deviceInfo, messageId + commandId, content);
        } else {
            LogC.i(TAG, "unknown ble message, messageId=" + messageId + ", CommandId=" + commandId);
        }
        receiving = false;
    }

    /**
     * A message that started over 10 s ago and is still flagged as receiving counts as stuck.
     * Example: lastReceiveTimeMillis at t=0 and a call at t=12 s replace the thread, and quit
     * discards its pending messages.
     */
    public final void ensureReceiveThread() {
        if (receiving && System.currentTimeMillis() - lastReceiveTimeMillis > 10 * 1000L) {
            if (receiveThread != null) {
                receiveThread.quit();
                receiveThread = null;
                receiveHandler = null;
            }
        }
        // Also covers first use and a thread that has died. A new thread clears the receiving
        // flag.
        if (receiveThread == null || !receiveThread.isAlive()) {
            receiveThread = new HandlerThread(TAG + "_receiveHandler");
            receiveThread.start();
            receiveHandler = new Handler(receiveThread.getLooper());
            receiving = false;
        }
    }

    /**
     * Runs on the main looper. Every message except MSG_EXIT_PROCESS carries the device MAC as its
     * obj.
     */
    public static class BleCarKeyHandler extends Handler {
        public BleCarKeyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_CONNECT_TIMEOUT:
                    handleConnectTimeout(msg);
                    break;
                case MSG_BOND_TIMEOUT:
                    handleBondTimeout(msg);
                    break;
                case MSG_DISCONNECT_TIMEOUT:
                    handleDisconnectMessage(msg);
                    break;
                case MSG_REMOVE_MAC:
                    handleRemoveMac(msg);
                    break;
                case MSG_EXIT_PROCESS:
                    LogC.w(TAG, "System.exit(0)", false);
                    ProcessKillUtil.killProcess(TAG);
                    break;
                default:
                    break;
            }
        }

        /**
         * Drops the device's runtime entry, after which callbacks for that MAC are ignored.
         */
        public final void handleRemoveMac(Message msg) {
            LogC.i(TAG, "delayRemoveMac start");
            if (!(msg.obj instanceof String)) {
                LogC.i(TAG, "delayRemoveMac not String");
                return;
            }
            String macAddress = (String) msg.obj;
            if (TextUtils.isEmpty(macAddress)) {
                LogC.i(TAG, "delayRemoveMac macAddress==null");
                return;
            }
            CAR_KEY_INFO_MAP.remove(macAddress);
        }

        /**
         * Fired DISCONNECT_TIMEOUT_MS after a connection when the senseless switch is off.
         */
        public final void handleDisconnectMessage(Message msg) {
            if (!(msg.obj instanceof String)) {
                return;
            }
            String macAddress = (String) msg.obj;
            WalletBleManager.getInstance().disconnectDevice(macAddress);
        }

        /**
         * If the device has still not reached STATE_CONNECTED after 20 s, listeners get event 3
         * with reason 3 directly, bypassing handleDeviceEvent. A device with no map entry produces
         * no event and no dump report.
         */
        public final void handleConnectTimeout(Message msg) {
            if (!(msg.obj instanceof String)) {
                return;
            }
            String macAddress = (String) msg.obj;
            BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(macAddress);
            if (carKeyInfo == null) {
                LogC.i(TAG, "handleConnectDeviceTimeout, carKeyInfo is null");
                return;
            }
            if (carKeyInfo.getConnectState() != STATE_CONNECTED) {
                notifyDeviceEvent(getInstance(), macAddress, 3, 3);
            }
            CHRHianalyticsUtil.startDumpInfoReportWithCallbackTag(BaseCommonContext.getAppContext(), 0, "", "", null, "byWallet");
        }

        /**
         * If the device is still not bonded after 20 s, listeners get BOND_NONE with reason 3.
         */
        public final void handleBondTimeout(Message msg) {
            if (!(msg.obj instanceof String)) {
                return;
            }
            String macAddress = (String) msg.obj;
            BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(macAddress);
            if (carKeyInfo == null) {
                LogC.i(TAG, "handleBondTimeout, carKeyInfo is null");
                return;
            }
            if (!isDeviceBonded(carKeyInfo.getMacAddress())) {
                notifyDeviceEvent(getInstance(), macAddress, BluetoothDevice.BOND_NONE, 3);
            }
            CHRHianalyticsUtil.startDumpInfoReportWithCallbackTag(BaseCommonContext.getAppContext(), 0, "", "", null, "byWallet");
        }
    }

    /**
     * With no listener, a timeout wake-up only sets the "bleTimeoutRefreshMac" preference.
     * Exceptions from the listener are caught and logged.
     */
    public void awakeSyncToMain(boolean isTimeoutAwake) {
        if (syncToMainListener == null) {
            if (isTimeoutAwake) {
                UserCenterCommonBasePreferences.getInstance(context).putBoolean("bleTimeoutRefreshMac", true);
            }
            LogC.e(TAG, "syncListener is null, isTimeoutAwake:" + isTimeoutAwake);
            return;
        }
        try {
            syncToMainListener.setSyncToMain(isTimeoutAwake);
        } catch (Exception ex) {
            LogC.e(TAG, "bleagentAwake: catch exception!");
        }
    }

    public void awakeSyncToMainOnTimeout() {
        awakeSyncToMain(true);
    }

    public final void registerNetworkReceiver() {
        // Registered at run time for the platform connectivity broadcast, and unregistered in
        // destroy.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new PassDataNetworkChangeReceiver();
        context.registerReceiver(networkChangeReceiver, filter);
    }

    public String cacheValue(String cacheKey, String value) {
        // Returns the replaced value, or null when the key is new.
        String lastValue = valueCache.get(cacheKey);
        valueCache.put(cacheKey, value);
        return lastValue;
    }

    public String getCachedValue(String cacheKey) {
        // Absent keys yield an empty string. A key stored with null still yields null.
        return valueCache.getOrDefault(cacheKey, "");
    }

    public BaseConnector getConnector(int macAddressType) {
        return connectors.get(macAddressType);
    }

    /**
     * Returns false when no device listener is set.
     */
    public boolean releaseLockAfterGetValue(String tableName, String itemCode) {
        if (deviceListener != null) {
            return deviceListener.onDeviceCheck(tableName, itemCode);
        } else {
            LogC.w(TAG, "releaseLockAfterGetValue deviceListener is null", false);
            return false;
        }
    }

    public void notifyResultConsumer() {
        if (resultConsumer != null) {
            // The consumer always receives an empty string and stays set until
            // clearResultConsumer.
            resultConsumer.accept("");
        }
    }

    public void setResultConsumer(Consumer<String> consumer) {
        this.resultConsumer = consumer;
    }

    public void setSyncToMainListener(SyncToMainListener listener) {
        this.syncToMainListener = listener;
    }

    /**
     * Returns false when no device listener is set, as it does when the listener reports failure.
     */
    public boolean notifyCommand(@NonNull String macAddress, @NonNull String cmd, String value) {
        if (deviceListener != null) {
            return deviceListener.onDeviceDataReceived(macAddress, cmd, value);
        } else {
            LogC.w(TAG, "notifyCommand deviceListener is null", false);
            return false;
        }
    }

    public final void notifyProcedureStatus(@NonNull String macAddress,
                                            @NonNull String procedureStepName, BleProcedureStatus result) {
        if (deviceListener != null) {
            deviceListener.onProcedureStatus(macAddress, procedureStepName, result);
        } else {
            LogC.w(TAG, "notifyBleCarKeyProcedureStatus deviceListener is null", false);
        }
    }

    public final void dispatchBluetoothStatus(@NonNull String macAddress, @NonNull String passUniqueID, int event) {
        if (deviceListener != null) {
            deviceListener.onDeviceStatusChanged(macAddress, passUniqueID, event);
        } else {
            LogC.w(TAG, "notifyBluetoothStatus deviceListener is null", false);
        }
    }

    /**
     * Stores the SDK event as the device's state, notifies the listener, handles entry into state
     * 2 and state 3, then updates keep-alive and reports. Events for MACs with no map entry are
     * ignored.
     */
    @Override
    public void onDeviceConnectionStateChanged(DeviceInfo deviceInfo, int event) {
        LogC.i(TAG, "onDeviceConnectionStateChanged: " + event);
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(deviceInfo.getMacAddress());
        if (carKeyInfo == null) {
            LogC.i(TAG, "onDeviceConnectionStateChanged, carKeyInfo is null");
            return;
        }
        carKeyInfo.setConnectState(event);
        dispatchBluetoothStatus(deviceInfo.getMacAddress(), carKeyInfo.getPassUniqueId(), event);
        // Reaching STATE_CONNECTED ends both pending timeouts, since either one could have started
        // this link.
        if (event == STATE_CONNECTED) {
            carKeyHandler.removeMessages(MSG_BOND_TIMEOUT, carKeyInfo.getMacAddress());
            carKeyHandler.removeMessages(MSG_CONNECT_TIMEOUT, carKeyInfo.getMacAddress());
            boolean isBleSenselessSwitchEnable = isBleSenselessSwitchEnable(carKeyInfo.getMacAddress());
            LogC.i(TAG, "onDeviceConnectionStateChanged, isBleSenselessSwitchEnable:"
                    + isBleSenselessSwitchEnable);
            // Without senseless mode the link is kept only DISCONNECT_TIMEOUT_MS.
            // scheduleDisconnect restarts any timer already running.
            if (!isBleSenselessSwitchEnable) {
                // start the disconnection timer
                scheduleDisconnect(carKeyInfo.getMacAddress());
            }
        }

        UwbReportUtil.logInfo(TAG, "onDeviceConnectionStateChanged, BLE state: " + event
                + ", car address: " + MacAddressUtil.maskMacAddress(deviceInfo.getMacAddress()));

        // State 3 resets the device: recorded procedure steps are cleared, the idle timer is
        // cancelled, the processor channel is closed and, where UWB is supported, its ranging
        // session is released.
        if (event == 3) {
            // clear procedure status.
            LogC.i(TAG, "clear procedure status");
            if (carKeyInfo.getProcedureStack() != null) {
                carKeyInfo.getProcedureStack().clear();
            }
            // cancel the disconnection timer
            carKeyHandler.removeMessages(MSG_DISCONNECT_TIMEOUT, carKeyInfo.getMacAddress());
            BleProcessorBase.closeChannel(carKeyInfo.getMacAddress());

            if (UwbUtil.isSysSupportUwb()) {
                UwbReportUtil.logInfo(TAG, "onDeviceConnectionStateChanged, BLE DISCONNECTED, "
                        + "releaseSessionResource and checkSessionThenDisableUwb, rangeId: "
                        + MacAddressUtil.maskMacAddress(deviceInfo.getMacAddress()));
                UwbRangeSessionManager.getInstance().releaseSessionResource(deviceInfo.getMacAddress());
                UwbRangeSessionManager.getInstance().checkSessionThenDisableUwb();
            }
        }
        // Only event 4 carries reason 3; every other event carries -1. For example, event 2 goes
        // out with reason -1.
        int reason = event != 4 ? -1 : 3;
        handleDeviceEvent(deviceInfo.getMacAddress(), event, reason);
        // Runs after the new state is stored, so this device is counted when deciding whether any
        // link is up.
        changeKeepAlivePolicy();
        // Only a keeper of type "connect" with a start time earlier than now gets an end time and
        // a 2332 duration report. Bond keepers are handled in the pair listener.
        if (event == STATE_CONNECTED && BLE_TIME_KEEPER_MAP.containsKey(carKeyInfo.getMacAddress())) {
            BleTimeKeeper bleTimeKeeper = BLE_TIME_KEEPER_MAP.get(carKeyInfo.getMacAddress());
            if (bleTimeKeeper.getConnectStartTimeMillis() != -1 && System.currentTimeMillis() > bleTimeKeeper.getConnectStartTimeMillis()
                    && TextUtils.equals(bleTimeKeeper.getType(), "connect")) {
                bleTimeKeeper.setConnectEndTimeMillis(System.currentTimeMillis());
                BLE_TIME_KEEPER_MAP.put(carKeyInfo.getMacAddress(), bleTimeKeeper);
                String info = CarKeyUtil.maskMacAddress(carKeyInfo.getMacAddress()) + ": "
                        + bleTimeKeeper.getConnectDescription();
                LogC.i(TAG, info);
                BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2332", info);
            }
        }
        // The last flag is false only for event 4.
        BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "connect_status",
                "2414", "|" + event, event != 4);
    }

    @Override
    public void onConnectException(DeviceInfo deviceInfo, String exception) {
        // Exceptions for unknown devices are still reported, against a default car key info.
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(deviceInfo.getMacAddress());
        if (carKeyInfo != null) {
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2414",
                    exception);
        } else {
            BleCarKeyHianalyticsUtil.onReportForVoc(BleCarKeyHianalyticsUtil.getDefaultCarKeyInfo(),
                    "2414", exception);
        }
    }

    @Override
    public void onGattConnectSuccess() {
        LogC.i(TAG, "onGattConnectSuccess");
        // Keep-alive is applied as soon as GATT connects. The next changeKeepAlivePolicy call
        // releases it again if no device is at STATE_CONNECTED.
        WalletApi.getActiveMgmt().apply(TAG);
    }

    /**
     * Runs on bleThread. It turns a queued BleDevice into a DeviceInfo and starts a connect or
     * bond through the connector for its address type.
     */
    public static class BleConnectHandler extends Handler {

        public BleConnectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages without a BleDevice payload are ignored.
            if (msg == null || !(msg.obj instanceof BleDevice)) {
                return;
            }
            BleDevice bleDevice = (BleDevice) msg.obj;

            WalletBleManager.getPassDataFieldInfos(bleDevice.getPassData());
            String srcPassType = bleDevice.getSrcPassTypeId();
            int addrType = bleDevice.getBleMacAddressType();
            int pairMode = bleDevice.getBleJustWorkType();
            // The MAC is formatted here before validation, and it is this formatted form that goes
            // into DeviceInfo.
            String macAddress = MacAddressUtil.formatMacAddress(bleDevice.getMacAddress());
            LogC.i(TAG, "BleConnectHandler, srcPassType=" + srcPassType + ", addrType=" + addrType);
            if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                LogC.i(TAG, "BleConnectHandler, macAddress is illegal");
                // Failures are reported as 2427 for a bond and 2406 for any other event.
                BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, msg.what != EVENT_BOND
                                ? "2406"
                                : "2427",
                        "|" + addrType + "|-1|macAddress is illegal", false);
                return;
            }
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setAddressType(addrType);
            deviceInfo.setMacAddress(macAddress);
            // Only address type 0 uses the MAC as its Bluetooth address; other types start with an
            // empty one that pairing callbacks fill in later.
            deviceInfo.setBtAddress(addrType != 0 ? "" : macAddress);
            deviceInfo.setPairMode(pairMode);
            LogC.i(TAG, "BleConnectHandler, ble address type:" + deviceInfo.getAddressType()
                    + ", pair mode:" + pairMode);
            // Only type 0 is registered in the constructor, so other address types stop here with
            // a "connector not found" report.
            BaseConnector connector = WalletBleManager.getInstance().getConnector(deviceInfo.getAddressType());
            if (connector == null) {
                LogC.i(TAG, "BleConnectHandler, cannot find connector");
                BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, msg.what != EVENT_BOND
                                ? "2406"
                                : "2427",
                        "|" + addrType + "|-1|connector not found", false);
                return;
            }
            switch (msg.what) {
                case EVENT_CONNECT:
                    LogC.i(TAG, "CONNECT_DEVICE_EVENT");
                    if (addrType == 3) {
                        String deviceName = "";
                        if (TextUtils.isEmpty(deviceName)) {
                            BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice,
                                    "2406",
                                    "|" + addrType + "|-1|cached device name", false);
                            return;
                        }
                        deviceInfo.setDeviceName(deviceName);
                    }
                    connector.connect(deviceInfo, bleDevice);
                    break;
                case EVENT_BOND:
                    LogC.i(TAG, "BOND_DEVICE_EVENT");
                    // arg1 was set by createBondInternal: 1 for an automatic bond, 0 otherwise.
                    boolean isFromAutoBond = msg.arg1 != 0;
                    connector.bondDevice(deviceInfo, bleDevice, isFromAutoBond);
                    break;
                default:
                    LogC.i(TAG, "unknown event");
                    break;
            }
        }
    }

    /**
     * Holder class: the manager is created when this class is first initialized, which getInstance
     * triggers.
     */
    public static class Singleton {
        public static WalletBleManager instance = new WalletBleManager();
    }

    /**
     * On each connectivity change, every connected car receives command "0301" with TLV tag "01"
     * set to "07" when the network is up or "06" when it is not.
     */
    public static class PassDataNetworkChangeReceiver extends BroadcastReceiver {
        private PassDataNetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogC.i(TAG, "PassNetworkChangeReceiver onReceive");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (NetworkUtil.isNetworkConnected(context)) {
                    LogC.i(TAG, "PassDataNetworkChangeReceiver network connect ");
                    sendNetworkStateCommand("07");
                } else {
                    LogC.i(TAG, "PassDataNetworkChangeReceiver network not connect or active");
                    sendNetworkStateCommand("06");
                }
            }
        }

        /**
         * Devices that are not in STATE_CONNECTED are skipped.
         */
        public final void sendNetworkStateCommand(String netState) {
            for (Map.Entry<String, BleCarKeyInfo> entry : getCarKeyInfoMapOf(getInstance()).entrySet()) {
                BleCarKeyInfo carKeyInfo = entry.getValue();
                if (carKeyInfo != null && carKeyInfo.getConnectState() == STATE_CONNECTED) {
                    BleProcessorBase.requestToCar(carKeyInfo.getDeviceInfo(),
                            CommandUtil.getRequest("0301", new Tlv("01", netState)), false);
                }
            }
        }
    }

    /**
     * Static bridges used by the anonymous pair listener and the static nested classes to reach
     * instance members.
     */
    public static BleCarKeyInfo findCarKeyInfoFor(WalletBleManager manager, String deviceAddress, String bTAddress) {
        return manager.findCarKeyInfo(deviceAddress, bTAddress);
    }

    public static void notifyBluetoothStatus(WalletBleManager manager, String address, String passId, int bondState) {
        manager.dispatchBluetoothStatus(address, passId, bondState);
    }

    public static Map<String, BleCarKeyInfo> getCarKeyInfoMapOf(WalletBleManager manager) {
        return manager.getCarKeyInfoMap();
    }

    public static Map<Integer, BaseConnector> getConnectors(WalletBleManager manager) {
        return manager.connectors;
    }

    public static BlePairRequestReceiver getPairRequestReceiver(WalletBleManager manager) {
        return manager.pairRequestReceiver;
    }

    /**
     * Goes straight to the listeners, skipping handleDeviceEvent's side effects.
     */
    public static void notifyDeviceEvent(WalletBleManager manager, String address, int deviceBondState, int arg) {
        manager.notifyListeners(address, deviceBondState, arg);
    }

    public static Map<String, BleTimeKeeper> getBleTimeKeeperMap() {
        return BLE_TIME_KEEPER_MAP;
    }

    // listener of bond state and paring request from BTSDK
    public BlePairRequestReceiver.PairResultListener pairResultListener = new BlePairRequestReceiver.PairResultListener() {

        // Finds the device by Bluetooth address or device address. BONDED and NONE end the bond
        // timeout, while an intermediate state such as BONDING leaves it running.
        @Override
        public void onBondStateChanged(DeviceInfo info, int changedState) {
            LogC.i(TAG, "notifyBondStateChange: changedState=" + changedState);
            BleCarKeyInfo carKeyInfo = findCarKeyInfoFor(WalletBleManager.this, info.getDeviceAddress(),
                    info.getBtAddress());
            if (carKeyInfo == null || carKeyInfo.getDeviceInfo() == null) {
                LogC.i(TAG, "notifyBondStateChange, carKeyInfo or deviceInfo is null");
                return;
            }
            if (changedState == BluetoothDevice.BOND_BONDED
                    || changedState == BluetoothDevice.BOND_NONE) {
                cancelTimeout(MSG_BOND_TIMEOUT, carKeyInfo.getMacAddress());
            }
            // Listeners receive the raw bond state, with the event's Bluetooth address rather than
            // the stored MAC.
            notifyBluetoothStatus(getInstance(), info.getBtAddress(), carKeyInfo.getPassUniqueId(), changedState);
            DeviceInfo deviceInfo = carKeyInfo.getDeviceInfo();
            // Copies the Bluetooth address reported by the event into the stored DeviceInfo, which
            // non-public address types need.
            deviceInfo.setBtAddress(info.getBtAddress());
            // BOND_NONE also goes through handleDeviceEvent with reason -1. That path cancels the
            // bond timeout only for reason 2, and it was already cancelled above.
            if (changedState == BluetoothDevice.BOND_NONE) {
                handleDeviceEvent(deviceInfo.getMacAddress(), changedState, -1);
            }
            int macAddressType = deviceInfo.getAddressType();
            BaseConnector connector = getConnectors(WalletBleManager.this).get(macAddressType);
            if (connector != null) {
                connector.onPairResult(carKeyInfo, deviceInfo, changedState);
            }
            // Only a keeper of type "bond" gets an end time here, with a 2331 duration report.
            if (changedState == BluetoothDevice.BOND_BONDED
                    && getBleTimeKeeperMap().containsKey(carKeyInfo.getMacAddress())) {
                BleTimeKeeper bleTimeKeeper = getBleTimeKeeperMap().get(carKeyInfo.getMacAddress());
                if (bleTimeKeeper.getConnectStartTimeMillis() != -1 && System.currentTimeMillis() > bleTimeKeeper.getConnectStartTimeMillis()
                        && TextUtils.equals(bleTimeKeeper.getType(), "bond")) {
                    bleTimeKeeper.setConnectEndTimeMillis(System.currentTimeMillis());
                    getBleTimeKeeperMap().put(carKeyInfo.getMacAddress(), bleTimeKeeper);
                    String info1 = CarKeyUtil.maskMacAddress(carKeyInfo.getMacAddress()) + ": "
                            + bleTimeKeeper.getConnectDescription();
                    LogC.i(TAG, info1);
                    BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2331",
                            info1);
                }
            }
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo,
                    "2409",
                    "|" + changedState + ", isFromAutoBond: " + carKeyInfo.isFromAutoBond());
        }

        // Updates the stored Bluetooth address, then lets the connector for the device's address
        // type answer the pairing request through the shared pair receiver.
        @Override
        public void onPairingRequest(DeviceInfo info, int variant) {
            LogC.i(TAG, "notifyReceivedPairingRequest");
            BleCarKeyInfo carKeyInfo =
                    findCarKeyInfoFor(WalletBleManager.this, info.getDeviceAddress(), info.getBtAddress());
            if (carKeyInfo == null || carKeyInfo.getDeviceInfo() == null) {
                LogC.i(TAG, "carKeyInfo is null or deviceInfo is null");
                return;
            }
            DeviceInfo deviceInfo = carKeyInfo.getDeviceInfo();
            deviceInfo.setBtAddress(info.getBtAddress());

            int macAddressType = deviceInfo.getAddressType();
            BaseConnector connector = getConnectors(WalletBleManager.this).get(macAddressType);
            LogC.i(TAG, "device ble macAddressType:" + macAddressType
                    + ", pair mode:" + deviceInfo.getPairMode());
            if (connector != null) {
                connector.handlePairingStep(carKeyInfo, variant, getPairRequestReceiver(WalletBleManager.this));
            }
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo,
                    "2410", "|" + macAddressType);
        }
    };

    public void putCarKeyInfo(String deviceAddress, BleCarKeyInfo carKeyInfo) {
        CAR_KEY_INFO_MAP.put(deviceAddress, carKeyInfo);
    }

    public BleCarKeyInfo getCarKeyInfo(String macAddress) {
        return CAR_KEY_INFO_MAP.get(macAddress);
    }

    public final Map<String, BleCarKeyInfo> getCarKeyInfoMap() {
        return CAR_KEY_INFO_MAP;
    }

    public void putBleTimeKeeper(String macAddress, BleTimeKeeper bleTimeKeeper) {
        BLE_TIME_KEEPER_MAP.put(macAddress, bleTimeKeeper);
    }

    public BleTimeKeeper getBleTimeKeeper(String macAddress) {
        return BLE_TIME_KEEPER_MAP.get(macAddress);
    }

    public void removeBleTimeKeeper(String macAddress) {
        BLE_TIME_KEEPER_MAP.remove(macAddress);
    }

    public final void initGyroscope() {
        // Motion state changes from the gyroscope go to handleMotionChanged, which acts only on
        // state 0.
        GyroscopeManager.getInstance().start(context, state -> {
            handleMotionChanged(state);
        });
    }

    public static Map<String, BleCarKeyInfo> getCarKeyInfoRegistry() {
        return CAR_KEY_INFO_MAP;
    }

    public int getConnectionState(String macAddress) {
        BleCarKeyInfo carKeyInfo = getCarKeyInfoRegistry().get(macAddress);
        // Unknown devices yield -1 here, unlike getDeviceConnectState's 0.
        return carKeyInfo != null ? carKeyInfo.getConnectState() : -1;
    }

    /**
     * The MAC is the message obj so that cancelTimeout can remove one device's timer.
     * Handler.removeMessages compares obj by reference, so a cancel matches only when the same
     * String instance is passed.
     */
    public void scheduleTimeout(String macAddress, int msgDefineConst) {
        carKeyHandler.sendMessageDelayed(carKeyHandler.obtainMessage(msgDefineConst, macAddress),
                WalletBleManager.BOND_TIMEOUT_MS);
    }

    /**
     * Restarts the timer: any pending idle disconnect for this MAC is removed before a new one is
     * posted.
     */
    public void scheduleDisconnect(String macAddress) {
        carKeyHandler.removeMessages(MSG_DISCONNECT_TIMEOUT, macAddress);
        carKeyHandler.sendMessageDelayed(
                carKeyHandler.obtainMessage(MSG_DISCONNECT_TIMEOUT, macAddress),
                WalletBleManager.DISCONNECT_TIMEOUT_MS);
    }

    public void cancelTimeout(int msgDefineConst, String macAddress) {
        carKeyHandler.removeMessages(msgDefineConst, macAddress);
    }

    /**
     * Only syncs when the card for this pass id exists in the local card database. The applet sync
     * runs first, then the pass-manager sync.
     */
    public final void syncAdf(String passUniqueId) {
        if (WalletCardInfoDBManager.getInstance(context).getNfcPassCardInfo(passUniqueId) == null) {
            LogC.i(TAG, "syncAdf, card is not active");
            return;
        }
        LogC.i(TAG, "syncAdf");
        AFLFile afl = new AFLFile(context, "A00000086849434345444B7631", "hwpass.stdcarkey.std");
        afl.syncFromApplet("bondDevice, syncAdf");
        CarKeySynchronizer.syncFromPassManager();
    }

    /**
     * Side effects depend on the event. Events 3, BOND_NONE, 16 and any other value then reach the
     * listeners; events 18 and 19 return early and never reach them. BOND_NONE cancels the bond
     * timeout only with reason 2.
     */
    public void handleDeviceEvent(String deviceAddress, int event, int reason) {
        switch (event) {
            case 3:
                SmartSelectionUtil.handleCardEvent(4);
                break;
            case BluetoothDevice.BOND_NONE:
                if (reason == 2) {
                    cancelTimeout(MSG_BOND_TIMEOUT, deviceAddress);
                }
                break;
            case 16:
                callSoftBusIfNeeded(deviceAddress);
                break;
            case 18:
                if (softBusManager != null) {
                    softBusManager.clearPolicy();
                }
                SmartSelectionUtil.handleCardEvent(2);
                return;
            case 19:
                SmartSelectionUtil.handleCardEvent(1);
                return;
            default:
                break;
        }
        notifyListeners(deviceAddress, event, reason);
    }

    /**
     * Acts only for the one source pass type named below, and only when the ICCE version is empty
     * or sorts before "02010101".
     */
    public final void callSoftBusIfNeeded(String macAddress) {
        BleCarKeyInfo carKeyInfo = getCarKeyInfo(macAddress);
        if (carKeyInfo == null) {
            LogC.i(TAG, "callSoftBusInterface carKeyInfo is null");
            return;
        }
        if (!TextUtils.equals(carKeyInfo.getSrcPassType(), "hwpass.stdcarkey.bluecarkey.AITQ")) {
            return;
        }
        BleProcedureStatus getIcceStatus =
                getProcedureStatus(macAddress, "getICCEVersion");
        String iccVersion = getIcceStatus != null ? getIcceStatus.getValue() : "";
        // The comparison is on strings, so it works for fixed-width hex versions. Example:
        // "02010102" sorts after and returns early, while "02010100" sorts before and the policy
        // is set.
        if (!TextUtils.isEmpty(iccVersion) && "02010101".compareTo(iccVersion) <= 0) {
            LogC.e(TAG, "callSoftBusInterface, current icce version greater than base version, "
                    + "no need to trigger softBus");
            return;
        }
        if (softBusManager == null) {
            LogC.e(TAG, "callSoftBusInterface mSoftBusManager is null");
            return;
        }
        softBusManager.setPolicy();
    }

    /**
     * AtomicBoolean is only a mutable holder for the forEach lambda.
     */
    public static void checkConnectedState(AtomicBoolean isConnected, String macAddress,
                                           BleCarKeyInfo carKeyInfo) {
        if (carKeyInfo.getConnectState() == STATE_CONNECTED) {
            isConnected.set(true);
        }
    }

    /**
     * Keep-alive is applied if at least one device is at STATE_CONNECTED and released otherwise.
     * For example, one connected and one disconnected device means apply, and no devices means
     * release.
     */
    public final void changeKeepAlivePolicy() {
        LogC.i(TAG, "changeKeepAlivePolicy");
        AtomicBoolean isConnected = new AtomicBoolean(false);
        CAR_KEY_INFO_MAP.forEach((macAddress, carKeyInfo) -> checkConnectedState(isConnected, macAddress, carKeyInfo));
        if (isConnected.get()) {
            LogC.i(TAG, "changeKeepAlivePolicy apply");
            WalletApi.getActiveMgmt().apply(TAG);
        } else {
            LogC.i(TAG, "changeKeepAlivePolicy release");
            WalletApi.getActiveMgmt().release(TAG);
        }
    }

    public final void notifyListeners(String deviceAddress, int event, int reason) {
        if (deviceConnectionListeners.isEmpty()) {
            return;
        }
        // Iterating a copy lets a callback register or unregister listeners, and lets
        // callbackToTarget remove a failing one, without disturbing this loop.
        Map<String, BleDeviceConnectionListener> copiedMap = new HashMap<>();
        copiedMap.putAll(deviceConnectionListeners);
        copiedMap.forEach((key, value) -> callbackToTarget(deviceAddress, event, reason, key, value));
    }

    /**
     * A second registration under the same tag replaces the first.
     */
    public void registerBtDeviceStateCallback(String tag, BleDeviceConnectionListener callback) {
        if (TextUtils.isEmpty(tag) || callback == null) {
            LogC.e(TAG, "registerBtDeviceStateCallback null");
            return;
        }
        LogC.i(TAG, "registerBtDeviceStateCallback " + tag);
        deviceConnectionListeners.put(tag, callback);
    }

    /**
     * Removal is by tag alone; the callback argument is not used.
     */
    public void unRegisterBtDeviceStateCallback(String tag, BleDeviceConnectionListener callback) {
        LogC.i(TAG, "unRegisterBtDeviceStateCallback " + tag);
        deviceConnectionListeners.remove(tag);
    }

    /**
     * Any exception from a listener is caught and that listener is removed from the live map, so
     * it gets no further events.
     */
    public final void callbackToTarget(String macAddress, int event, int reason, String tag, BleDeviceConnectionListener value) {
        try {
            LogC.i(TAG, "callbackToTarget, key: " + tag);
            if (value == null) {
                LogC.e(TAG, "null callback!");
            }
            value.onEvent(macAddress, event, reason);
        } catch (Exception ex) {
            deviceConnectionListeners.remove(tag);
            LogC.e(TAG, "onEvent: catch exception!");
        }
    }

    @Deprecated
    public Response getDeprecatedResponse(String payload) {
        // Ignores the payload and always returns code 0.
        return new Response(0);
    }

    /**
     * Two-step exchange: a challenge request is sent first, and when the car answers,
     * onRkeCommandResponse decides whether to send the command. The consumer is called only with
     * the command result or "01", and never if either send returns early.
     */
    public void sendRkeCommandWithCallback(String macAddress, String vin, Consumer<String> consumer) {
        this.rkeChallengeCallback = (challenge, rid) -> onRkeCommandResponse(macAddress, vin, consumer, rid, challenge);
        sendRkeChallengeInternal(macAddress, vin, rkeChallengeCallback);
    }

    public final void onRkeCommandResponse(String macAddress, String vin, Consumer<String> consumer, String rid, String challenge) {
        // The lambda's rid is the result code from onRkeChallengeResult. "00" proceeds to the
        // command; anything else gives the consumer "01".
        if (TextUtils.equals(rid, "00")) {
            sendRkeCommandInternal(macAddress, vin, challenge, consumer);
        } else {
            consumer.accept("01");
        }
    }

    /**
     * Invalid or unknown addresses return silently, leaving any caller's consumer uncalled. The
     * callback is stored before the request so the reply can reach it.
     */
    public final void sendRkeChallengeInternal(String macAddress, String vin, RKEChallengeCallback callback) {
        String address = MacAddressUtil.formatMacAddress(macAddress);
        boolean isDeviceMacAddress = BluetoothAdapter.checkBluetoothAddress(address);
        if (!isDeviceMacAddress) {
            LogC.i(TAG, "sendRKEChallengeCommand macAddress is illegal.");
            return;
        }
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(address);
        if (carKeyInfo == null) {
            LogC.i(TAG, "sendRKEChallengeCommand carKeyInfo is null.");
            return;
        }
        this.rkeChallengeCallback = callback;
        // Request "0204" carries the VIN as TLV tag "01".
        BleProcessorBase.requestToCar(carKeyInfo.getDeviceInfo(), CommandUtil.getRequest("0204", new Tlv("01", vin)),
                true);
    }

    /**
     * The TLV value is the second argument followed by the third. onRkeCommandResponse passes the
     * VIN then the challenge.
     */
    public final void sendRkeCommandInternal(String macAddress, String rid, String vin, Consumer<String> consumer) {
        String address = MacAddressUtil.formatMacAddress(macAddress);
        boolean isDeviceMacAddress = BluetoothAdapter.checkBluetoothAddress(address);
        if (!isDeviceMacAddress) {
            LogC.i(TAG, "sendRKECommand macAddress is illegal.");
            return;
        }
        BleCarKeyInfo carKeyInfo = CAR_KEY_INFO_MAP.get(address);
        if (carKeyInfo == null) {
            LogC.i(TAG, "sendRKECommand carKeyInfo is null.");
            return;
        }
        // Stored before sending so that onRkeCommandResult can deliver the car's answer.
        this.rkeCommandConsumer = consumer;
        BleProcessorBase.requestToCar(carKeyInfo.getDeviceInfo(), CommandUtil.getRequest("0203", new Tlv("01", rid + vin)),
                true);
    }

    /**
     * The result is dropped when no RKE exchange is pending. The token goes out as the cipher
     * info and the result code as the master key status.
     */
    public void onRkeChallengeResult(String result, String nonce) {
        if (rkeChallengeCallback != null) {
            // The arguments go in as (nonce, result), matching the lambda's (challenge, rid) in
            // sendRkeCommandWithCallback.
            rkeChallengeCallback.onChallenge(nonce, result);
        }
    }

    public void onRkeCommandResult(String result) {
        // The consumer is not cleared after use; clearRkeCallbacks does that.
        if (rkeCommandConsumer != null) {
            rkeCommandConsumer.accept(result);
        }
    }

    /**
     * Returns the first entry, in map iteration order, whose MAC equals bTAddress or, when
     * deviceAddress is not empty, whose device address equals it. Returns null when nothing
     * matches.
     */
    public final BleCarKeyInfo findCarKeyInfo(String deviceAddress, String bTAddress) {
        for (Map.Entry<String, BleCarKeyInfo> entry : getCarKeyInfoRegistry().entrySet()) {
            BleCarKeyInfo bleCarKeyInfo = entry.getValue();
            if (bleCarKeyInfo == null || bleCarKeyInfo.getDeviceInfo() == null) {
                continue;
            }
            DeviceInfo deviceInfo = bleCarKeyInfo.getDeviceInfo();
            if (deviceInfo.getMacAddress().equals(bTAddress)) {
                return bleCarKeyInfo;
            }
            if (!TextUtils.isEmpty(deviceAddress) && deviceInfo.getDeviceAddress().equals(deviceAddress)) {
                return bleCarKeyInfo;
            }
        }
        return null;
    }
}
