package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.IdListStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audience ids the ad service answered, and when they were last asked for, kept in
 * preferences.
 */
public final class AudIdStoreProvider implements IdListStore {
    private static final String SP_NAME = "pps_aud_id";
    private static final String KEY_IDS = "aud_ids";
    private static final String KEY_TIME = "query_time";
    private static final String SEPARATOR = ",";

    private static volatile AudIdStoreProvider instance;

    private final SharedPreferences prefs;

    private AudIdStoreProvider(Context context) {
        prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static AudIdStoreProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AudIdStoreProvider.class) {
                if (instance == null) {
                    instance = new AudIdStoreProvider(context);
                }
            }
        }
        return instance;
    }

    /** Replaces the stored ids with the comma-separated list answered. */
    public void saveAudId(String audIds) {
        prefs.edit().putString(KEY_IDS, audIds == null ? "" : audIds).apply();
    }

    @Override
    public synchronized void addId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<String> ids = getIds();
        if (!ids.contains(id)) {
            ids.add(id);
            saveAudId(TextUtils.join(SEPARATOR, ids));
        }
    }

    @Override
    public long getCount() {
        return prefs.getLong(KEY_TIME, 0L);
    }

    @Override
    public List<String> getIds() {
        String ids = prefs.getString(KEY_IDS, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            list.addAll(Arrays.asList(ids.split(SEPARATOR)));
        }
        return list;
    }

    @Override
    public void setCount(long count) {
        prefs.edit().putLong(KEY_TIME, count).apply();
    }
}
