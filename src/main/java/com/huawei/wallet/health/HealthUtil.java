/*
 * Tracks Bluetooth status listeners and a cached snapshot of the connected wearable's details.
 * Listeners are added and removed under callbackLock, and dispatchBluetoothStatus calls each one
 * from a copied list. Device details come from the HealthPayAdapter as a key/value map, which
 * getDeviceInfo merges into one shared WatchDeviceInfo. clearWatchDeviceInfo drops that object,
 * and isDeviceConnected clears it and then refetches before testing the serial number. isWatch and
 * isBracelet also refetch and then compare the category.
 */
package com.huawei.wallet.health;

import com.huawei.nfc.BluetoothStatusChangeCallBack;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.health.HealthPay;
import com.huawei.wallet.commonbase.health.HealthPayAdapter;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 智能穿戴设备工具类
 *
 */
public class HealthUtil {

    private static final String TAG = "HealthUtil";

    /**
     * Guards every change to bluetoothStatusCallBacks and the copy taken for dispatch.
     */
    private static final Object callbackLock = new Object();

    private static List<BluetoothStatusChangeCallBack> bluetoothStatusCallBacks = new ArrayList<BluetoothStatusChangeCallBack>();

    private static final byte[] deviceInfoLock = new byte[]{};

    /**
     * One instance is shared by all callers. It is created on the first refresh and reset to null
     * by clearWatchDeviceInfo.
     */
    private static WatchDeviceInfo watchDeviceInfo;

    /**
     * 注册蓝牙信息监听
     */
    public static void registerBluetoothStatusChangeCallBack(BluetoothStatusChangeCallBack bluetoothStatusCallBack) {
        synchronized (callbackLock) {
            if (bluetoothStatusCallBacks != null && bluetoothStatusCallBack != null) {
                // Skipping a listener that is already present keeps each one in the list at most
                // once, so one unregister call removes it completely.
                if (!bluetoothStatusCallBacks.contains(bluetoothStatusCallBack)) {
                    bluetoothStatusCallBacks.add(bluetoothStatusCallBack);
                }
            }
        }
    }

    /**
     * 反注册蓝牙信息监听
     */
    public static void unRegisterBluetoothStatusChangeCallBack(BluetoothStatusChangeCallBack bluetoothStatusCallBack) {
        synchronized (callbackLock) {
            if (bluetoothStatusCallBacks != null && bluetoothStatusCallBack != null) {
                if (bluetoothStatusCallBacks.contains(bluetoothStatusCallBack)) {
                    bluetoothStatusCallBacks.remove(bluetoothStatusCallBack);
                }
            }
        }
    }

    /**
     * Copies the list under the lock and calls the listeners outside it, so a callback may
     * register or unregister without changing the loop. An empty list does nothing.
     */
    public static void dispatchBluetoothStatus(int status) {
        if (bluetoothStatusCallBacks != null && bluetoothStatusCallBacks.size() != 0) {
            List<BluetoothStatusChangeCallBack> callBacks;
            synchronized (callbackLock) {
                callBacks = new ArrayList<BluetoothStatusChangeCallBack>(bluetoothStatusCallBacks);
            }
            for (BluetoothStatusChangeCallBack callBack : callBacks) {
                callBack.onConnectStateChange(status);
            }
        }
    }

    /**
     * 判断设备是否为手表设备
     */
    public static boolean isWatch() {
        // With no adapter the category is empty, so isWatch and isBracelet both return false.
        return "2".equals(getDeviceCategory());
    }

    /**
     * 判断设备是否为手环设备
     */
    public static boolean isBracelet() {
        return "1".equals(getDeviceCategory());
    }

    /**
     * 获取设备图形大类
     */
    private static String getDeviceCategory() {
        WatchDeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo != null) {
            return deviceInfo.getDeviceCategory();
        }
        return "";
    }


    /**
     * 获取设备信息
     */
    public static WatchDeviceInfo getDeviceInfo() {
        // Returns null when HealthPay has no adapter. Otherwise it merges the adapter's map into
        // the cached object and returns that same instance, so earlier callers see later updates.
        HealthPayAdapter healthPayAdapter = (HealthPayAdapter) HealthPay.getInstance().getAdapter();
        if (healthPayAdapter == null) {
            return null;
        }
        Map<String, String> deviceInfo = healthPayAdapter.getDeviceInfo();
        synchronized (deviceInfoLock) {
            updateDeviceInfo(deviceInfo);
            return watchDeviceInfo;
        }
    }

    private static void updateDeviceInfo(Map<String, String> deviceInfo) {

        synchronized (deviceInfoLock) {
            if (watchDeviceInfo == null) {
                watchDeviceInfo = new WatchDeviceInfo();
            }
        }
        // Only the seven listed keys are copied and any others are ignored. Keys missing from the
        // map leave old values in place: a map holding only device_sn replaces the serial and
        // keeps the earlier model.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String deviceKey = entry.getKey();
            switch (deviceKey) {
                case "device_model":
                    watchDeviceInfo.setWatchDevicemodel(deviceInfo.get(deviceKey));
                    break;
                case "soft_version":
                    watchDeviceInfo.setWatchSoftversion(deviceInfo.get(deviceKey));
                    break;
                case "device_sn":
                    watchDeviceInfo.setDeviceSN(deviceInfo.get(deviceKey));
                    break;
                case "BT_version":
                    watchDeviceInfo.setWatchBtVersion(deviceInfo.get(deviceKey));
                    break;
                case "device_cert_model":
                    watchDeviceInfo.setDeviceCertModel(deviceInfo.get(deviceKey));
                    break;
                case "device_category":
                    watchDeviceInfo.setDeviceCategory(deviceInfo.get(deviceKey));
                    break;
                case "device_bt_type":
                    watchDeviceInfo.setDeviceBtType(deviceInfo.get(deviceKey));
                    break;
                default:
                    break;
            }
        }

    }


    public static void clearWatchDeviceInfo() {
        synchronized (deviceInfoLock) {
            watchDeviceInfo = null;
        }
    }

    /**
     * 检测设备是否已连接且连接正常
     */
    public static boolean isDeviceConnected() {
        LogC.i(TAG, "Method{isDeviceConnected}");
        // Clearing first drops values left from an earlier refresh, so a stale serial number
        // cannot make this report a connection.
        clearWatchDeviceInfo();
        if (getDeviceInfo() == null || StringUtil.isEmpty(getDeviceInfo().getDeviceSN(),true)) {
            LogC.i(TAG, "Method{isDeviceConnected} adapter is null | deviceInfo is null | deviceSN is Empty", false);
            return false;
        }
        LogC.i(TAG, "Method{isDeviceConnected} DeviceCertModel：" + getDeviceInfo().getDeviceCertModel() + " Connected");
        return true;
    }


}
