/*
 * Stores pass settings in one BaseSharedPreferences store named "pass_preference", reached through
 * a lazily created process-wide instance. getInstance falls back to the PayCommonContext context
 * when given null, and creates the instance under a double-checked lock. Each getter and putter
 * passes the caller's key, value or default straight to that store. putAll and the save methods
 * are further entry points into the same put calls.
 */
package com.huawei.wallet.pass.common.storage.sp;

import android.content.Context;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PassPreferences {
    /**
     * Zero-length array used only as the monitor guarding creation of the instance.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Volatile so that a thread reading it outside the lock sees either null or a fully
     * constructed object.
     */
    public static volatile PassPreferences instance = null;
    public BaseSharedPreferences preferences = null;

    public PassPreferences(Context context) {
        this.preferences = new BaseSharedPreferences("pass_preference");
    }

    public static PassPreferences getInstance(Context context) {
        if (context == null) {
            context = PayCommonContext.getInstance().getContext();
        }
        // The first check avoids taking the lock once the instance exists. The second check, under
        // the lock, stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Once created, the instance is returned for every later call, whatever
                    // context is passed.
                    instance = new PassPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean contains(String str) {
        return this.preferences.contains(str);
    }

    public int getInt(String str, int i) {
        return this.preferences.getInt(str, i);
    }

    public long getLong(String str, long j) {
        return this.preferences.getLong(str, j);
    }

    public String getString(String str, String str2) {
        return this.preferences.getString(str, str2);
    }

    public boolean getBoolean(String str, boolean z) {
        return this.preferences.getBoolean(str, z);
    }

    public void remove(String str) {
        this.preferences.remove(str);
    }

    public void putInt(String str, int i) {
        this.preferences.putInt(str, i);
    }

    public void putLong(String str, long j) {
        this.preferences.putLong(str, j);
    }

    public void putString(String str, String str2) {
        this.preferences.putString(str, str2);
    }

    public void putBoolean(String str, boolean z) {
        this.preferences.putBoolean(str, z);
    }

    public void putAll(HashMap<String, Object> hashMap) {
        // A null map writes nothing.
        if (hashMap != null) {
            for (Map.Entry next : hashMap.entrySet()) {
                Object value = next.getValue();
                // Types are tested in order. Values of any other type, including null, are
                // silently skipped, so a Double or Float entry is never written.
                if (value instanceof String) {
                    this.preferences.putString((String) next.getKey(), (String) value);
                } else if (value instanceof Integer) {
                    this.preferences.putInt((String) next.getKey(), ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    this.preferences.putLong((String) next.getKey(), ((Long) value).longValue());
                } else if (value instanceof Boolean) {
                    this.preferences.putBoolean((String) next.getKey(), ((Boolean) value).booleanValue());
                }
            }
        }
    }

    /**
     * Same write as putInt. saveString and saveBoolean likewise match putString and putBoolean.
     */
    public void saveInt(String str, int i) {
        this.preferences.putInt(str, i);
    }

    public void saveString(String str, String str2) {
        this.preferences.putString(str, str2);
    }

    public void saveBoolean(String str, boolean z) {
        this.preferences.putBoolean(str, z);
    }
}
