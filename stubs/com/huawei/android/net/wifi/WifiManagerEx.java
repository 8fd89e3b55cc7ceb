// Stand-in for the system's WifiManagerEx: a plain device has no Wi-Fi low-latency switch.
package com.huawei.android.net.wifi;

import android.content.Context;

public final class WifiManagerEx {
    private WifiManagerEx() {
    }

    /** Returns 0 on success; -1 as the device has no such switch. */
    public static int setWifiLowLatencyMode(Context context, boolean enable) {
        return -1;
    }
}
