/*
 * Keeps one process-wide wrapper around a private preferences file so integer settings can be read
 * and written through a shared instance. getInstance creates it lazily with double-checked locking
 * on a static lock, so only the first caller's context is used and later contexts are ignored.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class DoubleClickPowerBtnPreferences {
    public static final String KEY_SUPPORT = "support";
    private static final byte[] lock = new byte[0];
    private static volatile DoubleClickPowerBtnPreferences instance;
    /**
     * Stays null when the first getInstance call passed a null context; putInt and getInt
     * dereference it, so a non-null first context is a precondition.
     */
    private SharedPreferences preferences = null;

    private DoubleClickPowerBtnPreferences(Context context) {
        if (context != null) {
            this.preferences = context.getApplicationContext().getSharedPreferences("wallet_dcpb", Context.MODE_PRIVATE);
        }
    }

    public static DoubleClickPowerBtnPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DoubleClickPowerBtnPreferences(context);
                }
            }
        }
        return instance;
    }

    public synchronized boolean putInt(String key, int value) {
        // commit writes synchronously and returns whether the write reached storage.
        return this.preferences.edit().putInt(key, value).commit();
    }

    public synchronized int getInt(String key, int dftval) {
        return this.preferences.getInt(key, dftval);
    }
}
