package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The kit's device-side store: the cached Android id, the user ids and id list, and the child
 * protection flags (TFUA, COPPA) of the account.
 */
public final class PrefStore {
    private static final String PREFS = "pps_device_store";

    private static PrefStore instance;

    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefStore(context);
        }
        return instance;
    }

    public String getCachedAndroidId() {
        return prefs.getString("android_id", null);
    }

    public void setCachedAndroidId(String androidId) {
        prefs.edit().putString("android_id", androidId).apply();
    }

    /** The stored user ids by kind; an empty map where none are stored. */
    public Map<String, String> getUserIdMap() {
        Map<String, String> map = JsonUtils.toObject(prefs.getString("user_id_map", null), Map.class,
                String.class, String.class);
        return map == null ? new HashMap<>() : map;
    }

    public void saveUserIdMap(Map<String, String> userIds) {
        prefs.edit().putString("user_id_map", JsonUtils2.toJson(userIds)).apply();
    }

    public void saveIdList(List<?> ids) {
        prefs.edit().putString("id_list", JsonUtils2.toJson(ids)).apply();
    }

    public void saveTfua(boolean tfua) {
        prefs.edit().putBoolean("tfua", tfua).apply();
    }

    public void saveCoppa(boolean coppa) {
        prefs.edit().putBoolean("coppa", coppa).apply();
    }
}
