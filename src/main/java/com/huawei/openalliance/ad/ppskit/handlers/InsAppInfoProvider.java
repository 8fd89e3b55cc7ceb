package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.ppskit.ServiceInfoStore;

/**
 * What the ad service answered about the installed apps: the services by name and type, the
 * result code of the last query and when it was made, kept in preferences.
 */
public final class InsAppInfoProvider implements ServiceInfoStore {
    private static final String SP_NAME = "pps_ins_app";
    private static final String KEY_STATUS = "status";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_NAME = "service_name";
    private static final String KEY_VERSION = "service_version";
    private static final String TYPE_PREFIX = "type_";

    private static volatile InsAppInfoProvider instance;

    private final SharedPreferences prefs;

    private InsAppInfoProvider(Context context) {
        prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static InsAppInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (InsAppInfoProvider.class) {
                if (instance == null) {
                    instance = new InsAppInfoProvider(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void setStatus(int status) {
        prefs.edit().putInt(KEY_STATUS, status).apply();
    }

    @Override
    public void setServiceByType(Integer type, String name) {
        prefs.edit().putString(TYPE_PREFIX + type, name).apply();
    }

    @Override
    public void setUpdateTime(long updateTime) {
        prefs.edit().putLong(KEY_UPDATE_TIME, updateTime).apply();
    }

    @Override
    public void setServiceName(String name) {
        prefs.edit().putString(KEY_NAME, name).apply();
    }

    @Override
    public String getServiceByType(Integer type) {
        return prefs.getString(TYPE_PREFIX + type, null);
    }

    @Override
    public void setServiceVersion(String version) {
        prefs.edit().putString(KEY_VERSION, version).apply();
    }

    @Override
    public boolean isServiceAvailable(String name) {
        return prefs.contains(name);
    }

    /** Stores a value under its own name, as the query results are kept. */
    public void putService(String name, String value) {
        prefs.edit().putString(name, value).apply();
    }

    @Override
    public void removeService(String name) {
        prefs.edit().remove(name).apply();
    }

    @Override
    public String getServiceName() {
        return prefs.getString(KEY_NAME, null);
    }

    @Override
    public String getServiceVersion() {
        return prefs.getString(KEY_VERSION, null);
    }

    @Override
    public int getStatus() {
        return prefs.getInt(KEY_STATUS, 0);
    }

    @Override
    public long getUpdateTime() {
        return prefs.getLong(KEY_UPDATE_TIME, 0L);
    }
}
