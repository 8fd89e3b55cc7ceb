package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.GlobalShareData;

/**
 * Keeps the data shared with the ad activity that is being started; a later save replaces it.
 */
public final class GlobalShareDataStore {
    private static volatile GlobalShareData shareData;

    private GlobalShareDataStore() {
    }

    public static void save(GlobalShareData data) {
        shareData = data;
    }
}
