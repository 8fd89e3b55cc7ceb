/*
 * Keeps one in-memory device list shared by all callers, filled from a preferences entry that
 * holds a Gson JSON list, passed through AesGcmKS.f on load and AesGcmKS.l on save. loadDevices
 * and restoreDevices replace the whole list, and addDevice only appends. saveDevices writes the
 * given string without touching memory.
 */
package com.huawei.wallet.passcommon.business.bluetooth.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class BleDevicePassDataUtil {
    public static final List<BleDevice> devices = new ArrayList();
    public static final String STORE_NAME = "wallet_ble_device_store";
    public static final String TAG = "BleDevicePassDataUtil";

    /**
     * No duplicate check is made, so the same ids can appear twice, and findDevice returns the
     * earlier entry.
     */
    public static void addDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        devices.add(bleDevice);
    }

    public static List<BleDevice> getDevices() {
        return new ArrayList(devices);
    }

    public static BleDevice findDevice(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Loops over a copy; the first device whose organization id or MAC address equals str is
        // returned.
        for (BleDevice bleDevice : new ArrayList<BleDevice>(devices)) {
            if (str.equals(bleDevice.getOrganizationId()) || str.equals(bleDevice.getMacAddress())) {
                return bleDevice;
            }
        }
        return null;
    }

    public static void loadDevices() {
        String stored = new BaseSharedPreferences(STORE_NAME).getString(STORE_NAME, "");
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        // Gson returns null for an empty input, which leaves the list unchanged; malformed JSON
        // throws before the list is cleared.
        List list = (List) new Gson().fromJson(AesGcmKS.f(STORE_NAME, stored), new TypeToken<List<BleDevice>>() {
        }.getType());
        if (list == null) {
            LogC.info(TAG, "loadBleDevices: no exist BleDevice");
            return;
        }
        LogC.info(TAG, "loadBleDevices: device size=" + list.size());
        devices.clear();
        devices.addAll(list);
    }

    public static boolean restoreDevices(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Takes plain JSON that does not go through AesGcmKS.f. The list is replaced before
        // saving, so memory changes even if saveDevices returns false.
        List list = (List) new Gson().fromJson(str, new TypeToken<List<BleDevice>>() {
        }.getType());
        if (list == null) {
            return false;
        }
        devices.clear();
        devices.addAll(list);
        return saveDevices(str);
    }

    public static boolean saveDevices(String str) {
        return new BaseSharedPreferences(STORE_NAME).putString(STORE_NAME, AesGcmKS.l(STORE_NAME, str));
    }
}
