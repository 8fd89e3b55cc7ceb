/*
 * Instance wrapper with no state of its own that forwards event, report and stream-event calls
 * unchanged to the static Measurement methods.
 */
package com.huawei.hms.trace;

import com.huawei.hms.commonkit.measurement.Measurement;

import java.util.LinkedHashMap;

public class MeasurementClient {
    public void onEvent(int kitId, String eventId, LinkedHashMap<String, String> map) {
        Measurement.onEvent(kitId, eventId, map);
    }

    public void onReport(int strategy) {
        Measurement.onReport(strategy);
    }

    public void onStreamEvent(int rate, String path, LinkedHashMap<String, String> eventInfo) {
        Measurement.onStreamEvent(rate, path, eventInfo);
    }
}
