// Stand-in for the system's WifiManagerEx: a plain device has no Wi-Fi low-latency switch.
package com.huawei.android.net.wifi;

import android.content.Context;

public final class WifiManagerEx {
    private WifiManagerEx() {
    }

    public static boolean setWifiLowLatencyMode(Context context, boolean enable) {
        return false;
    }
}
