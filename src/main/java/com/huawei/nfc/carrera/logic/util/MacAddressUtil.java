/*
 * Two helpers for Bluetooth MAC address text: one hides the tail of a valid address, and the other
 * turns a bare 12-character address into the colon form.
 */
package com.huawei.nfc.carrera.logic.util;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

public class MacAddressUtil {

    public static final String TAG = "MacAddressUtil";

    // Hides the last two octets of a valid address
    public static String maskMacAddress(String address) {
        // Android's check takes only the upper-case colon form, e.g. "AA:BB:CC:DD:EE:FF", which
        // becomes "AA:BB:CC:DD:xx:xx"; any other input returns the fixed text instead of throwing.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return "mac address illegal";
        }
        StringBuilder result = new StringBuilder();
        result.append(address.substring(0, 12))
                .append("xx:xx");
        return result.toString();
    }

    // Inserts colons into a 12-digit address
    public static String formatMacAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            LogC.info(TAG, "mac address is empty");
            return "";
        }
        // Length alone picks the case: 17 characters are returned unchanged, and the characters
        // are never checked to be hex.
        int addrLength = address.length();
        switch (addrLength) {
            case 17:
                return address;
            case 12:
                StringBuilder stringBuilder = new StringBuilder();
                int index = 0;
                // Each pair is followed by a colon, e.g. "AABBCCDDEEFF" builds
                // "AA:BB:CC:DD:EE:FF:", and cutting it to 17 characters drops the last colon.
                while (index < addrLength) {
                    int pIndex = index + 2;
                    stringBuilder.append(address, index, pIndex);
                    stringBuilder.append(':');
                    index = pIndex;
                }
                return stringBuilder.substring(0, 17);
            default:
                LogC.info(TAG, "mac address length illegal");
                return "";
        }
    }
}
