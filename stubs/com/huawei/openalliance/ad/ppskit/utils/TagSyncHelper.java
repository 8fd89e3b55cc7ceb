package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.beans.tags.TagCfgModel;

import java.util.List;

/**
 * Stand-in for the tag sync with the ad service: the service is not rebuilt, so no tag is
 * synced; the configs are logged.
 */
public final class TagSyncHelper {
    private static final String TAG = "TagSyncHelper";

    private TagSyncHelper() {
    }

    public static void syncTags(Context context, List<TagCfgModel> tagConfigs) {
        AdLogger.info(TAG, "%s tag configs not synced: no ad service", tagConfigs == null ? 0 : tagConfigs.size());
    }
}
