package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.huawei.openalliance.ad.ppskit.apicommand.beans.InformationController;
import com.huawei.openalliance.ad.ppskit.beans.tags.TagCfgModel;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import java.util.Collections;
import java.util.List;

/**
 * The kit's configuration per caller package or ad slot, as the ad server hands it out, kept in
 * the kit's preferences under "key_name". A value the server has not sent reads as its default:
 * switches off, no delays, no intervals.
 */
public class AppConfig2 {
    private static final String PREFS = "pps_app_config";

    private static AppConfig2 instance;

    private final SharedPreferences prefs;

    private AppConfig2(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig2 getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig2(context);
        }
        return instance;
    }

    private static String key(String id, String name) {
        return id + "_" + name;
    }

    private int intValue(String id, String name) {
        return prefs.getInt(key(id, name), 0);
    }

    private long longValue(String id, String name) {
        return prefs.getLong(key(id, name), 0L);
    }

    private boolean flag(String id, String name) {
        return prefs.getBoolean(key(id, name), false);
    }

    /** Minimum time in ms between two location reads for the permission. */
    public long getCaValidInterval(String permission) {
        return longValue(permission, "caValidInterval");
    }

    /** How long in ms cached content stays valid for the caller. */
    public long getCacheTime(String pkgName) {
        return longValue(pkgName, "cacheTime");
    }

    public long getPoiRefreshInterval(String id) {
        return longValue(id, "poiRefreshInterval");
    }

    public int getCloseDelay(String slotId) {
        return intValue(slotId, "closeDelay");
    }

    public int getDownloadSwitch(String slotId) {
        return intValue(slotId, "downloadSwitch");
    }

    public int getSkipMode(String slotId) {
        return intValue(slotId, "skipMode");
    }

    public int getRewardGainPercent(String slotId) {
        return intValue(slotId, "rewardGainPercent");
    }

    public int getScreenOrientation(String pkgName) {
        return intValue(pkgName, "screenOrientation");
    }

    public int getSplashMode(String pkgName) {
        return intValue(pkgName, "splashMode");
    }

    public String getSplashSlotId(String pkgName) {
        return prefs.getString(key(pkgName, "splashSlotId"), null);
    }

    public List<TagCfgModel> getTagConfigs(String pkgName) {
        return JsonUtils.toObject(prefs.getString(key(pkgName, "tagConfigs"), null), List.class, TagCfgModel.class);
    }

    public boolean isAudIdQueryEnabled(String pkgName) {
        return flag(pkgName, "audIdQuery");
    }

    public boolean isUserTagQueryEnabled(String pkgName) {
        return flag(pkgName, "userTagQuery");
    }

    public boolean isCacheAdsEnabled(String pkgName) {
        return flag(pkgName, "cacheAds");
    }

    public boolean isCacheEnabled(String pkgName) {
        return flag(pkgName, "cache");
    }

    public boolean isCollectGeoInfoEnabled(String id) {
        return flag(id, "collectGeoInfo");
    }

    public boolean isInstallAllowed(String pkgName) {
        return flag(pkgName, "installAllowed");
    }

    public boolean isSplashPolicyDisabled(String pkgName) {
        return flag(pkgName, "splashPolicyDisabled");
    }

    /** Whether the host is on the server's block list. */
    public boolean isUrlBlocked(String host) {
        return host != null && prefs.getStringSet("urlBlockList", Collections.<String>emptySet()).contains(host);
    }

    /** Stamps now as the time of the named query for the package. */
    public void recordQueryTime(String pkgName, String name) {
        prefs.edit().putLong(key(pkgName, name), System.currentTimeMillis()).apply();
    }

    /** Whether the named query ran for the package less than intervalMinutes ago. */
    public boolean isWithinInterval(String pkgName, String name, int intervalMinutes) {
        long last = longValue(pkgName, name);
        return last > 0 && System.currentTimeMillis() - last < intervalMinutes * 60000L;
    }

    public void setInformationController(String pkgName, InformationController controller) {
        prefs.edit().putString(key(pkgName, "informationController"), JsonUtils2.toJson(controller)).apply();
    }
}
