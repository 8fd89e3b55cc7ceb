package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ImageInfo;

/**
 * Stand-in for the ad service's caching of ad material: the service is not rebuilt and no ad is
 * served, so no icon is cached; the request is logged.
 */
public final class CacheCleaner {
    private static final String TAG = "CacheCleaner";

    private CacheCleaner() {
    }

    public static void cacheIcon(Context context, ImageInfo icon) {
        AdLogger.debug(TAG, "icon not cached: no ad service");
    }
}
