/*
 * Reads and writes an on/off switch held by a content provider under PROVIDER_AUTHORITY, stored as
 * the integer 1 or 0 under the "value" key. Both methods first require
 * PropertiesUtil.isEnableSilentUpdate and RomPropertiesReader.isEnableAutoUpdate to be true, and
 * otherwise return false without touching the provider. Writes go through ContentResolver.insert
 * and reads through ContentResolver.query, and a SecurityException from either call is caught and
 * turned into false.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;

public class ConfigUtils {
    private static final String TAG = "ConfigUtils";

    private static final String PROVIDER_AUTHORITY = "content://" + ProviderUtil.getProviderPrefix() + ".fwkit.provider.UpdateSettingProvider/";

    private static final String SET_WLAN_UPDATE_URI = PROVIDER_AUTHORITY + "setWlanUpdateSwitch";

    private static final String GET_WLAN_UPDATE_URI = PROVIDER_AUTHORITY + "getWlanUpdateSwitch";

    private static final String VALUE_KEY = "value";

    private static final int SWITCH_ON = 1;

    private static final int SWITCH_OFF = 0;

    /**
     * Returns true once the insert returns without throwing SecurityException; other runtime
     * exceptions from the resolver propagate to the caller.
     */
    public static boolean setWlanUpdateSwitch(boolean isOn) {

        boolean isSilentUpdateEnable = PropertiesUtil.isEnableSilentUpdate();
        boolean isAutoUpdateEnable = RomPropertiesReader.isEnableAutoUpdate();
        Logger.i(TAG, "isEnableSilentUpdate: " + isSilentUpdateEnable + ", isEnableAutoUpdate: " + isAutoUpdateEnable);
        if (!isSilentUpdateEnable || !isAutoUpdateEnable) {
            return false;
        }

        Uri uri = Uri.parse(SET_WLAN_UPDATE_URI);
        ContentValues values = new ContentValues();
        values.put(VALUE_KEY, isOn ? SWITCH_ON : SWITCH_OFF);
        try {
            CoreApplication.getCoreBaseContext().getContentResolver().insert(uri, values);
        } catch (SecurityException e) {
            Logger.i(TAG, "insert failed due to securityException " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the provider answers with exactly one row whose first column is 1; a
     * null cursor, any other row count, a 0 value or a SecurityException all give false.
     */
    public static boolean isWlanUpdateSwitchOn() {
        boolean isSilentUpdateEnable = PropertiesUtil.isEnableSilentUpdate();
        boolean isAutoUpdateEnable = RomPropertiesReader.isEnableAutoUpdate();
        Logger.i(TAG, "isEnableSilentUpdate: " + isSilentUpdateEnable + ", isEnableAutoUpdate: " + isAutoUpdateEnable);
        if (!isSilentUpdateEnable || !isAutoUpdateEnable) {
            return false;
        }

        Uri uri = Uri.parse(GET_WLAN_UPDATE_URI);
        Cursor cursor = null;
        try {
            cursor = CoreApplication.getCoreBaseContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                Logger.e(TAG, "query failed, cursor is null");
                return false;
            }
            if (cursor.getCount() != 1) {
                return false;
            }
            int value = SWITCH_OFF;
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
            Logger.i(TAG, "Switch value:" + value);
            return value == SWITCH_ON;
        } catch (SecurityException e) {
            Logger.i(TAG, "query failed due to securityException " + e.getMessage());
        } finally {
            // Runs on every exit path, including the early returns inside the try, so the cursor
            // is closed even when the row count check fails.
            IOUtils.closeQuietly(cursor);
        }
        return false;
    }
}
