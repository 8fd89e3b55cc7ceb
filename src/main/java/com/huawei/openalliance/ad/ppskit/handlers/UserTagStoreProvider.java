package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.ppskit.UserTagTimestampStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user tag the ad service answered, with the times and states kept per key, in preferences.
 */
public final class UserTagStoreProvider implements UserTagTimestampStore {
    private static final String SP_NAME = "pps_user_tag";
    private static final String KEY_TAG = "user_tag";
    private static final String KEY_TIME = "query_time";
    private static final String TIME_PREFIX = "time_";
    private static final String STATUS_PREFIX = "status_";
    private static final String VALUE_PREFIX = "value_";
    private static final String EXPIRY_PREFIX = "expiry_";

    private static volatile UserTagStoreProvider instance;

    private final SharedPreferences prefs;

    private UserTagStoreProvider(Context context) {
        prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static UserTagStoreProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (UserTagStoreProvider.class) {
                if (instance == null) {
                    instance = new UserTagStoreProvider(context);
                }
            }
        }
        return instance;
    }

    public void saveUserTag(String userTag) {
        prefs.edit().putString(KEY_TAG, userTag).apply();
    }

    public String getUserTag() {
        return prefs.getString(KEY_TAG, null);
    }

    @Override
    public long getTimestamp() {
        return prefs.getLong(KEY_TIME, 0L);
    }

    @Override
    public void setTimestamp(long timestamp) {
        prefs.edit().putLong(KEY_TIME, timestamp).apply();
    }

    @Override
    public void setTimestamp(String slotId, long timestamp) {
        prefs.edit().putLong(TIME_PREFIX + slotId, timestamp).apply();
    }

    @Override
    public long getTimestamp(String key) {
        return prefs.getLong(TIME_PREFIX + key, 0L);
    }

    @Override
    public void setStatus(String slotId, int status) {
        prefs.edit().putInt(STATUS_PREFIX + slotId, status).apply();
    }

    @Override
    public int getStatus(String slotId) {
        return prefs.getInt(STATUS_PREFIX + slotId, 0);
    }

    @Override
    public void setValue(String key, String value) {
        prefs.edit().putString(VALUE_PREFIX + key, value).apply();
    }

    @Override
    public void setTimestamps(List<String> keys, long expireAt) {
        if (keys == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.putLong(EXPIRY_PREFIX + key, expireAt);
        }
        editor.apply();
    }

    @Override
    public long getExpiry(String key) {
        return prefs.getLong(EXPIRY_PREFIX + key, 0L);
    }

    @Override
    public String getValue(String key) {
        return prefs.getString(VALUE_PREFIX + key, null);
    }

    @Override
    public Map<String, String> getAll() {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(VALUE_PREFIX) && entry.getValue() instanceof String) {
                values.put(entry.getKey().substring(VALUE_PREFIX.length()), (String) entry.getValue());
            }
        }
        return values;
    }

    @Override
    public void clearTimestamp(String key) {
        prefs.edit().remove(TIME_PREFIX + key).remove(EXPIRY_PREFIX + key).apply();
    }
}
