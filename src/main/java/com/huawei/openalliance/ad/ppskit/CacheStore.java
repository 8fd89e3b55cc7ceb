package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.ppskit.utils.DigestUtil;

import java.io.File;

/**
 * One of the kit's disk caches of ad material, a folder under the app's cache folder named after
 * the store. Files are kept under their cache URL, which is made from the source URL; the store's
 * limits and how long its files stay valid are kept in preferences.
 */
public class CacheStore {
    private static final String CACHE_SCHEME = "diskcache://";

    private static final String PREFS = "pps_cache_store";

    private final String name;

    CacheStore(String name) {
        this.name = name;
    }

    /** The cache URL of a source URL; a cache URL is returned as it is. */
    public static String toCacheUrl(String url) {
        if (url == null || url.startsWith(CACHE_SCHEME)) {
            return url;
        }
        return CACHE_SCHEME + DigestUtil.digest(url);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private File dir(Context context) {
        return new File(new File(context.getCacheDir(), "pps"), name);
    }

    /** Where the file of a cache or source URL lies, whether or not it is there. */
    public String getFilePath(Context context, String url) {
        String cacheUrl = toCacheUrl(url);
        if (cacheUrl == null) {
            return null;
        }
        return new File(dir(context), cacheUrl.substring(CACHE_SCHEME.length())).getPath();
    }

    public boolean isFileCached(Context context, String url) {
        String path = getFilePath(context, url);
        return path != null && new File(path).isFile();
    }

    /** The path of the cached file of the URL; null when it is not cached. */
    public String getCachePath(Context context, String url) {
        return isFileCached(context, url) ? getFilePath(context, url) : null;
    }

    public long getMaxCacheSize(Context context) {
        return prefs(context).getLong(name + "_maxSize", 0L);
    }

    public void setMaxCacheSize(Context context, long size) {
        prefs(context).edit().putLong(name + "_maxSize", size).apply();
    }

    public int getMaxCacheCount(Context context) {
        return prefs(context).getInt(name + "_maxCount", 0);
    }

    public void setMaxCacheCount(Context context, int count) {
        prefs(context).edit().putInt(name + "_maxCount", count).apply();
    }

    /** How long in ms a cached file stays valid. */
    public void setCacheValidTime(Context context, long validTime) {
        prefs(context).edit().putLong(name + "_validTime", validTime).apply();
    }

    /** Deletes the cached file of a cache or source URL, if it is there. */
    public void deleteFile(Context context, String url) {
        String path = getFilePath(context, url);
        if (path != null && !new File(path).delete()) {
            AdLogger.debug("CacheStore", "no cached file to delete");
        }
    }
}
