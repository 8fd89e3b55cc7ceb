/*
 * Holds the fixed tables for BLE car control: each command code maps to a success string and a
 * failure string, and each control key (Lock, Window, Search, Trunk) maps to a name string, a set
 * of icons and a reply timeout. The static block fills every map once when the class loads. The
 * static getters read the maps with fallbacks instead of null, so an unknown code or key yields 0,
 * an empty icon array or the long timeout.
 */
package com.huawei.wallet.passcommon.business.bluetooth.constants;

import com.huawei.wallet.passcommon.R;

import java.util.HashMap;
import java.util.Map;

public class BleCarCtrConstants {
    public static final String FIND_CAR_CODE = "0A";
    public static final int DEFAULT_LONG_TIMEOUT_MS = 15000;
    public static final int DEFAULT_SHORT_TIMEOUT_MS = 4000;
    /**
     * Keyed by control key: Lock holds lock then unlock, Window and Trunk hold closed then open,
     * and Search holds a single drawable.
     */
    public static final Map<String, int[]> ICON_RES_IDS;
    public static final int LONG_TIMEOUT_MS = 15000;
    public static final String LOCK_CODE = "02";
    public static final String LOCK_KEY = "Lock";
    public static final Map<String, Integer> NAME_STRING_RES;
    public static final String OPEN_WINDOW_CODE = "EA";
    public static final String CLOSE_WINDOW_CODE = "E0";
    public static final String OPEN_TRUNK_CODE = "05";
    public static final String CLOSE_TRUNK_CODE = "06";
    public static final String SEARCH_KEY = "Search";
    public static final int SHORT_TIMEOUT_MS = 4000;
    public static final int STATUS_LOCKED = 1;
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_UNLOCKED = 2;
    public static final int DEFAULT_INDEX = 0;
    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    /**
     * Initialized here rather than in the static block; Java runs static initializers in text
     * order, so this map already exists when the block below puts into it.
     */
    public static final Map<String, Integer> TIMEOUT_MS = new HashMap();
    public static final String TRUNK_KEY = "Trunk";
    public static final String UNLOCK_CODE = "01";
    public static final Map<String, Integer> FAILURE_STRING_RES;
    public static final Map<String, Integer> SUCCESS_STRING_RES;
    public static final String WINDOW_KEY = "Window";

    static {
        SUCCESS_STRING_RES = new HashMap();
        FAILURE_STRING_RES = new HashMap();
        NAME_STRING_RES = new HashMap();
        ICON_RES_IDS = new HashMap();
        // The string literals below carry the same values as the named code constants (for example
        // "06" equals CLOSE_TRUNK_CODE), so each code gets exactly one success entry and one
        // failure entry.
        SUCCESS_STRING_RES.put(UNLOCK_CODE, Integer.valueOf(R.string.unlock_car_success));
        SUCCESS_STRING_RES.put(LOCK_CODE, Integer.valueOf(R.string.lock_car_success));
        SUCCESS_STRING_RES.put("06", Integer.valueOf(R.string.close_trunk_success));
        SUCCESS_STRING_RES.put("05", Integer.valueOf(R.string.open_trunk_success));
        SUCCESS_STRING_RES.put("E0", Integer.valueOf(R.string.close_window_success));
        SUCCESS_STRING_RES.put("EA", Integer.valueOf(R.string.open_window_success));
        SUCCESS_STRING_RES.put(FIND_CAR_CODE, Integer.valueOf(R.string.find_car_success));
        FAILURE_STRING_RES.put(UNLOCK_CODE, Integer.valueOf(R.string.unlock_car_fail));
        FAILURE_STRING_RES.put(LOCK_CODE, Integer.valueOf(R.string.lock_car_fail));
        FAILURE_STRING_RES.put("06", Integer.valueOf(R.string.close_trunk_fail));
        FAILURE_STRING_RES.put("05", Integer.valueOf(R.string.open_trunk_fail));
        FAILURE_STRING_RES.put("E0", Integer.valueOf(R.string.close_window_fail));
        FAILURE_STRING_RES.put("EA", Integer.valueOf(R.string.open_window_fail));
        FAILURE_STRING_RES.put(FIND_CAR_CODE, Integer.valueOf(R.string.find_car_fail));
        NAME_STRING_RES.put(LOCK_KEY, Integer.valueOf(R.string.ble_carctr_door));
        NAME_STRING_RES.put(WINDOW_KEY, Integer.valueOf(R.string.ble_carctr_window));
        NAME_STRING_RES.put(SEARCH_KEY, Integer.valueOf(R.string.ble_carctr_search));
        NAME_STRING_RES.put(TRUNK_KEY, Integer.valueOf(R.string.ble_carctr_trunk));
        ICON_RES_IDS.put(LOCK_KEY, new int[]{R.drawable.ic_carctr_lock, R.drawable.ic_carctr_unlock});
        ICON_RES_IDS.put(WINDOW_KEY, new int[]{R.drawable.ic_carctr_window_colsed, R.drawable.ic_carctr_window_open});
        ICON_RES_IDS.put(SEARCH_KEY, new int[]{R.drawable.ic_carctr_search});
        ICON_RES_IDS.put(TRUNK_KEY, new int[]{R.drawable.ic_carctr_trunk_closed, R.drawable.ic_carctr_trunk_open});
        // Lock and Search get the 4000 ms short timeout, and Window and Trunk get the 15000 ms
        // long one.
        TIMEOUT_MS.put(LOCK_KEY, Integer.valueOf(SHORT_TIMEOUT_MS));
        TIMEOUT_MS.put(WINDOW_KEY, Integer.valueOf(LONG_TIMEOUT_MS));
        TIMEOUT_MS.put(SEARCH_KEY, Integer.valueOf(SHORT_TIMEOUT_MS));
        TIMEOUT_MS.put(TRUNK_KEY, Integer.valueOf(LONG_TIMEOUT_MS));
    }

    /**
     * Returns 0 when the code has no entry; 0 is never a valid Android resource id, so callers can
     * test for it before resolving the string.
     */
    public static int getFailureStringRes(String str) {
        return FAILURE_STRING_RES.getOrDefault(str, Integer.valueOf(0)).intValue();
    }

    public static int getNameStringRes(String str) {
        return NAME_STRING_RES.getOrDefault(str, Integer.valueOf(0)).intValue();
    }

    public static int getSuccessStringRes(String str) {
        return SUCCESS_STRING_RES.getOrDefault(str, Integer.valueOf(0)).intValue();
    }

    /**
     * An unknown key gives a new empty array, so callers must check its length before reading
     * index 0. A known key gives the array held in the map itself, which callers should only read.
     */
    public static int[] getIconResIds(String str) {
        return ICON_RES_IDS.getOrDefault(str, new int[0]);
    }

    /**
     * Falls back to the long timeout, so getTimeout("Lock") gives 4000 but getTimeout("Horn")
     * gives 15000.
     */
    public static int getTimeout(String str) {
        return TIMEOUT_MS.getOrDefault(str, Integer.valueOf(LONG_TIMEOUT_MS)).intValue();
    }
}
