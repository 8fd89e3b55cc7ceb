// Stand-in for com.alipay.android.app.sys.DeviceInfo (the Alipay mobile cashier SDK, a payment app
// that is not rebuilt): device facts the cashier asks for.
package com.alipay.android.app.sys;

import android.os.Build;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean supportsHardwareAcceleration() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
