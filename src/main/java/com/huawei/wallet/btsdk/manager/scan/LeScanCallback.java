/*
 * Receives Android BLE scan results, moves each one onto its own HandlerThread, and reports it to
 * a single BtDeviceScanCallback with a new DeviceInfo. Before reporting, it drops results whose
 * scan record is missing or empty, or that contain a type FF field whose data holds the hex text
 * 4C00. The thread starts in the constructor. After stopCallbackThread, postScanResult ignores any
 * further results.
 */
package com.huawei.wallet.btsdk.manager.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.HEXUtils;

import java.util.List;

/**
 * 低功耗蓝牙扫描结果回调
 *
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LeScanCallback extends ScanCallback {
    private static final String TAG = "LeScanCallback";
    public BtDeviceScanCallback callback = null;
    public Handler handler;
    public HandlerThread callbackThread;

    /**
     * LeScanCallback
     *
     * @param callback 扫描结果回调的BtDeviceScanCallback实例
     */
    public LeScanCallback(BtDeviceScanCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
        callbackThread = new HandlerThread("LeScanCallback");
        callbackThread.start();
        handler = new Handler(callbackThread.getLooper());
    }

    /**
     * Results are ignored when there is no callback, the device is null, or the thread has been
     * stopped.
     */
    public final void postScanResult(final BluetoothDevice device, final int rssi, final ScanRecord scanRecord) {
        if (this.callback == null || (device == null)) {
            Log.i(TAG, "reportDeviceScanResult, mDiscoveryCallback is null");
            return;
        }
        if (callbackThread == null) {
            Log.i(TAG, "reportDeviceScanResult, mHandlerThread is null");
            return;
        }
        handler.post(() -> dispatchScanRecord(scanRecord, device, rssi));
    }

    /**
     * Runs on the callback thread. The record is read as hex fields, each made of a length byte, a
     * type byte and length-1 data bytes. Example: "020106" gives dataLen 2, flag "01" and data
     * "06", so the next field starts at 0+4+2=6. Lengths 0 and 1 skip (len+1)*2 hex characters. A
     * field that runs past the end, or a parse error, stops the scan but keeps the record.
     */
    public final void dispatchScanRecord(ScanRecord scanRecord, BluetoothDevice device, int rssi) {
        byte[] records = new byte[0];
        if (scanRecord == null) {
            Log.i(TAG, "scan records is null");
        } else {
            String hex = HEXUtils.bytesToHex(scanRecord.getBytes());
            if (TextUtils.isEmpty(hex)) { // the logic of isIBeaconBroadcast
                records = new byte[0];
            } else {
                final int radix = 16;
                final int step1 = 2; // for tag and data length
                final int step2 = 4; // for tag and data length, index and value
                int len = hex.length();
                // keep the record unless an iBeacon broadcast is found
                records = scanRecord.getBytes();
                for (int i = 0; i < len; ) {
                    if (i + step1 > len) {
                        break;
                    }
                    try {
                        int dataLen = Integer.parseInt(hex.substring(i, i + step1), radix);
                        if (dataLen == 0 || dataLen == 1) {
                            i += (dataLen + 1) * step1;
                            continue;
                        }

                        if (i + step2 > len) {
                            break;
                        }
                        String flag = hex.substring(i + step1, i + step2);

                        if (i + step2 + ((dataLen - 1) * step1) > len) {
                            break;
                        }

                        String tagBeacon = hex.substring(i + step2, i + step2 + ((dataLen - 1) * step1));
                        if (TextUtils.equals(flag, "FF") && tagBeacon.contains("4C00")) {
                            // A match empties the record, so this result is not reported.
                            records = new byte[0];
                            break;
                        }

                        i += step2 + ((dataLen - 1) * step1);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "isIBeaconBroadcast, NumberFormatException");
                        break;
                    }
                }
            }
        }
        // Reached with an empty array when the record was null, its bytes were empty, or a match
        // was found.
        if (records.length == 0) {
            Log.i(TAG, "reportDeviceScanResult, parsed records is null");
            return;
        }
        DeviceInfo deviceInfo = new DeviceInfo().setDeviceName(device.getName()).setDeviceMac(device.getAddress());
        this.callback.onDeviceFound(deviceInfo, rssi, records);
    }

    /**
     * Quitting discards queued dispatches. Setting callbackThread to null makes later
     * postScanResult calls return early, and a second call does nothing.
     */
    public void stopCallbackThread() {
        if (callbackThread != null && callbackThread.getLooper() != null) {
            callbackThread.getLooper().quit();
            callbackThread = null;
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        // Null entries in the batch are skipped.
        for (ScanResult result : results) {
            if (result != null) {
                postScanResult(result.getDevice(), result.getRssi(), result.getScanRecord());
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // A failure is only logged, so pending discoveries are released only by a later result, a
        // reset or the timeout.
        Log.i(TAG, "onScanFailed:" + errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // result is read without a null check, so it is assumed to be non-null.
        postScanResult(result.getDevice(), result.getRssi(), result.getScanRecord());
    }
}
