/*
 * Process-wide singleton that runs BLE scans for requested devices and passes each match to the
 * callbacks registered for that device. startScanDiscovery stores the callback under its
 * DeviceInfo and posts startDiscovery to a private HandlerThread. startDiscovery builds a
 * ScanFilter for the device, starts a low-latency scan with every pending filter through a fresh
 * LeScanCallback, and schedules a 15-second timeout. Results return through scanResultCallback to
 * onScanResult, which notifies and removes the matching device and stops scanning once none are
 * pending. A timeout or Bluetooth switch state 1 stops the scan and cancels all pending callbacks.
 * scanLock guards the callback map and threadLock guards the scan thread.
 */
package com.huawei.wallet.btsdk.manager.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.manager.control.BtSwitchStateCallback;
import com.huawei.wallet.btsdk.model.DeviceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BleScanManager, 搜索蓝牙设备管理器.
 *
 */
public class BleScanManager {
    private static final String TAG = "BleScanManager";
    public static final Object instanceLock = new Object();
    public static final Object scanLock = new Object();
    public static final Object threadLock = new Object();
    public static BleScanManager instance = null;
    public final BtSwitchStateCallback btSwitchStateCallback;
    /**
     * One filter per pending device. startBleScan passes all of them, so every new start scans for
     * every device still pending.
     */
    public final ConcurrentHashMap<DeviceInfo, ScanFilter> scanFilters = new ConcurrentHashMap<>();
    public Handler handler = null;
    /**
     * Tag for the posted timeout, so stopBleScan removes only that timeout from the handler queue.
     */
    private final Object timeoutToken = new Object();
    public HandlerThread scanThread;
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Replaced on each startDiscovery; stopBleScan stops the scanner with whichever instance is
     * current.
     */
    public LeScanCallback leScanCallback = null;
    public ConcurrentHashMap<DeviceInfo, Set<BtDeviceScanCallback>> scanCallbacks = new ConcurrentHashMap<>();
    public BtDeviceScanCallback scanResultCallback;
    /**
     * Set once stopBleScan has quit scanThread. It makes ensureScanThread create a new thread even
     * while the old one is still alive and draining.
     */
    public boolean threadQuit;

    /**
     * Creating the instance registers the switch-state callback with BTDeviceManager and starts
     * the scan thread, so the first getInstance call has these side effects.
     */
    public BleScanManager() {
        scanResultCallback = (deviceInfo, rssi, scanRecord) ->
            onScanResult(deviceInfo, rssi, scanRecord);
        btSwitchStateCallback = btSwitchState -> onBtSwitchStateChanged(btSwitchState);
        BTDeviceManager.getInstance().addSwitchStateCallback(btSwitchStateCallback);
        ensureScanThread();
    }

    /**
     *
     * get BleScanManager instance
     */
    public static BleScanManager getInstance() {
        // Holding the lock makes the lazy creation happen once, even when several threads call at
        // the same time.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new BleScanManager();
            }
            return instance;
        }
    }

    /**
     * Returns the first pending key whose filter MAC equals mac or, when name is non-empty, whose
     * device name equals name. Example: a key with filter MAC "AA" matches a result with mac "AA"
     * whatever its name. Map iteration order is unspecified, so when several keys match, any one
     * of them may be returned.
     */
    public final DeviceInfo findDeviceInfo(String name, String mac) {
        for (Map.Entry<DeviceInfo, Set<BtDeviceScanCallback>> entry : scanCallbacks.entrySet()) {
            DeviceInfo deviceInfo = entry.getKey();
            if ((deviceInfo != null) && (deviceInfo.getFilterMac().equals(mac) || (!TextUtils.isEmpty(name)
                && deviceInfo.getDeviceName().equals(name)))) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The scan is stopped only when the adapter is enabled. Pending callbacks are cancelled in
     * either case.
     */
    public final void resetScanState() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter.isEnabled()) {
            stopBleScan();  // cancel the ble discovery
        }
        synchronized (scanLock) {
            // clear the pending call array, and notify the caller
            clearCallbacks();
        }
    }

    public final void onBtSwitchStateChanged(int btSwitchState) {
        Log.i(TAG, "BtSwitchStateCallback, btSwitchState: " + btSwitchState);
        // Only switch state 1 triggers a reset; any other value is just logged.
        if (btSwitchState == 1) {
            resetScanState();
        }
    }

    public final void onScanResult(DeviceInfo btDevice, int rssi, byte[] scanRecord) {
        if (btDevice == null) {
            Log.i(TAG, "scan callback, btDevice is null");
            return;
        }
        synchronized (scanLock) {
            DeviceInfo deviceInfo = findDeviceInfo(btDevice.getDeviceName(), btDevice.getDeviceMac());
            if (deviceInfo != null) {
                // The stored key takes the MAC that was actually seen before it is handed to the
                // callbacks.
                deviceInfo.setDeviceMac(btDevice.getDeviceMac());
                Set<BtDeviceScanCallback> set = scanCallbacks.get(deviceInfo);
                if (set == null) {
                    Log.i(TAG, "scan callback, set is null");
                    return;
                }
                // Iterating over a copy means a callback that changes the stored set during
                // onDeviceFound cannot disturb this loop.
                Set<BtDeviceScanCallback> callbacks = new HashSet<>(set);
                for (BtDeviceScanCallback btDeviceScanCallback : callbacks) {
                    btDeviceScanCallback.onDeviceFound(deviceInfo, rssi, scanRecord);
                }
                // Each registration gets at most one onDeviceFound, because the device and its
                // filter are removed after the first hit. The scan stops when the last pending
                // device is removed.
                scanCallbacks.remove(deviceInfo);
                scanFilters.remove(deviceInfo);
                if (scanCallbacks.isEmpty()) {
                    stopBleScan();
                }
            } else {
                Log.i(TAG, "scan callback, deviceInfo is null");
            }
        }
    }

    /**
     * Runs on the scan thread. It first cancels classic discovery and any running BLE scan, then
     * tries up to 3 times to start. Example: if getBluetoothLeScanner returns null on all 3 tries,
     * scanResult stays false and every callback for the device gets onCancel. If Bluetooth is not
     * enabled and in STATE_ON, the loop breaks at once and the same cancellation follows.
     */
    public final void startDiscovery(DeviceInfo deviceInfo, BtDeviceScanCallback callback) {
        final int maxRetries = 3;
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            if (bluetoothAdapter.isEnabled()) {
                stopBleScan();
            }
        }
        try {
            leScanCallback = new LeScanCallback(scanResultCallback);
            boolean scanResult = false;
            for (int count = 0; count < maxRetries; count++) {
                // stop retrying unless BT is enabled and in BluetoothAdapter.STATE_ON
                if ((bluetoothAdapter == null)
                    || !bluetoothAdapter.isEnabled()
                    || (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON)) {
                    break;
                }
                try {
                    ScanFilter.Builder builder = new ScanFilter.Builder();
                    // Filter type 0 filters by MAC and type 3 by name. Any other type builds a
                    // filter with no criteria set.
                    if (deviceInfo.getFilterType() == 0) {
                        builder.setDeviceAddress(deviceInfo.getFilterMac());
                    } else if (deviceInfo.getFilterType() == 3) {
                        // use device name as filter
                        builder.setDeviceName(deviceInfo.getDeviceName());
                    }

                    // put replaces any earlier filter for an equal DeviceInfo.
                    scanFilters.put(deviceInfo, builder.build());
                    scanResult = startBleScan();
                } catch (NullPointerException e) {
                    Log.e(TAG, "discoverBleDevice NullPointerException ");
                } catch (IllegalStateException e) {
                    Log.e(TAG, "discoverBleDevice IllegalStateException ");
                }
                if (scanResult) {
                    break;
                }
            }

            // After all attempts fail, this device's callbacks are cancelled and removed with its filter.
            if (!scanResult) {
                synchronized (scanLock) {
                    Set<BtDeviceScanCallback> failed = scanCallbacks.remove(deviceInfo);
                    if (failed != null) {
                        for (BtDeviceScanCallback failedCallback : failed) {
                            failedCallback.onCancel();
                        }
                    }
                }
                scanFilters.remove(deviceInfo);
                return;
            }
            // The stopBleScan call above quits scanThread, which is the thread this runs on.
            // ensureScanThread therefore makes a new thread and handler before the timeout is
            // posted.
            ensureScanThread();
            // scan timeout: 15 seconds
            handler.postAtTime(new StopBleDiscoveryThread(), timeoutToken, SystemClock.uptimeMillis() + 15000L);
        } catch (IllegalThreadStateException e) {
            Log.e(TAG, "discoverBleDevice IllegalThreadStateException");
        }
    }

    /**
     * Creates a new HandlerThread when there is none, when it has died, or when it was marked
     * quit, and points handler at its looper. threadQuit is cleared afterwards.
     */
    public final void ensureScanThread() {
        synchronized (threadLock) {
            if (scanThread == null || !scanThread.isAlive() || threadQuit) {
                scanThread = new HandlerThread("BleScanManager");
                scanThread.start();
                Looper handlerLooper = scanThread.getLooper();
                if (handlerLooper != null) {
                    handler = new Handler(handlerLooper);
                }
                threadQuit = false;
            }
        }
    }

    /**
     * Callers hold scanLock, as resetScanState does. Each callback gets one onCancel for each
     * device it is registered under, and then the map is emptied.
     */
    public final void clearCallbacks() {
        for (Map.Entry<DeviceInfo, Set<BtDeviceScanCallback>> entry : scanCallbacks.entrySet()) {
            Set<BtDeviceScanCallback> callbacks = entry.getValue();
            if (callbacks == null) {
                continue;
            }
            for (BtDeviceScanCallback btDeviceScanCallback : callbacks) {
                btDeviceScanCallback.onCancel();
            }
        }
        scanCallbacks.clear();
    }

    /**
     * Builds the list from every non-null filter and needs bluetoothAdapter to be set. A true
     * result only means startScan was called; later failures arrive at
     * LeScanCallback.onScanFailed.
     */
    public final boolean startBleScan() {
        Log.i(TAG, "enter startBleScan");
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            List<ScanFilter> filters = new ArrayList<>();
            for (Map.Entry<DeviceInfo, ScanFilter> entry : (Set<Map.Entry<DeviceInfo, ScanFilter>>)
                scanFilters.entrySet()) {
                ScanFilter filter = entry.getValue();
                if (filter != null) {
                    filters.add(filter);
                }
            }
            Log.i(TAG, "start scan");
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(filters, settings, leScanCallback);
        } else {
            Log.i(TAG, "scanner is null");
            return false;
        }
        return true;
    }

    /**
     * Order: stop the scan, drop the queued 15 s timeout, quit the scan thread once its due
     * tasks have run, then end the result thread. Requires bluetoothAdapter to be set.
     */
    public final void stopBleScan() {
        Log.i(TAG, "stopLeScan");

        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(leScanCallback);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(timeoutToken);
        }
        synchronized (threadLock) {
            if (scanThread != null) {
                Looper handlerLooper = scanThread.getLooper();
                if (handlerLooper != null) {
                    scanThread.quitSafely();
                    threadQuit = true;
                }
            }
        }
        if (leScanCallback != null) {
            // Quitting the result thread's looper discards any results that are still queued and
            // not yet dispatched.
            leScanCallback.stopCallbackThread();
        }
    }

    /**
     * start the scan device
     *
     * @param deviceInfo device info
     * @param callback   the scan callback
     */
    public void startScanDiscovery(@NonNull final DeviceInfo deviceInfo, @NonNull final BtDeviceScanCallback callback) {
        // Returns with no callback at all when the callback is null, the device is invalid,
        // Bluetooth is not ready, or no adapter exists. Callbacks for equal DeviceInfo keys
        // collect in one set, and adding the same callback twice keeps one copy. Every call posts
        // its own startDiscovery, so two calls for one device run two discoveries one after the
        // other on the scan thread.
        Log.i(TAG, "startScanDiscovery");
        if (callback == null) {
            Log.i(TAG, "startScanDiscovery, callback is null");
            return;
        }
        if ((deviceInfo == null) || !deviceInfo.isValid()) {
            Log.i(TAG, "startScanDiscovery, deviceInfo is illegal");
            return;
        }

        if (!BTDeviceManager.isBluetoothReady()) {
            return;
        }
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Log.i(TAG, "checkScanCondition isSupportScanDevice false");
                Log.i(TAG, "check scan condition fail");
                return;
            }
        }

        synchronized (scanLock) {
            Set<BtDeviceScanCallback> callbacks = scanCallbacks.getOrDefault(deviceInfo,
                new HashSet<>());
            callbacks.add(callback);
            scanCallbacks.put(deviceInfo, callbacks);
        }
        ensureScanThread();
        handler.post(() -> startDiscovery(deviceInfo, callback));
    }

    /**
     * scan timeout thread
     */
    public class StopBleDiscoveryThread extends Thread {
        /**
         * StopBleDiscoveryThread
         */
        public StopBleDiscoveryThread() {
            super.setName("StopBleDiscoveryThread");
        }

        @Override
        public void run() {
            Log.i(TAG, "scan timeout");
            // 15 seconds timeout, notify the callback and clear the pending array
            resetScanState();
        }
    }
}
