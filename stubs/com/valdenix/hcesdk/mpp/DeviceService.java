// Stand-in for com.valdenix.hcesdk.mpp.DeviceService (the partner's HCE payment SDK): the phone's
// identity as the SDK uses it (the platform's Android id).
package com.valdenix.hcesdk.mpp;

import android.content.Context;
import android.provider.Settings;

public class DeviceService {
    private static final DeviceService INSTANCE = new DeviceService();
    private static String deviceId;

    public static DeviceService getDeviceService() {
        return INSTANCE;
    }

    public void init(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceId() {
        return deviceId;
    }
}
