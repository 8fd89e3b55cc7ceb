package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

/**
 * Stand-in for the ad service's material cache of this app: the ad service is not rebuilt, so no
 * ad video is being cached and stopping has nothing to stop.
 */
public final class AppInfoHelper {
    private static final String TAG = "AppInfoHelper";

    private static volatile AppInfoHelper instance;

    private final Context context;

    private AppInfoHelper(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static AppInfoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoHelper.class) {
                if (instance == null) {
                    instance = new AppInfoHelper(context);
                }
            }
        }
        return instance;
    }

    /** This app's package name. */
    public String getPackageName() {
        return context.getPackageName();
    }

    public void stopCache() {
        AdLogger.info(TAG, "stopCache: nothing is cached");
    }

    /** Asks for an ad video to be cached; there is no ad service to cache it, so it is logged. */
    public void cacheVideo(DownloadConfig config) {
        AdLogger.info(TAG, "cacheVideo: no ad service, %s not cached", config == null ? null : config.getFilePath());
    }
}
