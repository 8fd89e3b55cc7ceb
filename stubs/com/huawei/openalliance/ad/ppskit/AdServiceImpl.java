package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

/**
 * Stand-in for the device facts the ad service answers: the service is not rebuilt, so the
 * facts are read locally, as {@link AdServiceLocal} does.
 */
public class AdServiceImpl extends AdServiceLocal {
    private static volatile AdServiceImpl instance;

    private AdServiceImpl() {
    }

    public static AdServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (AdServiceImpl.class) {
                if (instance == null) {
                    instance = new AdServiceImpl();
                }
            }
        }
        return instance;
    }
}
