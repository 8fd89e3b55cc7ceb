// Stand-in for the mobile-services SDK's measurement reporting. Measurements are not reported
// here: each event is logged through android.util.Log only.
package com.huawei.hms.commonkit.measurement;

import android.util.Log;

import java.util.LinkedHashMap;

public final class Measurement {
    private static final String TAG = "Measurement";

    private Measurement() {
    }

    public static void onEvent(int kitId, String eventId, LinkedHashMap<String, String> map) {
        Log.d(TAG, "event " + kitId + "/" + eventId + " not reported");
    }

    public static void onReport(int strategy) {
        Log.d(TAG, "report " + strategy + " skipped");
    }

    public static void onStreamEvent(int rate, String path, LinkedHashMap<String, String> eventInfo) {
        Log.d(TAG, "stream event " + path + " not reported");
    }
}
