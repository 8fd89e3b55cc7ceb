package com.huawei.wisevideo.util.hianalytics;

import java.util.LinkedHashMap;

/**
 * The fields of one analytics event, kept in the order they were put.
 */
public class HiAnalyticsData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HiAnalyticsData put(String key, String value) {
        data.put(key, value);
        return this;
    }

    public HiAnalyticsData put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public HiAnalyticsData put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public LinkedHashMap<String, String> get() {
        return data;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
