package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The kit-wide settings the ad server hands out, kept in the kit's preferences, and the child
 * account state. A setting the server has not sent reads as its default (none, 0, off).
 */
public class ConfigSpHandler {
    private static final String PREFS = "pps_config_sp";

    private static ConfigSpHandler instance;

    private final SharedPreferences prefs;

    private ConfigSpHandler(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigSpHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigSpHandler(context);
        }
        return instance;
    }

    /** Packages allowed app tracking, as JSON. */
    public String getAppTrackWhiteList() {
        return prefs.getString("appTrackWhiteList", null);
    }

    /** Packages whose app data may be synced, separated by commas. */
    public String getSyncAppDataWhitelist() {
        return prefs.getString("syncAppDataWhitelist", null);
    }

    public long getConfigRefreshTime() {
        return prefs.getLong("configRefreshTime", 0L);
    }

    public long getDsInterval() {
        return prefs.getLong("dsInterval", 0L);
    }

    /** Reads the rank mode and rank flag into flags[0] and flags[1]; unset ones keep their value. */
    public void loadRankConfig(int[] flags) {
        if (flags != null && flags.length >= 2) {
            flags[0] = prefs.getInt("rankMode", flags[0]);
            flags[1] = prefs.getInt("rankFlag", flags[1]);
        }
    }

    public int getExSplashMode() {
        return prefs.getInt("exSplashMode", 0);
    }

    public String getExSplashUniqueId() {
        return prefs.getString("exSplashUniqueId", null);
    }

    public int getLinkedSupport() {
        return prefs.getInt("linkedSupport", 0);
    }

    public boolean isPoiEnabled() {
        return prefs.getBoolean("poiEnabled", false);
    }

    public boolean isChildAccount() {
        return prefs.getBoolean("childAccount", false);
    }

    public void setChildAccount(boolean childAccount) {
        prefs.edit().putBoolean("childAccount", childAccount).apply();
    }
}
