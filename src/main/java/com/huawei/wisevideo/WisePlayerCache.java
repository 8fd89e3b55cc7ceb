/*
 * Manages a preload cache through an ICache implementation loaded from a dynamic module, kept in a
 * static field shared by all instances. The constructor attempts the load. Every public method
 * then checks that field and returns early when nothing was loaded, with false or -1 where a value
 * is expected. URLs that StringTool marks as needing a request are resolved on a background thread
 * before being added, and the others are added directly.
 */
package com.huawei.wisevideo;

import android.content.Context;

import com.huawei.android.feature.module.DynamicModule;
import com.huawei.wiseplayerimp.ICache;
import com.huawei.wiseplayerimp.IGetCache;
import com.huawei.wisevideo.util.common.DynamicLoadTool;
import com.huawei.wisevideo.util.common.HttpTool;
import com.huawei.wisevideo.util.common.StringTool;
import com.huawei.wisevideo.util.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WisePlayerCache {
    private static final String TAG = "WisePlayerCache";

    /**
     * Each instance has its own cached thread pool, and the tasks queued by addRequestUrl run on
     * it.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private IGetCache cacheGetter;

    /**
     * Static, so the latest successful load from any instance is what all instances and
     * getPreLoader see. A later failed load leaves the previous value in place.
     */
    private static ICache preLoader;

    private HttpTool httpTool = new HttpTool();

    private Context context;

    public WisePlayerCache(Context context) {
        this.context = context;
        loadPreLoader(context);
        Logger.d(TAG, "default constructor");
    }

    /**
     * Loads only when DynamicLoadTool reports a non-negative init result. The implementation class
     * is created by name from the module, and preLoader changes only if that yields a non-null
     * IGetCache.
     */
    private void loadPreLoader(Context context) {
        DynamicModule moduleInstall = new DynamicModule("wiseplayercore");
        if (DynamicLoadTool.getInitResult() >= 0) {
            cacheGetter = (IGetCache) moduleInstall.getClassInstance("com.huawei.preload.IGetCacheImp", null);
            if (null != cacheGetter) {
                preLoader = (ICache) cacheGetter.getICache(context);
            }
        }
        Logger.d(TAG, "preLoader:" + preLoader);
    }

    public static ICache getPreLoader() {
        return preLoader;
    }

    /**
     * Returns false when nothing is loaded or the path is empty. The size and port are passed on
     * unchecked.
     */
    public boolean initCache(String cachePath, int maxCacheSize, int localServerPort) {
        if (null == preLoader) {
            Logger.e(TAG, "initCache preLoader is null");
            return false;
        }
        if (StringTool.isEmpty(cachePath)) {
            Logger.e(TAG, "initCache path is null");
            return false;
        }
        return preLoader.initCache(cachePath, maxCacheSize, localServerPort);
    }

    /**
     * Direct URLs are added with the same string as both key and source. Request URLs go through
     * addRequestUrl and are added later, so a failed resolution caches nothing and reports no
     * error to the caller.
     */
    public void addURL(String url, int size) {
        if (null == preLoader) {
            Logger.e(TAG, "addURL preLoader is null");
            return;
        }
        if (StringTool.isEmpty(url)) {
            Logger.e(TAG, "addURL url is null");
            return;
        }
        if (StringTool.isNeedRequestUrl(url)) {
            addRequestUrl(url, size);
        } else {
            preLoader.addURL(url, url, size);
        }
    }

    public void removeURL(String url) {
        if (null == preLoader) {
            Logger.e(TAG, "removeURL preLoader is null");
            return;
        }
        if (StringTool.isEmpty(url)) {
            Logger.e(TAG, "removeURL url is null");
            return;
        }
        preLoader.removeURL(url);
    }

    /**
     * Returns -1 when there is no preloader or the url is empty, as the other getters do.
     */
    public int getCachedSize(String url) {
        if (null == preLoader) {
            Logger.e(TAG, "getCachedSize preLoader is null");
            return -1;
        }
        if (StringTool.isEmpty(url)) {
            Logger.e(TAG, "getCachedSize url is null");
            return -1;
        }
        return preLoader.getCachedSize(url);
    }

    public int getTotalCachedSize() {
        if (null == preLoader) {
            Logger.e(TAG, "getTotalCachedSize preLoader is null");
            return -1;
        }
        return preLoader.getTotalCachedSize();
    }

    public int getCachedURLs() {
        if (null == preLoader) {
            Logger.e(TAG, "getCachedURLs preLoader is null");
            return -1;
        }
        return preLoader.getCachedURLs();
    }

    public void start() {
        if (null == preLoader) {
            Logger.e(TAG, "start preLoader is null");
            return;
        }
        preLoader.start();
    }

    public void stop() {
        if (null == preLoader) {
            Logger.e(TAG, "stop preLoader is null");
            return;
        }
        preLoader.stop();
    }

    /**
     * Resolves the url with HttpTool on the pool and adds the first resolved address, keyed by the
     * original url. An empty result is only logged. preLoader is read when the task runs, not when
     * it was queued.
     */
    private void addRequestUrl(String url, int size) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String[] httpUrl = httpTool.requestUrl(context, url);
                if (httpUrl.length >= 1) {
                    Logger.d(TAG, "addRequestURL playUrl[0]:" + httpUrl[0]);
                    preLoader.addURL(url, httpUrl[0], size);
                } else {
                    Logger.e(TAG, "addRequestURL playUrl is empty");
                }
            }
        });
    }
}
