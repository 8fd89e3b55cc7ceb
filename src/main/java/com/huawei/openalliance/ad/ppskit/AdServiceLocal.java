package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

/**
 * The device facts as this process reads them, without the ad service.
 */
public class AdServiceLocal extends DefaultDeviceAdapter {
    private static volatile AdServiceLocal instance;

    protected AdServiceLocal() {
    }

    public static AdServiceLocal getInstance(Context context) {
        if (instance == null) {
            synchronized (AdServiceLocal.class) {
                if (instance == null) {
                    instance = new AdServiceLocal();
                }
            }
        }
        return instance;
    }
}
