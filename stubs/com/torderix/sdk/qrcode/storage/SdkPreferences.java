// Stand-in for com.torderix.sdk.qrcode.storage.SdkPreferences (the partner's ride-code SDK): the
// counters that number the ride codes made on this phone.
package com.torderix.sdk.qrcode.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.torderix.sdk.qrcode.BwtRideCodeSdk;

public final class SdkPreferences {
    private SdkPreferences() {
    }

    private static synchronized int next(String key) {
        SharedPreferences p = BwtRideCodeSdk.getInstance().getContext()
                .getSharedPreferences("bwt_ride_code_counters", Context.MODE_PRIVATE);
        int n = p.getInt(key, 0) + 1;
        p.edit().putInt(key, n).apply();
        return n;
    }

    /** The next voucher serial number, as decimal text. */
    public static String getSerialNumber() {
        return String.valueOf(next("serial"));
    }

    /** The next code number of this user, city and service, 1 to 9999. */
    public static int getCodeNumber(String userId, String cityCode, String serviceScope) {
        return (next("code_" + userId + "_" + cityCode + "_" + serviceScope) - 1) % 9999 + 1;
    }
}
