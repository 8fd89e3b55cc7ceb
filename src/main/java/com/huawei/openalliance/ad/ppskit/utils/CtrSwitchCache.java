/*
 * Keeps a process-wide, in-memory map from ad slot ID to the ctrSwitch string taken from ad
 * content. Entries are only added or replaced, never removed, and reads and writes may come from
 * any thread.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ctrSwitch缓存
 */
public class CtrSwitchCache {
    private static final String TAG = "CtrInfoCacheManager";

    // 广告位ID对应的ctrSwitch
    private static ConcurrentHashMap<String, String> ctrSwitchCache = new ConcurrentHashMap<>();

    /**
     * 获取广告位ID对应的ctrSwitch
     * @param slotId 广告位ID
     * @return  广告位ID对应的ctrSwitch
     */
    public static String getCtrSwitch(String slotId) {
        // This check is needed because ConcurrentHashMap.get throws on a null key.
        if (slotId == null) {
            return null;
        }

        return ctrSwitchCache.get(slotId);
    }


    /**
     * 保存广告位ID对应的ctrSwitch
     * @param slotId 广告位ID
     * @param content 广告info
     */
    public static void saveCtrSwitch(String slotId, Content content) {
        if (slotId == null || content == null) {
            return;
        }

        String ctrInfo = content.getCtrSwitch();
        // ConcurrentHashMap rejects null values. Returning here also leaves any earlier value for
        // the slot in place.
        if (ctrInfo == null) {
            return ;
        }

        AdLogger.debug(TAG, "save slot:%s ctrSwitch:%s", slotId, ctrInfo);
        ctrSwitchCache.put(slotId, ctrInfo);
    }
}
