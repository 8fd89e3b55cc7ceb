/*
 * Reports whether the ROM is an ARK ROM and two ARK version numbers. Each value is computed once
 * through ArkDeviceUtils and then cached in static maps. Both version getters check isArkRom
 * first, so on a non-ARK ROM they return 0 without reading versions or filling the version cache.
 * Because the caches are static, every instance shares the first computed values for the life of
 * the process.
 */
package com.huawei.appgallery.devicekit.impl;

import com.huawei.appgallery.base.utils.ArkDeviceUtils;
import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.devicekit.api.IArkAppDeviceInfo;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * IArkAppDeviceInfo实现, 结果缓存在内存中
 *
 */
@ApiDefine(uri = IArkAppDeviceInfo.class)
@Singleton
public class ArkAppDevicesInfoImp implements IArkAppDeviceInfo {
    public static final String TAG = "ArkAppDevicesInfoImp";
    public static final String KEY_ARK_BC_VERSION = "arkBCVersion";
    public static final String KEY_ARK_BC_MIN_VERSION = "arkBCMinVersion";
    public static final String KEY_IS_ARK_ROM = "isArkRom";
    /**
     * Each cache holds only the key constants above. An entry, once added, is never removed or
     * refreshed.
     */
    public static final Map<String, Boolean> romFlagCache = new HashMap<>();
    public static final Map<String, Long> versionCache = new HashMap<>();

    /**
     * @return 若isArkRom()为true,则返回ArkBcVersion的数值, 否则为0
     */
    @Override
    public long getArkBcVersion() {
        if (!isArkRom()) {
            return 0L;
        }
        if (versionCache.containsKey(KEY_ARK_BC_VERSION)) {
            return versionCache.get(KEY_ARK_BC_VERSION);
        } else {
            String arkMaxVersion = ArkDeviceUtils.getArkMaxVersion();
            DeviceKitLog.instance.info(TAG, "arkMaxVersion is: " + arkMaxVersion);

            // Whatever long parseVersion returns is cached and returned, so the version string is
            // read and logged only on the first call.
            long arkMaxVersionNum = ArkDeviceUtils.parseVersion(arkMaxVersion);
            versionCache.put(KEY_ARK_BC_VERSION, arkMaxVersionNum);

            return arkMaxVersionNum;
        }
    }

    /**
     * @return 若isArkRom()为true,则返回ArkBcMinVersion的数值, 否则为0
     */
    @Override
    public long getArkBcMinVersion() {
        if (!isArkRom()) {
            return 0L;
        }
        if (versionCache.containsKey(KEY_ARK_BC_MIN_VERSION)) {
            return versionCache.get(KEY_ARK_BC_MIN_VERSION);
        } else {
            String arkMinVersion = ArkDeviceUtils.getArkMinVersion();
            DeviceKitLog.instance.info(TAG, "arkMinVersion is: " + arkMinVersion);

            long arkMinVersionNum = ArkDeviceUtils.parseVersion(arkMinVersion);
            versionCache.put(KEY_ARK_BC_MIN_VERSION, arkMinVersionNum);

            return arkMinVersionNum;
        }
    }

    @Override
    public boolean isArkRom() {
        // containsKey is checked before get, so a cached false is told apart from a missing entry
        // and returned without querying the ROM again.
        if (romFlagCache.containsKey(KEY_IS_ARK_ROM)) {
            return romFlagCache.get(KEY_IS_ARK_ROM);
        } else {
            boolean isArkRom = ArkDeviceUtils.isArkRom();
            DeviceKitLog.instance.info(TAG, "is ark rom: " + isArkRom);
            romFlagCache.put(KEY_IS_ARK_ROM, isArkRom);

            return isArkRom;
        }
    }
}
