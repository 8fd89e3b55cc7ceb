// Stand-in for the system's HiEvent: an event for the system's event log, an id with values.
package com.huawei.android.app;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class HiEvent {
    final int id;
    final Map<String, Object> values = new LinkedHashMap<>();

    public HiEvent(int id) {
        this.id = id;
    }

    /** Adds the app's package and version. */
    public HiEvent putAppInfo(Context context) {
        if (context != null) {
            values.put("package", context.getPackageName());
        }
        return this;
    }
}
