/*
 * Singleton wrapper around the private SharedPreferences file "dcep_sp", opened from the app-wide
 * context when the instance is first created. Every write uses its own editor and commit(), so it
 * is written synchronously and the boolean reports whether the write reached storage; reads return
 * the supplied default when the key is absent.
 */
package com.huawei.wallet.dcep.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Map;

public final class DcepSpUtil
{
    public static final String KEY_LAST_QUERY_CONTROL_TIME = "dcep_last_query_control_time";
    public static final String KEY_SUPPORT_POWEROFF = "dcep_is_support_poweroff";
    public static final byte[] LOCK;
    public static final String SP_NAME = "dcep_sp";
    public static final String TAG = "DcepSpUtil";
    /**
     * Volatile for the double-checked locking in getInstance, so a thread that sees a non-null
     * instance also sees its prefs field set.
     */
    public static volatile DcepSpUtil instance;
    /**
     * Bound once at construction; BaseCommonContext must already hold a context before the first
     * getInstance call.
     */
    public SharedPreferences prefs = BaseCommonContext.getContext().getSharedPreferences("dcep_sp", Context.MODE_PRIVATE);

    static {
        LOCK = new byte[0];
    }

    public static DcepSpUtil getInstance() {
        if (DcepSpUtil.instance == null) {
            synchronized (DcepSpUtil.LOCK) {
                if (DcepSpUtil.instance == null) {
                    DcepSpUtil.instance = new DcepSpUtil();
                }
            }
        }
        return DcepSpUtil.instance;
    }

    public boolean clearAll() {
        // Removes every key in dcep_sp, not only the keys named by the constants above.
        return this.prefs.edit().clear().commit();
    }

    public boolean contains(final String s) {
        return this.prefs.contains(s);
    }

    public Map<String, ?> getAll() {
        return this.prefs.getAll();
    }

    public boolean getBoolean(final String s, final boolean b) {
        return this.prefs.getBoolean(s, b);
    }

    public int getInt(final String s, final int n) {
        return this.prefs.getInt(s, n);
    }

    public long getLong(final String s, final long n) {
        return this.prefs.getLong(s, n);
    }

    public String getString(final String s, final String s2) {
        return this.prefs.getString(s, s2);
    }

    /**
     * Each put opens a separate editor, so several puts are several disk commits and are not
     * applied together atomically.
     */
    public boolean putBoolean(final String s, final boolean b) {
        return this.prefs.edit().putBoolean(s, b).commit();
    }

    public boolean putInt(final String s, final int n) {
        return this.prefs.edit().putInt(s, n).commit();
    }

    public boolean putLong(final String s, final long n) {
        return this.prefs.edit().putLong(s, n).commit();
    }

    public boolean putString(final String s, final String s2) {
        return this.prefs.edit().putString(s, s2).commit();
    }

    public boolean remove(final String s) {
        return this.prefs.edit().remove(s).commit();
    }
}
