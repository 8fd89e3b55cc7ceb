package com.huawei.wallet.transportationcard.function.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences util
 */
public final class TransportPreferences {
    public static final String TAG = "TransportPreferences";

    public static final String SP_NAME = "transport_sp";

    public static final String KEY_CURRENT_ID = "current_id";

    public static final String KEY_SWIPE_REPORT_HCI = "swipeReportHci";

    public static final String KEY_NEED_REFRESH_BALANCE = "cardpackage_need_refrash_balance";

    public static final String KEY_RED_POINT_CLICK_TIME = "hwpayment_red_point_click_time";

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance never sees a
     * half-built instance.
     */
    public volatile static TransportPreferences mInstance;

    public static final byte[] LOCK = new byte[0];

    public SharedPreferences mPreferences = null;

    public Context mContext;

    public TransportPreferences(Context context) {
        mContext = context;
        mPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * get service
     *
     * @param context context
     * @return TransportPreferences
     */
    public static TransportPreferences getInstance(Context context) {
        // Double-checked locking. The context is used only by the first call; later calls ignore
        // their argument.
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    // Holding the application context keeps the singleton from pinning an
                    // Activity.
                    mInstance = new TransportPreferences(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public boolean clear() {
        // Removes every key in the file, including ones written by other callers of this
        // singleton.
        return mPreferences.edit().clear().commit();
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    /**
     * getAll
     *
     * @return Map<String, ?>
     */
    public Map<String, ?> getAll() {
        return mPreferences.getAll();
    }

    /**
     * get
     *
     * @param key          String
     * @param defaultValue boolean
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // A value stored under the key with another type yields defaultValue, logged. The other
        // getters do not catch this.
        boolean result = defaultValue;
        try {
            result = mPreferences.getBoolean(key, defaultValue);
        } catch (ClassCastException exception) {
            LogC.errorWithFlagRaw(TAG, "occur ClassCastException", false);
        }
        return result;
    }

    /**
     * get float
     *
     * @param key          String
     * @param defaultValue float
     * @return float
     */
    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    /**
     * get int
     *
     * @param key          String
     * @param defaultValue int
     * @return int
     */
    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    /**
     * get long
     *
     * @param key          String
     * @param defaultValue Long
     * @return Long
     */
    public Long getLong(String key, Long defaultValue) {
        // defaultValue is unboxed, so it must be non-null.
        return mPreferences.getLong(key, defaultValue);
    }

    /**
     * 获取String
     *
     * @param key          String
     * @param defaultValue String
     * @return String
     */
    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /**
     * put boolean
     *
     * @param key   String
     * @param value boolean
     * @return boolean
     */
    public boolean putBoolean(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * put float
     *
     * @param key   String
     * @param value float
     * @return boolean
     */
    public boolean putFloat(String key, float value) {
        return mPreferences.edit().putFloat(key, value).commit();
    }

    /**
     * put int
     *
     * @param key   String
     * @param value int
     * @return boolean
     */
    public boolean putInt(String key, int value) {
        return mPreferences.edit().putInt(key, value).commit();
    }

    /**
     * put long
     *
     * @param key   String
     * @param value long
     * @return boolean
     */
    public boolean putLong(String key, Long value) {
        // value is unboxed, so it must be non-null.
        return mPreferences.edit().putLong(key, value).commit();
    }

    /**
     * put string
     *
     * @param key   String
     * @param value String
     * @return boolean
     */
    public boolean putString(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    /**
     * remove
     *
     * @param key String
     * @return boolean
     */
    public boolean remove(String key) {
        return mPreferences.edit().remove(key).commit();
    }

    /**
     * A null map returns false and writes nothing. Only String, Integer, Long and Boolean values
     * are written. Other types and null values are skipped without notice. All written entries
     * land in one commit.
     */
    public boolean putAll(HashMap<String, Object> hashMap) {
        if (hashMap == null) {
            return false;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            Object obj = entry.getValue();
            if (obj instanceof String) {
                editor.putString(entry.getKey(), (String) obj);
            } else if (obj instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) obj);
            } else if (obj instanceof Long) {
                editor.putLong(entry.getKey(), (Long) obj);
            } else if (obj instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) obj);
            }
        }
        return editor.commit();
    }

    public boolean putBoolean10(String key, boolean value) {
        return putBoolean(key, value);
    }
}
