/*
 * Static entry point for analytics reporting. Each call fetches the shared AnalyticsCore from
 * AnalyticsManager on first use and forwards to it. cacheData, reportData and flush do nothing
 * unless the core exists and ConfigManager reports it enabled; initialize only needs the core to
 * exist.
 */
package com.huawei.hms.hatool;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 数据上报入口
 */
public abstract class HiAnalytics2 {
    private static AnalyticsCore instance;

    /**
     * Synchronized so that concurrent first calls agree on one cached core. A null result is not
     * kept, so the next call asks AnalyticsManager again.
     */
    private static synchronized AnalyticsCore getInstance() {
        if (instance == null) {
            instance = AnalyticsManager.getInstance().getAnalyticsCore();
        }

        return instance;
    }

    /**
     * 缓存数据，仅支持类型0和1
     *
     * @param type 数据类型
     * @param content 数据内容
     * @param linkedHashMap 参数
     */
    public static void cacheData(int type, String content, LinkedHashMap<String, String> linkedHashMap) {
        if (getInstance() != null && ConfigManager.getInstance().isEnabled()) {
            // Any other type is dropped with a debug log; for example, type 2 is logged and not
            // forwarded.
            if (type == 1 || type == 0) {
                instance.cacheData(type, content, linkedHashMap);
            } else {
                Logger2.d("hmsSdk", "Data type no longer collects range.type: " + type);
            }
        }
    }

    /**
     * 上报数据，仅支持类型0和1
     *
     * @param type 数据类型
     * @param content 数据内容
     * @param linkedHashMap 参数
     */
    public static void reportData(int type, String content, LinkedHashMap<String, String> linkedHashMap) {
        // Same gate and type filter as cacheData, but it forwards to the core's reportData.
        if (getInstance() != null && ConfigManager.getInstance().isEnabled()) {
            if (type == 1 || type == 0) {
                instance.reportData(type, content, linkedHashMap);
            } else {
                Logger2.d("hmsSdk", "Data type no longer collects range.type: " + type);
            }
        }
    }

    /**
     * 判断当前hianalytics是否启用
     *
     * @return 是否启用状态
     */
    public static boolean isEnabled() {
        // Unlike the other methods, this asks AnalyticsManager directly rather than ConfigManager.
        return AnalyticsManager.getInstance().isEnabled();
    }

    @Deprecated
    public static void initialize(Context context, String name, String value) {
        if (getInstance() != null) {
            instance.initialize(context, name, value);
        }
    }


    /**
     * 刷新数据
     */
    public static void flush() {
        if (getInstance() != null && ConfigManager.getInstance().isEnabled()) {
            instance.flush(-1);
        }
    }
}
