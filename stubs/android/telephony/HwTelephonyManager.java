// Stand-in for the vendor system's HwTelephonyManager: without the vendor telephony service there is
// no per-subscription operator to read and no multi-SIM report; the platform is read from the build.
package android.telephony;

import android.os.Build;

public final class HwTelephonyManager {
    private static final HwTelephonyManager DEFAULT = new HwTelephonyManager();

    private HwTelephonyManager() {
    }

    public static HwTelephonyManager getDefault() {
        return DEFAULT;
    }

    public boolean isQcomPlatform() {
        String hardware = Build.HARDWARE;
        return hardware != null && hardware.toLowerCase().startsWith("qcom");
    }

    public static String getSimOperator(int subId) {
        return "";
    }

    public static boolean isMultiSimEnabled() {
        return false;
    }
}
