package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.huawei.openalliance.ad.ppskit.apicommand.beans.InformationController;
import com.huawei.openalliance.ad.ppskit.beans.server.AppConfigRsp;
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

    private String text(String id, String name) {
        return prefs.getString(key(id, name), null);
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

    /** The tag the slot's ads are cached under, as the last response set it. */
    public void setSlotCacheKey(String slotId, String cacheKey) {
        prefs.edit().putString(key(slotId, "cacheKey"), cacheKey).apply();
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
    /** How long in ms a content's records are kept. */
    public long getRecordRetentionTime(String contentId) {
        return longValue(contentId, "recordRetentionTime");
    }

    /** How long in ms a content's user-close records are kept for the reduce-disturb rules. */
    public long getReduceDisturbRetentionTime(String contentId) {
        return longValue(contentId, "reduceDisturbRetentionTime");
    }

    /** The reduce-disturb period in days. */
    public int getReduceDisturbPeriod(String contentId) {
        return intValue(contentId, "reduceDisturbPeriod");
    }

    /** The reduce-disturb rules as the server sent them (JSON). */
    public String getReduceDisturbRule(String contentId) {
        return text(contentId, "reduceDisturbRule");
    }

    /** Until when (ms) no ad of the id disturbs the user. */
    public void setReduceDisturbEndTime(String id, long endTime) {
        prefs.edit().putLong(key(id, "reduceDisturbEndTime"), endTime).apply();
    }

    /** The time set by {@link #setReduceDisturbEndTime}. */
    public long getDisturbStopTime(String id) {
        return longValue(id, "reduceDisturbEndTime");
    }

    public String getImpressionDate(String contentId) {
        return text(contentId, "impressionDate");
    }

    public void setImpressionDate(String contentId, String date) {
        prefs.edit().putString(key(contentId, "impressionDate"), date).apply();
    }

    public int getImpressionCount(String contentId) {
        return intValue(contentId, "impressionCount");
    }

    public void setImpressionCount(String contentId, int count) {
        prefs.edit().putInt(key(contentId, "impressionCount"), count).apply();
    }

    /** The most ads a package shows a day. */
    public int getDayFcLimit(String pkgName) {
        return intValue(pkgName, "dayFcLimit");
    }

    public String getFcDate(String pkgName) {
        return text(pkgName, "fcDate");
    }

    public int getFcCount(String pkgName) {
        return intValue(pkgName, "fcCount");
    }

    /** Non-zero when the package collects a risk token. */
    public long getRiskTokenSwitch(String pkgName) {
        return longValue(pkgName, "riskTokenSwitch");
    }

    public void setRiskToken(String pkgName, String token) {
        prefs.edit().putString(key(pkgName, "riskToken"), token).apply();
    }

    /** Whether cell information may go with ad requests. */
    public boolean isCellInfoAllowed() {
        return prefs.getBoolean("cellInfoAllowed", false);
    }

    public long getLastOdidSyncTime(String pkgName) {
        return longValue(pkgName, "lastOdidSyncTime");
    }

    public void setLastOdidSyncTime(String pkgName, long time) {
        prefs.edit().putLong(key(pkgName, "lastOdidSyncTime"), time).apply();
    }

    public void saveOdid(String pkgName, String odid) {
        prefs.edit().putString(key(pkgName, "odid"), odid).apply();
    }

    /** How installed apps are queried for the package; -1 when not at all. */
    public int getInsAppQueryMode(String pkgName) {
        return prefs.getInt(key(pkgName, "insAppQueryMode"), -1);
    }

    public void updateConfigTime(String pkgName, long time) {
        prefs.edit().putLong(key(pkgName, "configTime"), time).apply();
    }

    /** Keeps the server's configuration of the package; force also stamps the time. */
    public void saveAppConfig(String pkgName, AppConfigRsp config, boolean force) {
        if (config == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key(pkgName, "appConfig"), JsonUtils2.toJson(config));
        if (config.getSplashMode() != null) {
            editor.putInt(key(pkgName, "splashMode"), config.getSplashMode());
        }
        if (force) {
            editor.putLong(key(pkgName, "configTime"), System.currentTimeMillis());
        }
        editor.apply();
    }

    public String getTagInfo(String pkgName) {
        return text(pkgName, "tagInfo");
    }

    public int getPersonalizeStatus(String pkgName) {
        return intValue(pkgName, "personalizeStatus");
    }

    /** Whether the package may get personalized ads. */
    public boolean isAllowed(String pkgName) {
        return flag(pkgName, "allowed");
    }

    public boolean isLinkedEnabled(String pkgName) {
        return flag(pkgName, "linkedEnabled");
    }

    public int getSplashOrientation(String pkgName) {
        return intValue(pkgName, "splashOrientation");
    }

    public int getSplashCacheMode(String pkgName) {
        return intValue(pkgName, "splashCacheMode");
    }

    public long getSloganShowTime(String pkgName) {
        return longValue(pkgName, "sloganShowTime");
    }

    public void updateExSplashStatus(String pkgName, int status) {
        prefs.edit().putInt(key(pkgName, "exSplashStatus"), status).apply();
    }

    /** The packages allowed as the source of the package's splash ads (comma-joined). */
    public String getSourceAllowList(String pkgName) {
        return text(pkgName, "sourceAllowList");
    }

    /** The packages allowed to show the package's splash ads (comma-joined). */
    public String getAllowList(String pkgName) {
        return text(pkgName, "allowList");
    }
}
