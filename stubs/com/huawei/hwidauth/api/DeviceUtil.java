// Stand-in for the ID auth SDK's device description: the given values as a JSON object.
package com.huawei.hwidauth.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String b(String deviceId, String deviceType, String uuid, String terminalType) {
        try {
            return new JSONObject().putOpt("deviceId", deviceId).putOpt("deviceType", deviceType)
                    .putOpt("uuid", uuid).putOpt("terminalType", terminalType).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
