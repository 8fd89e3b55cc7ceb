/*
 * Process-wide store of LatencyCacheParam per transaction key, held in a ConcurrentHashMap and
 * reached through the lazily created Singleton holder. Getters return 0, false or an empty map and
 * log an error when the key has no entry. Setters fetch the entry or create a new one, change it,
 * and put it back into the map. LatencyHelper drives the life of each entry: steps create and
 * update it, and launchEnd removes it through cleanCurrentCache.
 */
package com.huawei.petalpay.userapi.api.bi.delay;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 延迟统计管理类
 *
 */
public class LatencyManager {
    /**
     * 配置缓存
     */
    private final Map<String, LatencyCacheParam> latencyCacheParamMap;

    /**
     * 日志标签
     */
    private static final String TAG = "LatencyManager";

    private LatencyManager() {
        latencyCacheParamMap = new ConcurrentHashMap<>();
    }

    public static LatencyManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * getLatencyCacheParam
     *
     * @param param 报文
     * @return latencyCacheParamMap
     */
    @Nullable
    private LatencyCacheParam getLatencyCacheParam(String param) {
        // TextUtils.isEmpty also covers null, which ConcurrentHashMap would reject with a
        // NullPointerException.
        if (TextUtils.isEmpty(param)) {
            LogC.errorWithFlagRaw(TAG, "getLatencyCacheParam but cacheKey is empty", false);
            return null;
        }
        return latencyCacheParamMap.get(param);
    }

    /**
     * getNotNullLatencyCacheParam
     *
     * @param param 报文
     * @return LatencyCacheParam
     */
    @NonNull
    private LatencyCacheParam getNotNullLatencyCacheParam(String param) {
        LatencyCacheParam latencyCacheParam = getLatencyCacheParam(param);
        // A newly created object is not stored here; callers must pass it to putLatencyCacheParam,
        // or the change is lost.
        return latencyCacheParam == null ? new LatencyCacheParam() : latencyCacheParam;
    }

    /**
     * putLatencyCacheParams
     *
     * @param param                 报文
     * @param putLatencyCacheParam LatencyCacheParam
     */
    private void putLatencyCacheParam(String param, LatencyCacheParam putLatencyCacheParam) {
        // ConcurrentHashMap accepts neither null keys nor null values, so both are checked first.
        if (TextUtils.isEmpty(param) || putLatencyCacheParam == null) {
            LogC.errorWithFlagRaw(TAG, "putLatencyCacheParam but cacheKey is empty "
                    + "or putLatencyCacheParam is null", false);
            return;
        }
        latencyCacheParamMap.put(param, putLatencyCacheParam);
    }

    /**
     * removeLatencyCacheParam
     *
     * @param param 报文
     */
    private void removeLatencyCacheParam(String param) {
        if (TextUtils.isEmpty(param)) {
            LogC.errorWithFlagRaw(TAG, "removeLatencyCacheParam but cacheKey is empty", false);
            return;
        }
        latencyCacheParamMap.remove(param);
    }

    /**
     * addUiOperateFlag
     *
     * @param param 报文
     */
    public void addUiOperateFlag(String param) {
        // Creates the entry if it is missing, so a UI operation before the first step leaves a
        // start time of 0, and launchStep later seeds the start time itself.
        LatencyCacheParam latencyCacheParam = getNotNullLatencyCacheParam(param);
        latencyCacheParam.addUserUiOprFlag(true);
        putLatencyCacheParam(param, latencyCacheParam);
    }

    /**
     * 清理当前业务缓存
     *
     * @param curParam 报文
     */
    public void cleanCurrentCache(String curParam) {
        removeLatencyCacheParam(curParam);
    }

    /**
     * 清理所有过期缓存信息
     */
    public void cleanExpiredCache() {
        // Removes every entry for every key; no age is checked.
        if (!latencyCacheParamMap.isEmpty()) {
            latencyCacheParamMap.clear();
        }
    }

    /**
     * 获取分步延迟时间集合
     *
     * @param param 报文
     * @return LinkedHashMap
     */
    public LinkedHashMap getDelayStepMap(String param) {
        LatencyCacheParam latencyCacheParam = getLatencyCacheParam(param);
        if (latencyCacheParam == null) {
            LogPetalPay.error(TAG, "getDelayStepMap but latencyCacheParam is null", false);
            return new LinkedHashMap();
        }
        // Returns the live map, or null when an entry exists but no step has been stored; callers
        // that change it change the cache.
        return latencyCacheParam.getDelayStepMap();
    }

    /**
     * 获取上次调用接口时间戳
     *
     * @param param 报文
     * @return long
     */
    public long getLastStepTime(String param) {
        LatencyCacheParam latencyCacheParam = getLatencyCacheParam(param);
        if (latencyCacheParam == null) {
            LogC.errorWithFlagRaw(TAG, "getLastStepTime but latencyCacheParam is null", false);
            // Returning 0 lets launchStep treat a missing entry the same as an unset timestamp.
            return 0;
        }
        return latencyCacheParam.getLastStepTime();
    }

    /**
     * 获取用户发起时间的时间戳
     *
     * @param param 报文
     * @return long
     */
    public long getLatencyStartTime(String param) {
        LatencyCacheParam latencyCacheParam = getLatencyCacheParam(param);
        if (latencyCacheParam == null) {
            LogC.errorWithFlagRaw(TAG, "getLatencyStartTime but latencyCacheParam is null", false);
            return 0;
        }
        return latencyCacheParam.getLatencyStartTime();
    }

    /**
     * 是否有用户界面操作
     *
     * @param param 报文
     * @return boolean
     */
    public boolean isUserUiOprFlag(String param) {
        LatencyCacheParam latencyCacheParam = getLatencyCacheParam(param);
        if (latencyCacheParam == null) {
            LogC.errorWithFlagRaw(TAG, "isUserUiOprFlag but latencyCacheParam is null", false);
            return false;
        }
        return latencyCacheParam.isUserUiOprFlag();
    }

    /**
     * 设置分步延迟
     *
     * @param param     报文
     * @param stepKey   阶段键值
     * @param stepValue 阶段结果
     */
    public void putDelayStep(String param, String stepKey, String stepValue) {
        // A step value of "0" is non-empty, so zero-cost steps are still recorded.
        if (TextUtils.isEmpty(param) || TextUtils.isEmpty(stepKey) || TextUtils.isEmpty(stepValue)) {
            LogPetalPay.error(TAG, "putDelayStep but param is null", false);
            return;
        }
        LatencyCacheParam latencyCacheParam = getNotNullLatencyCacheParam(param);
        LinkedHashMap<String, String> latencyStepMap;
        // The first step stored for a key creates its map; later steps add to the same map.
        if (latencyCacheParam.getDelayStepMap() == null) {
            latencyStepMap = new LinkedHashMap<>();
        } else {
            latencyStepMap = latencyCacheParam.getDelayStepMap();
        }
        latencyStepMap.put(stepKey, stepValue);
        latencyCacheParam.setDelayStepMap(latencyStepMap);
        putLatencyCacheParam(param, latencyCacheParam);
    }

    /**
     * 设置上次调用接口时间戳
     *
     * @param param    报文
     * @param curTimes 当前时间戳
     */
    public void setLastStepTime(String param, long curTimes) {
        LatencyCacheParam latencyCacheParam = getNotNullLatencyCacheParam(param);
        latencyCacheParam.setLastStepTime(curTimes);
        putLatencyCacheParam(param, latencyCacheParam);
    }

    /**
     * 设置用户发起的时间戳
     *
     * @param param    报文
     * @param curTimes 当前时间戳
     */
    public void setLatencyStartTime(String param, long curTimes) {
        LatencyCacheParam latencyCacheParam = getNotNullLatencyCacheParam(param);
        latencyCacheParam.setLatencyStartTime(curTimes);
        putLatencyCacheParam(param, latencyCacheParam);
    }

    /**
     * Holder class: INSTANCE is built when Singleton is first initialized, which is on the first
     * getInstance call.
     */
    public static class Singleton {
        public static final LatencyManager INSTANCE = new LatencyManager();

        private Singleton() {
        }
    }

}
