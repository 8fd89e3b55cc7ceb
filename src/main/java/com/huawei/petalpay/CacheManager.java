/*
 * Keeps one SharedCache per account in cacheMap, keyed by caller id plus service country, and
 * offers static routines that sweep or drop entries across the static maps held by the payment,
 * withhold, password-free, guide, banner and latency managers. clearAllCaches visits each of those
 * maps and skips empty ones. It hands most of them to MapKeyUtil.processKeys, but firstPaymentNums
 * is purged directly by purgeExpired, which keeps only keys whose leading timestamp is within a
 * day of SystemClock.elapsedRealtime. removeCaches deletes a single cache key from every map.
 * getOrCreateCache keeps at most one account entry, so switching accounts discards the previous
 * SharedCache.
 */
package com.huawei.petalpay;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一级缓存数据管理类
 */
public final class CacheManager {
    private static final String TAG = "CacheManager";

    /**
     * Per-account first-level cache whose key comes from assembleAccountKey. initMapData seeds it
     * at construction, and getOrCreateCache replaces the whole content whenever the account key
     * changes.
     */
    public ConcurrentHashMap<String, SharedCache> cacheMap = new ConcurrentHashMap<>();

    public CacheManager() {
        // Reads the current user info at construction time, so the map is only seeded if caller id
        // and country are already known; otherwise it starts empty.
        initMapData();
    }

    /**
     * Walks every first-level map and applies key processing only to non-empty ones, so an empty
     * or absent map costs nothing. The list here is not identical to the one in removeCaches,
     * which also removes from withholdResultMap, contractListMap, switchLabelCache,
     * payWithholdMercInfoMap, SmsCodeTimeKeeper.keeperMap and
     * petalInnerParams-to-TemporaryPairCache, so a new map must be added to each method
     * separately.
     */
    public static void clearAllCaches() {
        // ServiceManager.java中
        ConcurrentHashMap payReqBundles = CacheStore.payReqBundles;
        if (MapUtils.isNotEmpty(payReqBundles)) {
            MapKeyUtil.processKeys(payReqBundles);
        }
        ConcurrentHashMap orderInfos = CacheStore.orderInfos;
        if (MapUtils.isNotEmpty(orderInfos)) {
            MapKeyUtil.processKeys(orderInfos);
        }
        ConcurrentHashMap petalInnerParams = CacheStore.petalInnerParams;
        if (MapUtils.isNotEmpty(petalInnerParams)) {
            MapKeyUtil.processKeys(petalInnerParams);
        }
        ConcurrentHashMap paramsMap = CacheStore.paramsMap;
        if (MapUtils.isNotEmpty(paramsMap)) {
            MapKeyUtil.processKeys(paramsMap);
        }
        // PayTypeManager.java中
        ConcurrentHashMap supportPayTypes = PayTypeManager.supportPayTypes;
        if (MapUtils.isNotEmpty(supportPayTypes)) {
            MapKeyUtil.processKeys(supportPayTypes);
        }
        ConcurrentHashMap cashierPayTypes = PayTypeManager.cashierAvailablePayTypes;
        if (MapUtils.isNotEmpty(cashierPayTypes)) {
            MapKeyUtil.processKeys(cashierPayTypes);
        }
        ConcurrentHashMap defaultSelectPositions = PayTypeManager.defaultSelectPositions;
        if (MapUtils.isNotEmpty(defaultSelectPositions)) {
            MapKeyUtil.processKeys(defaultSelectPositions);
        }
        // Typed as AbstractMap rather than ConcurrentHashMap, so it goes through purgeExpired with
        // its key-set iterator instead of MapKeyUtil.processKeys.
        java.util.AbstractMap firstPayMap = PayTypeManager.firstPaymentNums;
        if (MapUtils.isNotEmpty(firstPayMap)) {
            Iterator<String> iterator = firstPayMap.keySet().iterator();
            // Removing through a key-set iterator deletes the entry from firstPaymentNums itself.
            purgeExpired(iterator);
        }
        ConcurrentHashMap currentPayTypes = PayTypeManager.currentPayTypes;
        if (MapUtils.isNotEmpty(currentPayTypes)) {
            MapKeyUtil.processKeys(currentPayTypes);
        }
        ConcurrentHashMap selectedPaymentTypes = PayTypeManager.selectedPaymentTypes;
        if (MapUtils.isNotEmpty(selectedPaymentTypes)) {
            MapKeyUtil.processKeys(selectedPaymentTypes);
        }
        ConcurrentHashMap paymentConditions = PayTypeManager.paymentConditions;
        if (MapUtils.isNotEmpty(paymentConditions)) {
            MapKeyUtil.processKeys(paymentConditions);
        }
        ConcurrentHashMap promotionMaps = PayTypeManager.promotionMaps;
        if (MapUtils.isNotEmpty(promotionMaps)) {
            MapKeyUtil.processKeys(promotionMaps);
        }
        ConcurrentHashMap currentSelectPromotions = PayTypeManager.currentSelectPromotions;
        if (MapUtils.isNotEmpty(currentSelectPromotions)) {
            MapKeyUtil.processKeys(currentSelectPromotions);
        }
        ConcurrentHashMap unusedPromotionCache = PayTypeManager.unusedPromotionCache;
        if (MapUtils.isNotEmpty(unusedPromotionCache)) {
            MapKeyUtil.processKeys(unusedPromotionCache);
        }
        ConcurrentHashMap recUnavailablePayTypes = PayTypeManager.recUnavailablePayTypes;
        if (MapUtils.isNotEmpty(recUnavailablePayTypes)) {
            MapKeyUtil.processKeys(recUnavailablePayTypes);
        }
        ConcurrentHashMap switchLabels = PayTypeManager.switchLabels;
        if (MapUtils.isNotEmpty(switchLabels)) {
            MapKeyUtil.processKeys(switchLabels);
        }
        ConcurrentHashMap promotLabels = PayTypeManager.promotLabels;
        if (MapUtils.isNotEmpty(promotLabels)) {
            MapKeyUtil.processKeys(promotLabels);
        }
        ConcurrentHashMap fastPayAvailability = PayTypeManager.fastPayAvailability;
        if (MapUtils.isNotEmpty(fastPayAvailability)) {
            MapKeyUtil.processKeys(fastPayAvailability);
        }

        // WithholdTypeManager.java中
        ConcurrentHashMap defaultPositionMap = WithholdTypeManager.defaultPositionMap;
        if (MapUtils.isNotEmpty(defaultPositionMap)) {
            MapKeyUtil.processKeys(defaultPositionMap);
        }
        ConcurrentHashMap supportWithholdMap = WithholdTypeManager.supportWithholdMap;
        if (MapUtils.isNotEmpty(supportWithholdMap)) {
            MapKeyUtil.processKeys(supportWithholdMap);
        }
        ConcurrentHashMap usefulWithholdMap = WithholdTypeManager.usefulWithholdMap;
        if (MapUtils.isNotEmpty(usefulWithholdMap)) {
            MapKeyUtil.processKeys(usefulWithholdMap);
        }
        ConcurrentHashMap cashierWithholdMap = WithholdTypeManager.cashierWithholdMap;
        if (MapUtils.isNotEmpty(cashierWithholdMap)) {
            MapKeyUtil.processKeys(cashierWithholdMap);
        }
        ConcurrentHashMap selectedWithholdMap = WithholdTypeManager.selectedWithholdMap;
        if (MapUtils.isNotEmpty(selectedWithholdMap)) {
            MapKeyUtil.processKeys(selectedWithholdMap);
        }
        ConcurrentHashMap withholdCreateMap = WithholdTypeManager.withholdCreateMap;
        if (MapUtils.isNotEmpty(withholdCreateMap)) {
            MapKeyUtil.processKeys(withholdCreateMap);
        }
        ConcurrentHashMap withholdCacheMap = WithholdTypeManager.cacheMap;
        if (MapUtils.isNotEmpty(withholdCacheMap)) {
            MapKeyUtil.processKeys(withholdCacheMap);
        }
        ConcurrentHashMap withholdIdMap = WithholdTypeManager.withholdIdMap;
        if (MapUtils.isNotEmpty(withholdIdMap)) {
            MapKeyUtil.processKeys(withholdIdMap);
        }
        ConcurrentHashMap withholdCreateRespMap = WithholdTypeManager.withholdOrderRespMap;
        if (MapUtils.isNotEmpty(withholdCreateRespMap)) {
            MapKeyUtil.processKeys(withholdCreateRespMap);
        }
        ConcurrentHashMap withholdQueryRespMap = WithholdTypeManager.queryOrderRespMap;
        if (MapUtils.isNotEmpty(withholdQueryRespMap)) {
            MapKeyUtil.processKeys(withholdQueryRespMap);
        }
        ConcurrentHashMap withholdCashierOptionMap = WithholdTypeManager.cashierOptionMap;
        if (MapUtils.isNotEmpty(withholdCashierOptionMap)) {
            MapKeyUtil.processKeys(withholdCashierOptionMap);
        }

        // WithholdOrderManager中
        ConcurrentHashMap withholdInfoCache = WithholdOrderManager.withholdInfoCache;
        if (MapUtils.isNotEmpty(withholdInfoCache)) {
            MapKeyUtil.processKeys(withholdInfoCache);
        }

        // SmallPwdFreeManager中
        ConcurrentHashMap cacheMap = CacheHolder.cacheMap;
        if (MapUtils.isNotEmpty(cacheMap)) {
            MapKeyUtil.processKeys(cacheMap);
        }
        ConcurrentHashMap requestMap = CacheHolder.requestMap;
        if (MapUtils.isNotEmpty(requestMap)) {
            MapKeyUtil.processKeys(requestMap);
        }

        // GuideParamManager中
        ConcurrentHashMap guideParamCache = GuideParamManager.guideParamCache;
        if (MapUtils.isNotEmpty(guideParamCache)) {
            MapKeyUtil.processKeys(guideParamCache);
        }

        // BannerCouponRequestManager中
        ConcurrentHashMap sessionMap = CacheRegistry.sessionMap;
        if (MapUtils.isNotEmpty(sessionMap)) {
            MapKeyUtil.processKeys(sessionMap);
        }
        ConcurrentHashMap responseMap = CacheRegistry.responseMap;
        if (MapUtils.isNotEmpty(responseMap)) {
            MapKeyUtil.processKeys(responseMap);
        }

        //LatencyUtil相关map
        ConcurrentHashMap lastUpdateTimes = LatencyUtil.lastUpdateTimes;
        if (MapUtils.isNotEmpty(lastUpdateTimes)) {
            MapKeyUtil.processKeys(lastUpdateTimes);
        }
        ConcurrentHashMap uiResetTimes = LatencyUtil.uiResetTimes;
        if (MapUtils.isNotEmpty(uiResetTimes)) {
            MapKeyUtil.processKeys(uiResetTimes);
        }
    }

    /**
     * 传入一个迭代器，迭代map中的key，校验key在map中的保存时长，超过一天就删除
     *
     * @param iterator 迭代器
     */
    static public void purgeExpired(Iterator<String> iterator) {
        // A null iterator is a no-op rather than an error.
        if (iterator == null) {
            return;
        }
        // Read once before the loop, so every key is compared against the same instant.
        long nowElapsedTime = SystemClock.elapsedRealtime();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // key的第一段是时间戳
            String[] compositionArray = key.split("&");
            // String.split drops trailing empty strings, so a key made only of "&" characters
            // yields an empty array and is skipped rather than indexed.
            if (compositionArray.length > 0) {
                long keyElapsedTime = BeanConverter.parseLong(compositionArray[0]);
                // Uses the absolute difference, so a timestamp that is too far ahead of now (for
                // example one recorded before a reboot reset elapsedRealtime to a smaller value)
                // is also treated as expired. Example: key "1000&x" with now = 86401001 gives a
                // difference of 86400001, above 86400000 (24 × 60 × 60 × 1000 ms), so it is
                // removed; with now = 86401000 it stays.
                if (Math.abs(nowElapsedTime - keyElapsedTime) > 86400000L) {  //key值的有效时长为一天
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Synchronized so that the check, clear and put run as one step between callers of this
     * method. An empty account key is still used as a map key here, unlike initMapData, which
     * refuses it.
     */
    public synchronized SharedCache getOrCreateCache() {
        String mapKey = assembleAccountKey();
        if (this.cacheMap.containsKey(mapKey)) {
            return this.cacheMap.get(mapKey);
        } else {
            // Clearing before inserting guarantees the map never holds caches for two accounts at
            // once, so a new account never sees the old account's SharedCache.
            this.cacheMap.clear();
            SharedCache shareCache = new SharedCache();
            this.cacheMap.put(mapKey, shareCache);
            return shareCache;
        }
    }

    public void initMapData() {
        String mapKey = assembleAccountKey();
        // Without caller id or country there is no account to attach a cache to, so nothing is
        // stored and getOrCreateCache creates the entry later.
        if (TextUtils.isEmpty(mapKey)) {
            PetalPayLogger.logWithTag(TAG, "initMapData, but mapKey is empty", false);
            return;
        }
        SharedCache shareCache = new SharedCache();
        this.cacheMap.put(mapKey, shareCache);
    }

    public String assembleAccountKey() {
        // Both parts come from UserServiceManager's user info, which is fetched separately for
        // each field.
        String accountId = UserServiceManager.InstanceHolder.instance.getUserInfo().getCallerId();
        String country = UserServiceManager.InstanceHolder.instance.getUserInfo().getServiceCountry();
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(country)) {
            PetalPayLogger.logWithTag(TAG, "assembleAccountIdAndCountry but accountId or countryCode is empty",
                    false);
            return "";
        }
        // Plain concatenation with no separator, for example caller id "123" and country "CN" give
        // "123CN".
        return accountId + country;
    }

    /**
     * 根据key值删除一级缓存所有map中指定key的内容
     *
     * @param cacheKey 缓存的key
     */
    static public void removeCaches(String cacheKey) {
        // ServiceManager.java中
        ConcurrentHashMap payReqBundles = CacheStore.payReqBundles;
        // TextUtils.isEmpty treats null and "" alike, so a null or empty key makes every group
        // below log its own error and skip its removals.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("ServiceManager", "removePetalInnerParams, but cacheKey is empty", false);
        } else {
            // The removed params, possibly null when absent, are handed to TemporaryPairCache.putCached
            // under the same key.
            InnerParams param = CacheStore.petalInnerParams.remove(cacheKey);
            TemporaryPairCache.putCached(cacheKey, param);
        }
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("ServiceManager", "removePetalPayReqBundle, but key is empty", false);
        } else {
            payReqBundles.remove(cacheKey);
        }

        // PayTypeManager.java中
        ConcurrentHashMap supportPayTypes = PayTypeManager.supportPayTypes;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("PayTypeManager", "removePayCache, but cacheKey is empty", false);
        } else {
            // Each map is keyed by the same cache key, so one key identifies one checkout
            // session's entries across all managers.
            PayTypeManager.supportPayTypes.remove(cacheKey);
            PayTypeManager.cashierAvailablePayTypes.remove(cacheKey);
            PayTypeManager.defaultSelectPositions.remove(cacheKey);
            PayTypeManager.firstPaymentNums.remove(cacheKey);
            PayTypeManager.currentPayTypes.remove(cacheKey);
            PayTypeManager.selectedPaymentTypes.remove(cacheKey);
            PayTypeManager.recUnavailablePayTypes.remove(cacheKey);
            PayTypeManager.paymentConditions.remove(cacheKey);
            PayTypeManager.promotionMaps.remove(cacheKey);
            PayTypeManager.currentSelectPromotions.remove(cacheKey);
            PayTypeManager.unusedPromotionCache.remove(cacheKey);
            PayTypeManager.switchLabels.remove(cacheKey);
            PayTypeManager.promotLabels.remove(cacheKey);
            PayTypeManager.fastPayAvailability.remove(cacheKey);
        }
        ConcurrentHashMap supportWithholdMap = WithholdTypeManager.supportWithholdMap;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("WithholdTypeManager", "removePayCache, but cacheKey is empty", false);
        } else {
            WithholdTypeManager.defaultPositionMap.remove(cacheKey);
            WithholdTypeManager.supportWithholdMap.remove(cacheKey);
            WithholdTypeManager.usefulWithholdMap.remove(cacheKey);
            WithholdTypeManager.cashierWithholdMap.remove(cacheKey);
            WithholdTypeManager.selectedWithholdMap.remove(cacheKey);
            WithholdTypeManager.withholdCreateMap.remove(cacheKey);
            WithholdTypeManager.cacheMap.remove(cacheKey);
            WithholdTypeManager.withholdIdMap.remove(cacheKey);
            WithholdTypeManager.withholdOrderRespMap.remove(cacheKey);
            WithholdTypeManager.queryOrderRespMap.remove(cacheKey);
            WithholdTypeManager.cashierOptionMap.remove(cacheKey);
            WithholdTypeManager.withholdResultMap.remove(cacheKey);
            WithholdTypeManager.contractListMap.remove(cacheKey);
            WithholdTypeManager.switchLabelCache.remove(cacheKey);
            WithholdTypeManager.payWithholdMercInfoMap.remove(cacheKey);
        }
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("ServiceManager", "removeOrderInfo, but key is empty", false);
        } else {
            CacheStore.orderInfos.remove(cacheKey);
        }

        // SmsCodeTimeKeeper中
        HashMap sSmsCodeTimeKeeperMap = SmsCodeTimeKeeper.keeperMap;
        // This map is a plain HashMap, guarded by a null check instead of the key check, so remove
        // is attempted even for an empty key.
        if (sSmsCodeTimeKeeperMap == null) {
            PetalPayLogger.logWithTag("SmsCodeTimeKeeper", "removeSmsCodeTimeKeeper but sSmsCodeTimeKeeperMap is"
                    + " null", false);
        } else {
            sSmsCodeTimeKeeperMap.remove(cacheKey);
        }

        // WithholdOrderManager中
        ConcurrentHashMap withholdInfoCache = WithholdOrderManager.withholdInfoCache;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("WithholdOrderManager", "removePayCache, but cacheKey is empty", false);
        } else {
            withholdInfoCache.remove(cacheKey);
        }

        // SmallPwdFreeManager中
        ConcurrentHashMap cacheMap = CacheHolder.cacheMap;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("SmallPwdFreeManager", "removePayCache, but cacheKey is empty", false);
        } else {
            cacheMap.remove(cacheKey);
            CacheHolder.requestMap.remove(cacheKey);
        }

        //LatencyUtil相关map
        ConcurrentHashMap lastUpdateTimes = LatencyUtil.lastUpdateTimes;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("LatencyUtil", "in removeDelayIndicatorCaches, cacheKey empty", false);
        } else {
            lastUpdateTimes.remove(cacheKey);
            ConcurrentHashMap uiResetTimes = LatencyUtil.uiResetTimes;
            uiResetTimes.remove(cacheKey);
        }
        // Reset on every call regardless of cacheKey, so even a call with an empty key clears the
        // account-not-opened flag.
        UserServiceManager.InstanceHolder.instance.accountNotOpened = false;

        // GuideParamManager中
        ConcurrentHashMap guideParamCache = GuideParamManager.guideParamCache;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("GuideParamManager", "removePayCache, but cacheKey is empty", false);
        } else {
            guideParamCache.remove(cacheKey);
        }

        // BannerCouponRequestManager中
        ConcurrentHashMap sessionMap = CacheRegistry.sessionMap;
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("BannerCouponRequestManager", "removePayCache, but cacheKey is empty", false);
        } else {
            sessionMap.remove(cacheKey);
            CacheRegistry.responseMap.remove(cacheKey);
        }
    }

    /**
     * Holder-class singleton: the JVM creates INSTANCE on first access to Holder, once, and that
     * construction reads user info through initMapData at that moment.
     */
    public static final class Holder {
        public static final CacheManager INSTANCE = new CacheManager();
    }
}
