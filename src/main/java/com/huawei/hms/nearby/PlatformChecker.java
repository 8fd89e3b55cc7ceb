package com.huawei.hms.nearby;

import android.bluetooth.BluetoothAdapter;

/**
 * Whether this device can run the nearby kit at all: it needs a Bluetooth adapter.
 */
public final class PlatformChecker {
    private PlatformChecker() {
    }

    public static boolean isSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }
}
