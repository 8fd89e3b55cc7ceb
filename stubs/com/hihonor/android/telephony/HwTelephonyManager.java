// Stand-in for the Honor system's HwTelephonyManager: without the vendor telephony service there is
// no per-subscription operator to read and no multi-SIM report.
package com.hihonor.android.telephony;

public final class HwTelephonyManager {
    private HwTelephonyManager() {
    }

    public static String getSimOperator(int subId) {
        return "";
    }

    public static boolean isMultiSimEnabled() {
        return false;
    }
}
