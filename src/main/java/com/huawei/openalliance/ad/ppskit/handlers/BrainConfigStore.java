/*
 * Process-wide singleton that reads a fixed set of values from the hiad_brain_config shared
 * preferences file and writes one of them back. The file is opened on the storage context with
 * MODE_MULTI_PROCESS. Each read and the single write hold prefLock, so access from threads in this
 * process is serialized. The first getInstance call fixes the context that all later callers
 * share.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.ppskit.ConfigStore;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;

public class BrainConfigStore implements ConfigStore {
    /**
     * Zero-length arrays used only as monitors: instanceLock guards creation of the singleton, and
     * prefLock serializes every preference access.
     */
    private static final byte[] instanceLock = new byte[0];
    private static final byte[] prefLock = new byte[0];
    private static ConfigStore instance;
    private Context context;

    private BrainConfigStore(Context context) {
        this.context = ContextUtils.getStorageContext(context);
    }

    /**
     * Creates the instance lazily under instanceLock. Once it exists, later calls ignore their
     * context argument and return the first instance.
     */
    private static ConfigStore createInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new BrainConfigStore(context);
            }
            return instance;
        }
    }

    public static ConfigStore getInstance(Context context) {
        return createInstance(context);
    }

    @Override
    public boolean isEnabled() {
        synchronized (prefLock) {
            // Returns false when the groupIdInPermitList key has never been written.
            return getPrefs().getBoolean(KEY_GROUP_ID_IN_PERMIT_LIST, false);
        }
    }

    @Override
    public int getType() {
        synchronized (prefLock) {
            // Returns -1 when the key is absent, so an unset value stays distinct from a stored 0.
            return getPrefs().getInt(KEY_VER_CODE, -1);
        }
    }

    @Override
    public int getStatus() {
        synchronized (prefLock) {
            return getPrefs().getInt(KEY_PRIVACY_NOTIFY_TIMES, 0);
        }
    }

    @Override
    public String getValue() {
        synchronized (prefLock) {
            return getPrefs().getString(KEY_GROUP_ID, "");
        }
    }

    @Override
    public long getTimestamp() {
        synchronized (prefLock) {
            return getPrefs().getLong(KEY_LAST_DELETE_TIME, 0);
        }
    }

    @Override
    public void setTimestamp(long timestamp) {
        synchronized (prefLock) {
            // commit writes synchronously and blocks until the write finishes, and its boolean
            // result is discarded; holding prefLock keeps readers in this process from running
            // during the write.
            getPrefs().edit().putLong(KEY_LAST_DELETE_TIME, timestamp).commit();
        }
    }

    // Preferences are shared across processes
    private SharedPreferences getPrefs() {
        return context
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    private static final String SP_NAME = "hiad_brain_config";
    private static final String KEY_GROUP_ID_IN_PERMIT_LIST = "groupIdInPermitList";
    private static final String KEY_PRIVACY_NOTIFY_TIMES = "privacy_notify_times";
    private static final String KEY_VER_CODE = "pps_ads_brain_kit_ver_code";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_LAST_DELETE_TIME = "last_delete_time";
}
