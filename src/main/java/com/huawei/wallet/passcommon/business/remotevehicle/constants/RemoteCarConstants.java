/*
 * Gathers the remote vehicle-control constants and a few helpers built on them. Operation types 1
 * to 7 key four lookup maps (success texts, failure texts, titles and icons), which the static
 * block fills; each text or icon entry is a two-element resource array. Battery and mileage values
 * are turned into one of seven drawables by scanning six ascending bounds. A trimmed
 * RemoteVehicleInfo is cached per VIN in UserCenterPreferences as Gson JSON: saveRemoteVehicleInfo
 * writes it under CACHE_KEY_PREFIX plus the VIN, and loadRemoteVehicleInfo reads the same key
 * back.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.constants;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;

import java.util.HashMap;
import java.util.Map;

public class RemoteCarConstants {
    public static final String AIR_COOL_STATUS_KEY = "AIR_COOL_STATUS";
    public static final String AIR_STATUS_KEY = "AIR_STATUS";
    public static final String AIR_WARM_STATUS_KEY = "AIR_WARM_STATUS";
    public static final String ASYNC_MODE = "async";
    public static final String BATTERY_POWER_KEY = "BATTERY_POWER";
    /**
     * Seven icons against six bounds: index i is returned for values below
     * BATTERY_LEVEL_BOUNDS[i], and the extra last icon covers everything at or above the top
     * bound.
     */
    public static final int[] BATTERY_ICONS = new int[]{R.drawable.ic_battery1, R.drawable.ic_battery2, R.drawable.ic_battery3, R.drawable.ic_battery4, R.drawable.ic_battery5, R.drawable.ic_battery6, R.drawable.ic_battery7};
    /**
     * Must stay ascending and one entry shorter than BATTERY_ICONS, because getBatteryIcon returns
     * at the first bound the value is below.
     */
    public static final int[] BATTERY_LEVEL_BOUNDS = new int[]{14, 28, 42, 56, 70, 84};
    public static final String CACHE_KEY_PREFIX = "remoteVehicleInfoCache_";
    public static final String EQUAL_OP = "==";
    public static final String GREATER_EQUAL_OP = ">=";
    public static final float HIGH_SCALE_RATE = 6.5f;
    public static final String LOCK_STATUS_KEY = "LOCK_STATUS";
    public static final float LOW_SCALE_RATE = 4.5f;
    public static final String MOBILE_SERVICE_NAME = "MobileService";
    /**
     * Same layout as the battery bounds: ascending, with six entries for the seven MILEAGE_ICONS.
     */
    public static final int[] MILEAGE_BOUNDS = new int[]{146, 292, 438, 584, 730, 876};
    public static final int[] MILEAGE_ICONS = new int[]{R.drawable.ic_mileage1, R.drawable.ic_mileage2, R.drawable.ic_mileage3, R.drawable.ic_mileage4, R.drawable.ic_mileage5, R.drawable.ic_mileage6, R.drawable.ic_mileage7};
    public static final String MULTIPLE_LIST_KEY = "multipleList";
    public static final String NOT_EQUAL_OP = "=!";
    public static final String OFF_PREFIX = "OFF:";
    /**
     * These four maps are created here, before the static block at the end of the class runs and
     * fills them, since static initializers execute in source order.
     */
    public static final Map<Integer, int[]> OPERATE_FAIL_TEXTS = new HashMap<>();
    public static final Map<Integer, int[]> OPERATE_ICONS = new HashMap<>();
    public static final String OPERATOR_LIST_KEY = "operatorList";
    public static final Map<Integer, Integer> OPERATE_TITLE_TEXTS = new HashMap<>();
    public static final Map<Integer, int[]> OPERATE_SUCCESS_TEXTS = new HashMap<>();
    public static final String ON_PREFIX = "ON:";
    public static final int PERCENT_MAX = 100;
    /**
     * Escaped for use as a regular expression, as String.split expects; a bare "|" would match the
     * empty string and split between every character.
     */
    public static final String PIPE_SEPARATOR = "\\|";
    public static final String RANGE_REMAINING_KEY = "RANGE_REMAINING";
    public static final String REMOTE_CONTROL_TAG = "RemoteControl";
    public static final String SERIAL_NUMBER_KEY = "serialNumber1995";
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    public static final int RESULT_CODE_1008 = 1008;
    public static final int RESULT_CODE_1007 = 1007;
    /**
     * Maps each status key to the same number as its TYPE_ constant (lock 1, window 2, air 4,
     * trunk 5, warm 6, cool 7), and find, type 3, has no entry. Naming constants that are declared
     * further down works because they are compile-time String constants.
     */
    public static final Map<String, Integer> STATUS_INDEX_MAP = new HashMap<String, Integer>() {
        {
            put(RemoteCarConstants.LOCK_STATUS_KEY, 1);
            put(RemoteCarConstants.WINDOW_STATUS_KEY, 2);
            put(RemoteCarConstants.AIR_STATUS_KEY, 4);
            put(RemoteCarConstants.TRUNK_STATUS_KEY, 5);
            put(RemoteCarConstants.AIR_WARM_STATUS_KEY, 6);
            put(RemoteCarConstants.AIR_COOL_STATUS_KEY, 7);
        }
    };
    public static final int TIMEOUT_MS = 3000;
    public static final int TYPE_AIR = 4;
    public static final int TYPE_AIR_COOL = 7;
    public static final int TYPE_AIR_WARM = 6;
    public static final int TYPE_FIND = 3;
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TRUNK = 5;
    public static final int TYPE_WINDOW = 2;
    public static final String TRUNK_STATUS_KEY = "TRUNK_STATUS";
    public static final String VALUE_LIST_KEY = "valueList";
    public static final String VIN_KEY = "VIN";
    public static final int VIN_LENGTH = 17;
    public static final String WINDOW_STATUS_KEY = "WINDOW_STATUS";
    public static final String ZERO_STATE = "0";

    // Icon of the first level bound above the value; negative or highest values get the last icon.
    public static int getBatteryIcon(int batteryVal) {
        if (batteryVal >= 0) {
            int i = 0;
            while (i < BATTERY_LEVEL_BOUNDS.length) {
                // Example: 30 is not below 14 or 28 but is below 42, so i is 2 and ic_battery3 is
                // returned; 84 or more passes every bound and reaches the final return.
                if (batteryVal < BATTERY_LEVEL_BOUNDS[i]) {
                    return BATTERY_ICONS[i];
                }
                i++;
            }
        }
        return BATTERY_ICONS[BATTERY_ICONS.length - 1];
    }

    /**
     * Returns the two-entry array for an operation type from 1 to 7, or null for any other type,
     * because HashMap.get finds no entry.
     */
    public static int[] getOperateSuccessTexts(Integer type) {
        return OPERATE_SUCCESS_TEXTS.get(type);
    }

    public static int[] getOperateFailTexts(Integer type) {
        return OPERATE_FAIL_TEXTS.get(type);
    }

    /**
     * Unlike the other getters this one unboxes the result, so for a type outside 1 to 7 get
     * returns null and intValue throws NullPointerException.
     */
    public static int getOperateTitle(Integer type) {
        return OPERATE_TITLE_TEXTS.get(type).intValue();
    }

    public static int[] getOperateIcons(Integer type) {
        return OPERATE_ICONS.get(type);
    }

    // Icon of the first mileage bound above the value; negative or highest values get the last icon.
    public static int getMileageIcon(int mileageVal) {
        if (mileageVal >= 0) {
            int i = 0;
            while (i < MILEAGE_BOUNDS.length) {
                // Example: 500 is below 584, the fourth bound, so ic_mileage4 is returned; 876 or
                // more falls through to ic_mileage7.
                if (mileageVal < MILEAGE_BOUNDS[i]) {
                    return MILEAGE_ICONS[i];
                }
                i++;
            }
        }
        return MILEAGE_ICONS[MILEAGE_ICONS.length - 1];
    }

    public static RemoteVehicleInfo loadRemoteVehicleInfo(Context context, String vin) {
        try {
            // The key is the prefix plus the VIN, matching what saveRemoteVehicleInfo writes; a
            // null vin is concatenated as the text "null".
            String cacheStr = UserCenterPreferences.getInstance(context).getString(CACHE_KEY_PREFIX + vin, null);
            // A missing or empty cache entry skips parsing and ends in null.
            if (!TextUtils.isEmpty(cacheStr)) {
                // Only the fields saveRemoteVehicleInfo stored come back; the status ints read as
                // 0, and passType and passId read as null.
                return new Gson().fromJson(cacheStr, RemoteVehicleInfo.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    // Caches only the identity, update time, battery and range of the vehicle.
    public static void saveRemoteVehicleInfo(Context context, RemoteVehicleInfo remoteVehicleInfo) {
        if (context != null && remoteVehicleInfo != null) {
            // A fresh object is filled so that the lock, window, air, trunk and search statuses of
            // the argument are not written to the cache.
            RemoteVehicleInfo catchData = new RemoteVehicleInfo();
            catchData.setVehicleId(remoteVehicleInfo.getVehicleId());
            catchData.setVin(remoteVehicleInfo.getVin());
            catchData.setUpdateTime(remoteVehicleInfo.getUpdateTime());
            catchData.setBatteryPower(remoteVehicleInfo.getBatteryPower());
            catchData.setRangeRemaining(remoteVehicleInfo.getRangeRemaining());
            // Keyed by the VIN, so a later save for the same VIN replaces the earlier entry.
            UserCenterPreferences.getInstance(context).putString(CACHE_KEY_PREFIX + remoteVehicleInfo.getVin(), new Gson().toJson(catchData));
        }
    }

    static {
        OPERATE_SUCCESS_TEXTS.put(Integer.valueOf(1), new int[]{R.string.unlock_car_success, R.string.lock_car_success});
        OPERATE_SUCCESS_TEXTS.put(Integer.valueOf(2), new int[]{R.string.open_window_success, R.string.close_window_success});
        OPERATE_SUCCESS_TEXTS.put(Integer.valueOf(3), new int[]{R.string.find_car_success, R.string.find_car_success});
        OPERATE_SUCCESS_TEXTS.put(Integer.valueOf(4), new int[]{R.string.open_air_success, R.string.close_air_success});
        OPERATE_SUCCESS_TEXTS.put(Integer.valueOf(5), new int[]{R.string.open_trunk_success, R.string.close_trunk_success});
        OPERATE_SUCCESS_TEXTS.put(Integer.valueOf(6), new int[]{R.string.open_air_success, R.string.close_air_success});
        OPERATE_SUCCESS_TEXTS.put(Integer.valueOf(7), new int[]{R.string.open_air_success, R.string.close_air_success});
        OPERATE_FAIL_TEXTS.put(Integer.valueOf(1), new int[]{R.string.unlock_car_fail, R.string.lock_car_fail});
        OPERATE_FAIL_TEXTS.put(Integer.valueOf(2), new int[]{R.string.open_window_fail, R.string.close_window_fail});
        OPERATE_FAIL_TEXTS.put(Integer.valueOf(3), new int[]{R.string.find_car_fail, R.string.find_car_fail});
        OPERATE_FAIL_TEXTS.put(Integer.valueOf(4), new int[]{R.string.open_air_fail, R.string.close_air_fail});
        OPERATE_FAIL_TEXTS.put(Integer.valueOf(5), new int[]{R.string.open_trunk_fail, R.string.close_trunk_fail});
        OPERATE_FAIL_TEXTS.put(Integer.valueOf(6), new int[]{R.string.open_air_fail, R.string.close_air_fail});
        OPERATE_FAIL_TEXTS.put(Integer.valueOf(7), new int[]{R.string.open_air_fail, R.string.close_air_fail});
        OPERATE_TITLE_TEXTS.put(Integer.valueOf(1), Integer.valueOf(R.string.ble_carctr_door));
        OPERATE_TITLE_TEXTS.put(Integer.valueOf(2), Integer.valueOf(R.string.ble_carctr_window));
        OPERATE_TITLE_TEXTS.put(Integer.valueOf(3), Integer.valueOf(R.string.ble_carctr_search));
        OPERATE_TITLE_TEXTS.put(Integer.valueOf(4), Integer.valueOf(R.string.carctr_air_conditioning));
        OPERATE_TITLE_TEXTS.put(Integer.valueOf(5), Integer.valueOf(R.string.ble_carctr_trunk));
        OPERATE_TITLE_TEXTS.put(Integer.valueOf(6), Integer.valueOf(R.string.carctr_air_warm));
        OPERATE_TITLE_TEXTS.put(Integer.valueOf(7), Integer.valueOf(R.string.carctr_air_cool));
        OPERATE_ICONS.put(Integer.valueOf(1), new int[]{R.drawable.ic_carctr_lock, R.drawable.ic_carctr_unlock});
        OPERATE_ICONS.put(Integer.valueOf(2), new int[]{R.drawable.ic_carctr_window_colsed, R.drawable.ic_carctr_window_open});
        OPERATE_ICONS.put(Integer.valueOf(3), new int[]{R.drawable.ic_carctr_search, R.drawable.ic_carctr_search});
        OPERATE_ICONS.put(Integer.valueOf(4), new int[]{R.drawable.ic_carctr_air_conditioning, R.drawable.ic_carctr_air_conditioning});
        OPERATE_ICONS.put(Integer.valueOf(5), new int[]{R.drawable.ic_carctr_trunk_closed, R.drawable.ic_carctr_trunk_open});
        OPERATE_ICONS.put(Integer.valueOf(6), new int[]{R.drawable.ic_carctr_air_warm, R.drawable.ic_carctr_air_warm});
        OPERATE_ICONS.put(Integer.valueOf(7), new int[]{R.drawable.ic_carctr_air_cool, R.drawable.ic_carctr_air_cool});
    }
}
