// Stand-in for the system's HiEventEx: an event for the system's event log, an id with values.
package com.huawei.android.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class HiEventEx {
    final int id;
    final Map<String, Object> values = new LinkedHashMap<>();

    public HiEventEx(int id) {
        this.id = id;
    }

    public HiEventEx putString(String key, String value) {
        values.put(key, value);
        return this;
    }

    public HiEventEx putInt(String key, int value) {
        values.put(key, value);
        return this;
    }
}
