/*
 * Holds key names and a tag used with BLE car-key data, plus a key validity window: TimeUnit turns
 * 15 days into 1,296,000,000 milliseconds, and h holds that same value under a second name.
 */
package com.huawei.wallet.ui.constant;

import java.util.concurrent.TimeUnit;

public class BlePassConstant {
    public static final String bleFeatureKey = "bleFeature";
    public static final long keyValidDurationMillis = TimeUnit.DAYS.toMillis(15);
    public static final long h = keyValidDurationMillis;
    public static final String bleMacAddressKey = "bleMacAddress";
    public static final String readerMatchValueKey = "readerMatchValue";
    public static final String bleCarKeyTag = "hwpass.carkey.ble";
    public static final String bleTargetPackageKey = "bleTargetPackage";
    public static final String bleTargetActivityKey = "bleTargetActivity";
    public static final String stdBleCarKey = "key_stdBleCar";

}
