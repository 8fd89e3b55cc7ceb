package com.huawei.hms.hatool;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Pair;

/**
 * 读取IMEI和SN；无权限或无法读取时为空字符串
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static Pair<String, String> getImeiAndSn(Context context) {
        return new Pair<>(getImei(context), getSn());
    }

    private static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            Logger2.w("DeviceIdProvider", "getImei failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    private static String getSn() {
        try {
            String sn = Build.getSerial();
            return Build.UNKNOWN.equals(sn) ? "" : sn;
        } catch (SecurityException e) {
            Logger2.w("DeviceIdProvider", "getSerial failed");
            return "";
        }
    }
}
