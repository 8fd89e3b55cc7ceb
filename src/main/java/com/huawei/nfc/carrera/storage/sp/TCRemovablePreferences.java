/*
 * Wraps a private SharedPreferences file in a lazily built singleton that obtains its Context from
 * BaseCommonContext rather than from callers. Each accessor first calls ensurePreferences, so a
 * store that could not be opened earlier is retried on the next call. When it is still
 * unavailable, getters return the caller's default and setters return false. Writes use commit, so
 * the boolean result reports whether the write was saved.
 */
package com.huawei.nfc.carrera.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.logic.down.BaseCommonContext;

public final class TCRemovablePreferences {
    public static final String FILE_NAME = "TC_Removable_Properties";

    public static final byte[] LOCK = new byte[0];

    public static volatile TCRemovablePreferences instance = null;

    public SharedPreferences preferences = null;

    public TCRemovablePreferences() {
        ensurePreferences();
    }

    /**
     * The context argument is never used; the store always comes from BaseCommonContext.
     */
    public static TCRemovablePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TCRemovablePreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the store only once; if getting it throws IllegalStateException, preferences stays
     * null and the next call tries again.
     */
    public final boolean ensurePreferences() {
        if (this.preferences != null) {
            return true;
        }
        try {
            this.preferences = BaseCommonContext.getInstance().getContext().getSharedPreferences("TC_Removable_Properties", Context.MODE_PRIVATE);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Returns false both when the store is unavailable and when commit fails to save the removal.
     */
    public boolean remove(String key) {
        if (!ensurePreferences()) {
            return false;
        }
        return this.preferences.edit().remove(key).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (!ensurePreferences()) {
            return defValue;
        }
        return this.preferences.getBoolean(key, defValue);
    }

    public boolean putBoolean(String key, boolean data) {
        if (!ensurePreferences()) {
            return false;
        }
        return this.preferences.edit().putBoolean(key, data).commit();
    }

    public int getInt(String key, int defValue) {
        if (!ensurePreferences()) {
            return defValue;
        }
        return this.preferences.getInt(key, defValue);
    }

    public boolean putInt(String key, int data) {
        if (!ensurePreferences()) {
            return false;
        }
        return this.preferences.edit().putInt(key, data).commit();
    }

    /**
     * defValue is unboxed through longValue whenever the store is available, so a null default
     * throws NullPointerException there, while an unavailable store returns that null unchanged.
     */
    public Long getLong(String key, Long defValue) {
        if (!ensurePreferences()) {
            return defValue;
        }
        return Long.valueOf(this.preferences.getLong(key, defValue.longValue()));
    }

    /**
     * data is unboxed, so a null value throws once the store is available.
     */
    public boolean putLong(String key, Long data) {
        if (!ensurePreferences()) {
            return false;
        }
        return this.preferences.edit().putLong(key, data.longValue()).commit();
    }

    public String getString(String key, String defValue) {
        if (!ensurePreferences()) {
            return defValue;
        }
        return this.preferences.getString(key, defValue);
    }

    /**
     * Only delegates to putString and returns its commit result.
     */
    public boolean putString3(String key, String data) {
        return putString(key, data);
    }

    public boolean putString(String key, String data) {
        if (!ensurePreferences()) {
            return false;
        }
        return this.preferences.edit().putString(key, data).commit();
    }
}
