package com.huawei.wallet.eidcard.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.logic.EIDTipsRemoteDeleteCallback;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Names the device that holds the account's eID, for the tip that offers to delete it remotely.
 */
public final class EidTipsRemoteDeleteUtil {
    private static final String TAG = "IDCard:EidTipsRemoteDeleteUtil";

    private EidTipsRemoteDeleteUtil() {
    }

    /** The device name kept for deviceId, else the id itself. */
    public static void queryTerminalName(Context context, String deviceId, EIDTipsRemoteDeleteCallback callback) {
        String name = WalletBigDataPreferences.getInstance(context).getString("terminal_name_" + deviceId, deviceId);
        callback.onTipsShown(context, name);
    }

    /** deviceInfo is the server's JSON of the other device: its name, else its id. */
    public static void checkRemoteDelete(Context context, String deviceInfo, EIDTipsRemoteDeleteCallback callback) {
        String deviceId = null;
        try {
            JSONObject json = new JSONObject(deviceInfo);
            String name = json.optString("deviceName");
            if (!TextUtils.isEmpty(name)) {
                callback.onTipsShown(context, name);
                return;
            }
            deviceId = json.optString("deviceId");
        } catch (JSONException | NullPointerException e) {
            // A missing or malformed device info leaves only the device id, which may be null.
            LogC.errorWithFlagRaw(TAG, "checkRemoteDelete, bad device info", false);
        }
        queryTerminalName(context, deviceId, callback);
    }
}
