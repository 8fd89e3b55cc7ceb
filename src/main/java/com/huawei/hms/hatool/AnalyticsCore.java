package com.huawei.hms.hatool;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 数据上报的实现
 */
public interface AnalyticsCore {
    void cacheData(int type, String content, LinkedHashMap<String, String> linkedHashMap);

    void reportData(int type, String content, LinkedHashMap<String, String> linkedHashMap);

    void initialize(Context context, String name, String value);

    void flush(int type);
}
