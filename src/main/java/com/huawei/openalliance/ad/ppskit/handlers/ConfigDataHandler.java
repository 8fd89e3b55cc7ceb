package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import java.util.List;
import java.util.Map;

/**
 * Keeps the config items and extras the ad server sends for each caller package, with the ids
 * the caller blocks, and tells whether a cached content is filtered out.
 */
public final class ConfigDataHandler {
    private static final String PREFS = "pps_config_data";

    private static ConfigDataHandler instance;

    private final SharedPreferences prefs;

    private ConfigDataHandler(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigDataHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigDataHandler(context);
        }
        return instance;
    }

    public void saveConfigItems(String pkgName, Map<String, String> items, List<String> blockedIds) {
        prefs.edit()
                .putString(pkgName + "_configItems", items == null ? null : JsonUtils2.toJson(items))
                .putString(pkgName + "_blockedIds", blockedIds == null ? null : JsonUtils2.toJson(blockedIds))
                .apply();
    }

    public void saveConfigExtras(String pkgName, String extras) {
        prefs.edit().putString(pkgName + "_configExtras", extras).apply();
    }

    /** Whether the content is one the filter names (with any count) for the slot's request. */
    public boolean isFiltered(String slotId, String contentId, Map<String, Integer> filterMap) {
        return contentId != null && filterMap != null && filterMap.containsKey(contentId);
    }
}
