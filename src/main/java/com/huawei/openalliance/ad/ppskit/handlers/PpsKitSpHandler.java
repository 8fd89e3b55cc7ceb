/*
 * Stores two timestamps, the last OAID send time and the last account info query time, in the
 * multi-process shared preferences file "ppskit_data" behind one process-wide instance. Each
 * getter and setter takes the instance lock and fetches the preferences again. A getter returns 0
 * when its key was never written.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;

public class PpsKitSpHandler {
    private static final String SP_NAME = "ppskit_data";

    private static final String KEY_OAID_LAST_SEND_TIME = "oaid_key_last_send_time";

    private static final String KEY_ACCOUNT_INFO_LAST_QUERY_TIME = "account_info_last_query_time";

    private static final String TAG = "PpsKitSpHandler";

    private static volatile PpsKitSpHandler INSTANCE = null;

    private static final byte[] staticLock = new byte[0];

    private final Context context;

    private final byte[] lock = new byte[0];

    /**
     * Fetched on every access rather than cached, with MODE_MULTI_PROCESS, so the file can be
     * rechecked for changes made by another process.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Double-checked locking on the volatile field builds the instance once; only the first
     * caller's context is kept, and contexts passed in later calls are ignored.
     */
    public static PpsKitSpHandler getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (staticLock) {
                if (INSTANCE == null) {
                    INSTANCE = new PpsKitSpHandler(context);
                }
            }
        }
        return INSTANCE;
    }

    private PpsKitSpHandler(Context context) {
        this.context = ContextUtils.resolveContext(context);
    }

    public long getOaidLastSendTime() {
        synchronized (lock) {
            return getPrefs().getLong(KEY_OAID_LAST_SEND_TIME, 0L);
        }
    }

    /**
     * update the last time the oaid was sent.
     */
    public void setOaidLastSendTime(long time) {
        synchronized (lock) {
            // apply() updates memory at once and writes to disk in the background, so a read right
            // after this sees the new time.
            getPrefs().edit().putLong(KEY_OAID_LAST_SEND_TIME, time).apply();
        }
    }

    public long getAccountInfoLastQueryTime() {
        synchronized (lock) {
            return getPrefs().getLong(KEY_ACCOUNT_INFO_LAST_QUERY_TIME, 0L);
        }
    }

    /**
     * update the last query time of account info.
     */
    public void setAccountInfoLastQueryTime(long time) {
        synchronized (lock) {
            getPrefs().edit().putLong(KEY_ACCOUNT_INFO_LAST_QUERY_TIME, time).apply();
        }
    }
}
