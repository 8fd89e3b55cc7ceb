package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentResource;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad service's store of cached ad material: no ad is served, so no material is
 * cached and a lookup finds nothing.
 */
public final class ContentResourceHandler {
    private static volatile ContentResourceHandler instance;

    private ContentResourceHandler() {
    }

    public static ContentResourceHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (ContentResourceHandler.class) {
                if (instance == null) {
                    instance = new ContentResourceHandler();
                }
            }
        }
        return instance;
    }

    /** The cached resources under the cache key. */
    public List<ContentResource> getContentResources(String cacheKey) {
        return Collections.emptyList();
    }
}
