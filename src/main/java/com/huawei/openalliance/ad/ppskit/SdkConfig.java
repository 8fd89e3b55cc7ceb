/*
 * Read and write surface for the kit's configuration: server and client identity, splash and video
 * display modes, cache and preload limits, consent and privacy state, report and refresh
 * scheduling, and device and locale details. Most settings come as getter and setter pairs.
 * Several scheduled features pair an interval getter with a last-time getter and setter, such as
 * config, event report, location, OAID, template, sync, monitor and retry. saveKitConfig takes a
 * whole KitConfigRsp, while the generic key accessors read or write single values by string key.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.inner.TvAdFailedInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Location;
import com.huawei.openalliance.ad.ppskit.beans.server.KitConfigRsp;

import java.util.HashSet;
import java.util.List;

public interface SdkConfig {
    /**
     * Interval paired with getLastConfigRefreshTime and setLastConfigRefreshTime.
     */
    long getConfigRefreshInterval();
    String getConfigValue(String key);
    String getUserAgent();
    boolean isSlotEnabled(String slotId);
    String getOaid();
    void setUserAgent(String userAgent);
    int getAdRequestCount();
    void setOaid(String oaid);
    String getCountryCode();
    String getServerUrl();
    String getConfigVersion();
    String getAppVersion();
    boolean isLocationEnabled();
    /**
     * Boxed Long, so the return type allows null, and unboxing a null result into a long throws
     * NullPointerException; setServerTimeOffset also takes a Long.
     */
    Long getServerTimeOffset();
    String getRegion();
    long getLastConfigRefreshTime();
    String getSiteId();
    boolean isDebugEnabled();
    int getMaxRetryCount();
    boolean isConsentRequired();
    /**
     * Integer rather than int, so the return type allows null; setSplashMode and several other
     * mode setters likewise take a boxed Integer.
     */
    Integer getSplashMode();
    long getSplashCacheExpireTime();
    int getSplashShowTime();
    long getSplashShowTimeout();
    int getSplashSkipMode();
    int getRotationMode();
    int getVideoPlayMode();
    long getAppListReportInterval();
    int getAudioFocusMode();
    String getTemplateVersion();
    /**
     * Key lookup with a caller-supplied default; getExtraString has the same shape.
     */
    String getString(String key, String defaultValue);
    void setAdRequestCount(int count);
    void addTvAdFailedInfo(TvAdFailedInfo tvAdFailedInfo);
    void setLocation(Location location);
    void saveKitConfig(KitConfigRsp kitConfigRsp);
    void setSplashMode(Integer mode);
    void setServerTimeOffset(Long offset);
    void putLong(String key, long value);
    void putBoolean(String key, boolean value);
    /**
     * Takes a raw int array of ad types.
     */
    void setSupportedAdTypes(int[] adTypes);
    /**
     * Boolean test on a single timestamp argument.
     */
    boolean isTimeExpired(long timestamp);
    boolean isPackageAllowed(String packageName);

    /**
     * Checks a key against a limit that the caller passes in, rather than one read from this
     * config.
     */
    boolean isLimitReached(String key, int limit);

    int getLandingPageMode();
    Location getLocation();
    String getConsentVersion();
    int getDownloadMode();
    long getLastAppListReportTime();
    long getEventReportInterval();
    long getLastEventReportTime();
    String getDeviceModel();
    long getLocationRefreshInterval();
    boolean isPreloadAllowed();
    long getLastLocationRefreshTime();
    int getInstallMode();
    String getRomVersion();
    long getDiskCacheSize();
    String getChannelId();
    boolean isSplashCacheEnabled();
    long getMaxCacheFileSize();
    boolean isAppListReportEnabled();
    boolean isEventReportEnabled();
    int getReportMode();
    String getInstallSource();
    long getPreloadInterval();
    long getLastPreloadTime();
    String getPolicyVersion();
    boolean isOaidTrackingLimited();
    long getConsentRefreshInterval();

    /**
     * Returned as an int, while setConsentStatus takes a boxed Integer.
     */
    int getConsentStatus();
    int getMaxCacheCount();
    long getLastConsentRefreshTime();
    /**
     * One of two float getters here, the other being getFloatValue.
     */
    float getAdScaleRatio();
    boolean isInstallAuthEnabled();
    int getMaxPreloadCount();
    long getContentExpireTime();
    /**
     * Package lists come back as List<String>, getReportedPackages returns a HashSet, and the
     * whitelist and blacklist are single Strings with their own setters.
     */
    List<String> getTrustedPackages();
    int getMaxEventCount();
    long getOaidRefreshInterval();
    String getRouterCountry();
    String getUuid();
    long getLastOaidRefreshTime();
    long getTemplateRefreshInterval();
    String getKitVersion();
    String getWhiteList();
    String getBlackList();
    int getEventBatchSize();
    int getMaxTemplateCount();
    int getMaxContentCount();

    int getMaxDownloadTasks();
    String getLanguage();
    String getScriptName();
    String getBrand();
    long getLastTemplateRefreshTime();

    int getConnectTimeout();
    int getReadTimeout();
    List<String> getBlockedPackages();
    int getSplashPreloadMode();
    int getNetworkType();
    int getLogLevel();
    String getManufacturer();
    HashSet<String> getReportedPackages();
    long getInstallAuthTimeout();
    int getCacheStrategy();
    boolean isTemplateEnabled();
    int getDisplayMode();
    String getStoreVersion();
    String getFrameworkVersion();
    boolean isWebViewDebugEnabled();
    String getSdkVersion();
    String getBuildNumber();

    /**
     * Same shape as getString, a key plus a default.
     */
    String getExtraString(String key, String defaultValue);
    void setMaxRetryCount(int count);
    void setSplashShowTime(Integer showTime);
    void setLastSyncTime(long time);
    void setCountryCode(String countryCode);

    /**
     * Cache count is looked up per int ad type, whereas isAdTypeEnabled and isAdTypePreloadEnabled
     * take a boxed Integer.
     */
    int getCacheCount(int adType);
    void setSyncInterval(long interval);
    void setSplashSkipMode(Integer mode);
    void setServerUrl(String url);
    /**
     * Setter paired with isPersonalizedAdEnabled.
     */
    void setPersonalizedAdEnabled(boolean enabled);

    /**
     * Paired with setLastSyncTime, getSyncInterval and setSyncInterval.
     */
    long getLastSyncTime();


    /**
     * Paired with getLastKitConfigTime.
     */
    void setLastKitConfigTime(long time);

    void setRotationMode(Integer mode);

    void setConfigVersion(String version);

    void setLastConfigRefreshTime(long time);
    void setVideoPlayMode(Integer mode);
    void setAppVersion(String version);

    int getConfigStatus();

    void setLastAppListReportTime(long time);
    void setAudioFocusMode(Integer mode);
    void setRegion(String region);

    long getSyncInterval();
    void setLastEventReportTime(long time);
    void setLandingPageMode(Integer mode);
    void setSiteId(String siteId);

    boolean isFirstStart();
    void setLastLocationRefreshTime(long time);
    void setDownloadMode(Integer mode);
    void setTemplateVersion(String version);

    boolean isKitConfigLoaded();
    void setLastPreloadTime(long time);
    void setInstallMode(Integer mode);
    void setConsentVersion(String version);

    boolean isSyncEnabled();

    void setLastConsentRefreshTime(long time);
    void setReportMode(Integer mode);
    void setDeviceModel(String model);


    boolean isMonitorEnabled();
    void setLastOaidRefreshTime(long time);
    void setConsentStatus(Integer status);
    void setRomVersion(String version);


    boolean isRetryEnabled();
    void setLastTemplateRefreshTime(long time);
    void setChannelId(String channelId);
    boolean isAdTypeEnabled(Integer adType);

    boolean isPersonalizedAdEnabled();
    void setLastMonitorTime(long time);
    void setInstallSource(String source);
    boolean isAdTypePreloadEnabled(Integer adType);

    int getRegionCode();
    void setLastRetryTime(long time);
    boolean isPackageBlocked(String packageName);

    long getLastKitConfigTime();
    void setSplashCacheExpireTime(long time);
    boolean isPreloadEnabled(String slotId);

    int getMinSdkVersion();
    void setDiskCacheSize(long size);
    void setPolicyVersion(String version);

    int getMaxSdkVersion();
    void setContentExpireTime(long time);
    void setRouterCountry(String country);

    int getAppCategory();
    void setInstallAuthTimeout(long timeout);
    void setUuid(String uuid);

    /**
     * Takes a time and returns another long; the adjustment applied depends on the implementation.
     */
    long getAdjustedTime(long time);

    String getClientId();
    void setKitVersion(String version);

    String getSessionId();
    boolean isCacheEnabled(String slotId);
    /**
     * Paired with addTvAdFailedInfo, which takes one TvAdFailedInfo at a time.
     */
    List<TvAdFailedInfo> getTvAdFailedInfos();

    void setWhiteList(String whiteList);

    /**
     * Generic key reads for float, long and cached string values, alongside putLong and putBoolean
     * for writes.
     */
    float getFloatValue(String key);

    boolean isChildMode();

    long getMonitorInterval();
    boolean isReportEnabled(String eventType);

    long getLastMonitorTime();
    long getLongValue(String key);

    long getRetryInterval();
    void setBlackList(String blackList);

    long getLastRetryTime();
    String getCachedValue(String key);

}
