/*
 * Reports privacy events to HmsHiAnalyticsClient: switch states as "switchsetting" events and time
 * spent viewing a privacy protocol as "viewtime" events. trace(Context) stores the context and,
 * while no switch event is saved in preferences, reports the WLAN auto-update switch read from a
 * content provider. It also reports the statistics switch when Config holds its key. The first
 * switch event uploaded after a context is set writes its type to shared preferences, and that
 * entry stops later first-open reports. The two setters only read intent extras.
 */
package com.huawei.hms.trace;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.commonkit.config.Config;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;
import com.huawei.hms.fwkcom.utils.SharedPrefUtil;
import com.huawei.hms.fwkcom.utils.StringUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;

public class PrivacyTracker {
    private static final String TAG = "privacy_SwitchTracker";

    private static final String SP_PRIVACY_INFO = "privacy_info";

    /**
     * Set by trace(Context); while it is null, switch events are uploaded but never recorded in
     * preferences.
     */
    private static Context context;

    /**
     * Cleared after the first preference write, so within one process only the first switch
     * event's type is saved.
     */
    private static boolean isNeedSaveSP = true;

    /**
     * Trace first open scene
     *
     * @param mContext Context
     */
    public static void trace(Context mContext) {
        if (mContext == null) {
            Logger.v(TAG, "context is null, no need to trace!");
            return;
        }
        context = mContext;
        // Any non-empty stored value means the first-open report has already been sent.
        if (!TextUtils.isEmpty(SharedPrefUtil.getStringFromSP(context, SP_PRIVACY_INFO, "switchsetting"))) {
            Logger.v(TAG, "switch setting event is already traced, no need to trace again!");
            return;
        }

        // Trace for first open scene
        trace(PrivacyConstants.AUTO_UPDATE_SWITCH, PrivacyConstants.BACKGROUND, getWlanUpdateSwitchStatus());
        // The statistics switch is reported only when Config has a value for the key.
        if (isKeyExists(PrivacyConstants.ANALYTICS_STATEMENT_KEY)) {
            trace(PrivacyConstants.STATISTICS_SWITCH, PrivacyConstants.BACKGROUND,
                    getSwitchStatus(PrivacyConstants.ANALYTICS_STATEMENT_KEY));
        }
    }

    /**
     * Trace switch setting
     *
     * @param switchType switch type
     * @param clickType  click type
     * @param switchStatus switch status
     */
    public static void trace(String switchType, String clickType, boolean switchStatus) {
        if (TextUtils.isEmpty(switchType)) {
            Logger.v(TAG, "trace switch setting failed, switch type is empty!");
            return;
        }
        try {
            LinkedHashMap<String, String> paramMap = getMapAndSetBasicInfo();

            // LinkedHashMap insertion order puts the switch fields after current_time and
            // deviceType.
            paramMap.put("switch_type", switchType);
            // Set clickType
            if (!TextUtils.isEmpty(clickType)) {
                paramMap.put("click_type", clickType);
            }
            // The boolean status is sent as "on" or "off".
            paramMap.put("switch_status", switchStatus ? "on" : "off");
            HmsHiAnalyticsClient.getInstance().uploadEvent("switchsetting", paramMap);
            // Reached only when uploadEvent returned without throwing.
            if (isNeedSaveSP && context != null) {
                SharedPrefUtil.saveStringToSP(context, SP_PRIVACY_INFO, "switchsetting", switchType);
                isNeedSaveSP = false;
            }
        } catch (Exception e) {
            Logger.w(TAG, "traceSwitchSetting Exception: ", e);
        } catch (Error e) {
            Logger.e(TAG, "traceSwitchSetting Error: ", e);
        }
    }

    /**
     * Trace view privacy protocol time
     *
     * @param protocolType Privacy protocol type
     * @param clickType    Click source
     * @param timeDistribution View time
     */
    public static void trace(String protocolType, String clickType, int timeDistribution) {
        if (TextUtils.isEmpty(protocolType)) {
            Logger.v(TAG, "trace view time failed, protocol type is empty!");
            return;
        }
        try {
            LinkedHashMap<String, String> paramMap = getMapAndSetBasicInfo();
            paramMap.put("protocol_type", protocolType);
            // Set clickType
            if (!TextUtils.isEmpty(clickType)) {
                paramMap.put("click_type", clickType);
            }
            // The viewing time is sent as a decimal string, so 1500 becomes "1500".
            paramMap.put("time_distribution", String.valueOf(timeDistribution));
            HmsHiAnalyticsClient.getInstance().uploadEvent("viewtime", paramMap);
        } catch (Exception e) {
            Logger.w(TAG, "traceViewTime Exception: ", e);
        } catch (Error e) {
            Logger.e(TAG, "traceViewTime Error: ", e);
        }
    }

    /**
     * current_time is omitted when DateUtil returns an empty string; deviceType is always added.
     */
    private static LinkedHashMap<String, String> getMapAndSetBasicInfo() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        String timeStr = DateUtil.getCurrentTime();
        if (!StringUtils.isEmpty(timeStr)) {
            paramMap.put("current_time", timeStr);
        }
        paramMap.put("deviceType", HwBuildEx.getDeviceType(HmsCoreApkInfoUtils.getCoreAppContext()));
        return paramMap;
    }

    /**
     * True only when the stored value parses to exactly 1; null, "0" and "2" give false, and a
     * non-numeric value such as "on" throws NumberFormatException and also gives false.
     */
    public static boolean getSwitchStatus(String key) {
        String switchStatus;
        try {
            switchStatus = Config.getString("SETTINGS", key);
            if (switchStatus == null) {
                return false;
            }
            return Integer.parseInt(switchStatus) == 1;
        } catch (NumberFormatException e) {
            Logger.v(TAG, "parseInt failed, Key is " + key + ". Exception: " + StringUtils.getExceptionMsg(e));
        } catch (IllegalArgumentException e) {
            Logger.v(TAG, "Switch setting value not found, Key is " + key + ". Exception: " + StringUtils.getExceptionMsg(e));
        }
        return false;
    }

    /**
     * The switch counts as on only when the provider returns exactly one row whose first column is
     * 1; a null cursor, or zero or several rows, gives false.
     */
    private static boolean getWlanUpdateSwitchStatus() {
        boolean isOn = false;
        Uri uri =
                Uri.parse(PrivacyConstants.GET_WLAN_UPDATE_URI);
        Cursor cursor = null;
        ContentResolver contentResolver = CoreApplication.getCoreBaseContext().getContentResolver();

        cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null) {
            Logger.v(TAG, "query is WlanUpdateSwitchOn: cursor is null");
            return isOn;
        }

        // The cursor is closed on every path after a non-null query result.
        if (cursor.getCount() != 1) {
            cursor.close();
            return isOn;
        }
        cursor.moveToFirst();
        int status = cursor.getInt(0);
        cursor.close();
        return status == 1;
    }

    /**
     * A presence test only: any non-null value, even "0", counts as existing.
     */
    private static boolean isKeyExists(String key) {
        try {
            String result = Config.getString("SETTINGS", key);
            if (result != null) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            Logger.v(TAG, "Switch setting value not found, Key is " + key + ". Exception: " + StringUtils.getExceptionMsg(e));
            return false;
        }
        return false;
    }

    /**
     * Returns the "click_type" extra, or null when the intent is null or the extra is empty.
     */
    public static String setClickType(SafeIntent intent) {
        if (intent == null) {
            Logger.v(TAG, "safeIntent is null");
            return null;
        }
        String clickType = intent.getStringExtra("click_type");
        if (TextUtils.isEmpty(clickType)) {
            Logger.v(TAG, "click_type is null");
            return null;
        }
        Logger.v(TAG, "source is: " + clickType);
        return clickType;
    }

    //get privacy protocol type
    public static String setProtocolType(SafeIntent intent) {
        // Same lookup as setClickType, for the "protocol_type" extra.
        if (intent == null) {
            Logger.v(TAG, "safeIntent is null");
            return null;
        }
        String protocolType = intent.getStringExtra("protocol_type");
        if (TextUtils.isEmpty(protocolType)) {
            Logger.v(TAG, "protocol_type is null");
            return null;
        }
        Logger.v(TAG, "protocol is: " + protocolType);
        return protocolType;
    }
}
