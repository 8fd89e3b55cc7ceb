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

    /** How many events of the kind the monitor keeps, in hundreds; 0 (no limit set) turns it off. */
    public int getEventMonitorLimit(String configKey) {
        return prefs.getInt("event_monitor_limit_" + configKey, 0);
    }

    /** The interstitial close area setting the server gave for the caller; 0 when none was given. */
    public int getIteAdCa(String pkgName) {
        return prefs.getInt("ite_ad_ca_" + pkgName, 0);
    }

    /** The interstitial close delay the server gave for the caller; 0 when none was given. */
    public int getIteAdCloseTm(String pkgName) {
        return prefs.getInt("ite_ad_close_tm_" + pkgName, 0);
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
    /** How long in ms cached ad material stays valid; null before the server sent it. */
    public Long getCacheValidTime() {
        return prefs.contains("cacheValidTime") ? prefs.getLong("cacheValidTime", 0L) : null;
    }

    public void setCacheValidTime(Long validTime) {
        if (validTime != null) {
            prefs.edit().putLong("cacheValidTime", validTime).apply();
        }
    }

    public void setCacheSizeMb(Integer sizeMb) {
        if (sizeMb != null) {
            prefs.edit().putInt("cacheSizeMb", sizeMb).apply();
        }
    }

    public void setMaxCacheSizeMb(Integer sizeMb) {
        if (sizeMb != null) {
            prefs.edit().putInt("maxCacheSizeMb", sizeMb).apply();
        }
    }

    public void setMaxCacheCount(Integer count) {
        if (count != null) {
            prefs.edit().putInt("maxCacheCount", count).apply();
        }
    }

    /** The SDK settings the server sent, as JSON. */
    public void setSdkSettings(String settings) {
        prefs.edit().putString("sdkSettings", settings).apply();
    }

    /** When cached material was last cleaned up (ms). */
    public long getLastCleanTime() {
        return prefs.getLong("lastCleanTime", 0L);
    }

    public void setLastCleanTime(long time) {
        prefs.edit().putLong("lastCleanTime", time).apply();
    }

    /** The package the kit stores TV splash ads for. */
    public String getStorePackageName() {
        return prefs.getString("storePackageName", null);
    }

    public void setStorePackageName(String pkgName) {
        prefs.edit().putString("storePackageName", pkgName).apply();
    }

    public boolean isWisSplashEnabled() {
        return prefs.getBoolean("wisSplashEnabled", false);
    }

    /** The day (text) splash ads were last cached and how often that day. */
    public String getCacheDate() {
        return prefs.getString("cacheDate", null);
    }

    public void setCacheDate(String date) {
        prefs.edit().putString("cacheDate", date).apply();
    }

    public int getCacheTimes() {
        return prefs.getInt("cacheTimes", 0);
    }

    public void setCacheTimes(int times) {
        prefs.edit().putInt("cacheTimes", times).apply();
    }

    /** How often a day splash ads may be cached. */
    public int getMaxCacheTimes() {
        return prefs.getInt("maxCacheTimes", 0);
    }

    public void setCacheTime(long time) {
        prefs.edit().putLong("cacheTime", time).apply();
    }

    /** The package and slot TV splash ads are requested for. */
    public String getPackageName() {
        return prefs.getString("splashPackageName", null);
    }

    public String getSlotId() {
        return prefs.getString("splashSlotId", null);
    }
}
