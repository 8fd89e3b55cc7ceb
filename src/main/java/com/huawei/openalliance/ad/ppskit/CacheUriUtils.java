package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.constant.UrlSchemes;

/**
 * Disk-cache URIs: "diskcache://" followed by the cache key.
 */
public final class CacheUriUtils {
    private CacheUriUtils() {
    }

    public static boolean isDiskCacheUri(String uri) {
        return uri != null && uri.startsWith(UrlSchemes.diskCacheScheme);
    }

    /** The cache key of a disk-cache URI; any other value is returned as it is. */
    public static String getCacheKey(String uri) {
        return isDiskCacheUri(uri) ? uri.substring(UrlSchemes.diskCacheScheme.length()) : uri;
    }
}
