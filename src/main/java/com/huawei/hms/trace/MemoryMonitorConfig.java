/*
 * Holds the two memory-growth thresholds that MemoryMonitor reads, keyed by its _2 stage names,
 * with defaults of 20 * 1024 for activity starts and 10 * 1024 for API calls.
 * getMemoryThresholdMap fills in defaults when the map is empty and returns the shared static map
 * itself. A later parseMemoryMonitorConfig call therefore changes values already handed out.
 * Parsing reads a JSON array under the key "MemoryMonitorConfig", and any missing or unreadable
 * field falls back to its default.
 */
package com.huawei.hms.trace;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemoryMonitorConfig {
    private static final String TAG = "MemoryMonitorConfig";

    private static final String MEMORY_THRESHOLD = "MemoryMonitorConfig";

    private static final String API_CALL_THRESHOLD = "apiCallRamThreshold";

    private static final String ACTIVITY_START_THRESHOLD = "activityStartRamThreshold";

    private static final int DEFAULT_ACTIVITY_START_THRESHOLD = 20 * 1024;

    private static final int DEFAULT_API_CALL_THRESHOLD = 10 * 1024;

    private static HashMap<String, Integer> thresholdMap = new HashMap<>();

    /**
     * Returns defaultValue when obj is null, the key is absent, or getInt throws, for example on a
     * non-numeric string.
     */
    private static int getIntValue(JSONObject obj, String key, int defaultValue) {
        if (obj == null) {
            Logger.e(TAG, "getIntValue object is null");
            return defaultValue;
        }
        if (obj.has(key)) {
            try {
                return obj.getInt(key);
            } catch (Exception e) {
                Logger.e(TAG, "getIntValue Exception:", e.getMessage());
            }
        } else {
            Logger.w(TAG, "can not find " + key);
        }
        return defaultValue;
    }

    public static HashMap<String, Integer> getMemoryThresholdMap() {
        // Defaults are filled only into an empty map, so values stored by an earlier parse are
        // kept.
        if (thresholdMap.isEmpty()) {
            thresholdMap.put("mem_kit_act_2", DEFAULT_ACTIVITY_START_THRESHOLD);
            thresholdMap.put("mem_kit_api_2", DEFAULT_API_CALL_THRESHOLD);
        }
        return thresholdMap;
    }

    // parse config
    public static void parseMemoryMonitorConfig(String jsonString) {
        // Invalid JSON, or a non-array value under the key, is caught and logged, leaving the map
        // unchanged.
        try {
            JSONObject obj = new JSONObject(jsonString);
            if (obj.has(MEMORY_THRESHOLD)) {
                JSONArray array = obj.getJSONArray(MEMORY_THRESHOLD);
                parserMemoryThreshold(array);
            }
        } catch (Exception ex) {
            Logger.w(TAG, "failed to parse parseMemoryMonitorConfig. Exception:", ex.getMessage());
        }
    }

    private static void parserMemoryThreshold(JSONArray array) {
        // Each element writes both keys, so the last readable element wins, and a field missing
        // from it resets that threshold to its default; [{"apiCallRamThreshold":5000}] gives api
        // 5000 and activity 20480.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object;
            try {
                object = array.getJSONObject(i);
                int activityStartValue = getIntValue(object, ACTIVITY_START_THRESHOLD, DEFAULT_ACTIVITY_START_THRESHOLD);
                int apiCallValue = getIntValue(object, API_CALL_THRESHOLD, DEFAULT_API_CALL_THRESHOLD);
                thresholdMap.put("mem_kit_act_2", activityStartValue);
                thresholdMap.put("mem_kit_api_2", apiCallValue);
            } catch (Exception e) {
                Logger.w(TAG, "parserMemoryThreshold Exception:", e.getMessage());
            }

        }
    }

}
