package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;

import java.util.Map;

/**
 * The ad server's configuration for a caller app: result code, splash mode, cache limits, the SDK
 * settings and config items, and the SHA-256 that tells whether the configuration changed.
 */
@DataKeep
public class AppConfigRsp extends RspBean {
    private int retcode = -1;

    private Integer splashMode;

    private Long cacheValidTime;

    private Integer maxCacheSizeMb;

    private Integer maxCacheCount;

    private String sdkSettings;

    private String sha256;

    private Map<String, String> configItems;

    private String configExtras;

    public int getRetcode() {
        return retcode;
    }

    public Integer getSplashMode() {
        return splashMode;
    }

    public Long getCacheValidTime() {
        return cacheValidTime;
    }

    public Integer getMaxCacheSizeMb() {
        return maxCacheSizeMb;
    }

    public Integer getMaxCacheCount() {
        return maxCacheCount;
    }

    public String getSdkSettings() {
        return sdkSettings;
    }

    public String getSha256() {
        return sha256;
    }

    public Map<String, String> getConfigItems() {
        return configItems;
    }

    public String getConfigExtras() {
        return configExtras;
    }
}
