package com.huawei.wallet.utils;

import android.content.Context;

import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * The device id that feedback and reports carry.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        return PhoneDeviceUtil.getDeviceIdentifier(context);
    }
}
