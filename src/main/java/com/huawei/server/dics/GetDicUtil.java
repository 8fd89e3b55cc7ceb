/*
 * Reads and fetches dictionary values, where a dicName plus itemName pair maps to one or more
 * strings. It layers a JSON-stamped cache in the "DICS_CACHE_SP" preferences, PortDicsManager's
 * local data and server queries. Cache lookups go through getCacheData, which falls back to
 * PortDicsManager when an entry is missing, unreadable or expired. Async entry points return what
 * is cached now and schedule a server query on ThreadPoolFactory, handing the result to a
 * QueryDicCallback; sync entry points block on queryDicListFromServer, which picks the WalletPass
 * or VirtualCard service by serveName. Many public overloads are plain aliases of a few core
 * methods.
 */
package com.huawei.server.dics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.applog.AppLogManager;
import com.huawei.wallet.base.common.grs.wisecloudpassservice.WiseCloudWalletPassService;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: gets dic
 */
public final class GetDicUtil {
    /**
     * The constant cache sp name.
     */
    public static final String CACHE_SP_NAME = "DICS_CACHE_SP";

    /**
     * cache validate time key.
     */
    public static final String CACHE_VALIDATE_TIME_KEY = "KEY_CACHE_VALIDATE_TIME";

    /**
     * dic VALUE key.
     */
    public static final String DIC_VALUE_KEY = "KEY_DIC_VALUE";

    /**
     * One day in milliseconds.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static final String TAG = "GetDicUtil";

    /**
     * Gets dic.
     *
     * @param dicName the dic name
     * @return the dic
     */
    public static Map<String, String> queryDicMap(String dicName) {
        // Uses the VirtualCard service with the virtual-card flag off.
        return queryDicMapFromServer(dicName, false);
    }

    /**
     * Gets dic map from server.
     *
     * @param dicName     the dic name
     * @param isVitualCar the is vital
     * @return the dic map from server
     */
    public static Map<String, String> queryDicMapFromServer(String dicName, boolean isVitualCar) {
        Map<String, String> dicMap = new HashMap<String, String>();
        QueryDicsRequset dicRequest = new QueryDicsRequset();
        dicRequest.setVirtualCard(isVitualCar);
        dicRequest.setDicName(dicName);
        // A null item asks the server for the whole dictionary rather than one entry.
        dicRequest.setItemName(null);
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(getContext(),
                "VirtualCard");
        QueryDicsResponse queryDicsResponse = server.queryDics(dicRequest);
        // A null response, a non-zero return code or a missing item list yields an empty map, not
        // null.
        if (queryDicsResponse != null && queryDicsResponse.getReturnCode() == 0 && queryDicsResponse.dicItems != null) {
            for (DicItem dicItem : queryDicsResponse.dicItems) {
                // The map is keyed by each item's parent, so items that share a parent keep only
                // the last value seen.
                dicMap.put(dicItem.getParent(), dicItem.getValue());
            }
        }
        return dicMap;
    }

    /**
     * 获取D字典数据 getPassDic数据
     *
     * @param dicName 字典的dicName
     * @param itemName 字典里的itemName
     * @return 缓存值
     */
    public static String getPassDicOrFetchAsync(
            String dicName, String itemName, boolean isForceUpdate, boolean isPass, String serveName) {
        // Works on PassPortDicsManager's per-country store, not on this class's DICS_CACHE_SP
        // cache.
        PassPortDicsManager portDicsManager = PassPortDicsManager.getInstance(getContext());

        long cacheTime = portDicsManager.getConfigTime(portDicsManager.buildConfigTimeKey(dicName, itemName));
        long nowTime = System.currentTimeMillis();
        // A pair that was never stamped reads as time 0, so the difference exceeds one day and the
        // entry is dropped. For example, an entry stamped 86,460,000 ms ago exceeds 86,400,000 and
        // is removed before the read below.
        if (nowTime - cacheTime > ONE_DAY_MILLIS) {
            LogC.info(TAG, "clearOldCache getPassDicDataAsync");
            // Uses the same "dic|item" key that getPassDicValueFromSp reads.
            portDicsManager.removeCache(dicName + "|" + itemName);
        }

        String cachedValue = portDicsManager.getPassDicValueFromSp(dicName, itemName, null);
        if (!TextUtils.isEmpty(cachedValue)) {
            // 拿到缓存值立即返回
            return cachedValue;
        }

        // 没有缓存值，用户在线程里拉取服务器最新值进行刷新
        LogC.info(TAG, "PassDicData cachedValue is isEmpty ");
        // The background query returns nothing to this caller, who gets the null or empty value
        // read above.
        ThreadPoolFactory.executeByType(10020, TAG, "getDicDataAsync",
                () -> fetchDicFromServerSync(dicName, itemName, isPass, isForceUpdate, serveName));
        return cachedValue;
    }

    /**
     * Get value from sp string.
     *
     * @param key the key
     * @return the string
     */
    public static String getValueFromSp(String key) {
        SharedPreferences sharedPreferences = null;
        String value = null;
        try {
            sharedPreferences = getCacheSharedPreferences(getContext());
            value = sharedPreferences.getString(key, null);
        } catch (IllegalStateException exception) {
            LogC.error(TAG, "getValueFromSp IllegalStateException");
            return "";
        }
        return value;
    }

    /**
     * Invoke callback.
     *
     * @param callback the callback
     * @param result   the result
     */
    public static void invokeCallback(final QueryDicCallback callback, String result) {
        // Does no null check; the only caller here checks callback before scheduling this.
        callback.onResult(result);
    }

    /**
     * Gets dic data from server and passes it to the callback.
     *
     * @param dicName   the dic name
     * @param itemName  the item name
     * @param callback  the callback
     */
    public static void fetchDicFromServerAsync(String dicName, String itemName, boolean isPass, boolean isVital,
                                                final QueryDicCallback callback) {
        // Runs the server query on the calling thread and is asynchronous only because
        // getDicDataInternal schedules it on the pool. isVital ends up as the request's
        // enable-default flag, and the callback receives "" when the query fails.
        String dic = fetchDicValueFromServer(dicName, itemName, isPass, isVital);
        if (callback != null) {
            callback.onResult(dic);
        }
    }

    /**
     * Gets dic list from server and passes it to the callback as JSON.
     *
     * @param dicName   the dic name
     * @param itemName  the item name
     * @param callback  the callback
     */
    public static void fetchDicListFromServer(String dicName, String itemName,
                                               final QueryDicCallback callback) {
        // Always queries VirtualCard with isPass true; the callback receives the values as a JSON
        // array string, which is "[]" when nothing came back.
        List<String> dics = queryDicListFromServer(dicName, itemName, true, false, "");
        if (callback != null) {
            callback.onResult(new Gson().toJson(dics));
        }
    }

    /**
     * 同步从服务器查询字典数据
     *
     * @param dicName   the dic name
     * @param itemName  the item name
     * @param serveName the server name
     */
    public static void fetchDicFromServerSync(String dicName, String itemName, boolean isPass, boolean isVital,
                                               String serveName) {
        // Discards the returned value, so callers get only the server round trip.
        fetchDicValueFromServerWithService(dicName, itemName, isPass, isVital, serveName);
    }

    public static String fetchDicValueFromServer(String dicName, String itemName, boolean isPass, boolean isVital) {
        // An empty service name selects VirtualCard in queryDicListFromServer.
        return fetchDicValueFromServerWithService(dicName, itemName, isPass, isVital, "");
    }

    public static String fetchDicValueFromServerWithService(String dicName, String itemName, boolean isPass,
                                                             boolean isVital, String serveName) {
        // Only the first value is used, so the server is expected to answer with a single value;
        // an empty or failed response becomes "" rather than null.
        List<String> list = queryDicListFromServer(dicName, itemName, isPass, isVital, serveName);
        LogC.infoWithFlag(TAG, "GetDicUtil.getDicsDataFormServer " + Util.isListEmpty(list), false);
        // Mayby dicvalue is null.
        return Util.isListEmpty(list) ? "" : list.get(0);
    }

    public static List<String> queryDicListFromServer(String dicName, String itemName,
                                                       boolean isPass, boolean isVital, String serveName) {
        LogC.info(TAG, "sysDicServer begin");
        List<String> valueList = new ArrayList<String>();
        QueryDicsRequset dicRequest = new QueryDicsRequset();
        dicRequest.setDicName(dicName);
        dicRequest.setItemName(itemName);
        // isVital is sent inside the request as enableDefault, while isPass is passed to the
        // service call instead.
        dicRequest.setEnableDefault(isVital);
        QueryDicsResponse queryDicsResponse;
        // Only the exact string "WalletPass" picks the pass service; null, "" or anything else
        // goes to VirtualCard.
        if ("WalletPass".equals(serveName)) {
            WiseCloudWalletPassService server = new WiseCloudWalletPassService(getContext(),
                    "WalletPass");
            queryDicsResponse = server.queryDics(dicRequest, isPass);
        } else {
            WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(getContext(),
                    "VirtualCard");
            queryDicsResponse = server.queryDicsByFlag(dicRequest, isPass);
        }
        LogC.info(TAG, "sysDicServer get response " + (queryDicsResponse == null));
        // Requires a non-null response with return code 0 and a non-empty item list; otherwise the
        // returned list stays empty.
        if (queryDicsResponse != null && queryDicsResponse.getReturnCode() == 0
                && queryDicsResponse.dicItems != null && queryDicsResponse.dicItems.size() > 0) {
            for (DicItem dicItem : queryDicsResponse.dicItems) {
                // Null items are skipped, but a null value inside an item is still added.
                if (dicItem != null) {
                    valueList.add(dicItem.getValue());
                }
            }
        }
        return valueList;
    }

    /**
     * Remove cache value.
     *
     * @param key the key
     */
    public static void removeCacheValue(String key) {
        SharedPreferences preference = getCacheSharedPreferences(getContext());
        SharedPreferences.Editor spEditor = preference.edit();
        spEditor.remove(key);
        // commit writes synchronously on the calling thread.
        spEditor.commit();
    }

    /**
     * Gets dic cache by default expiry time.
     *
     * @param dicName  the dic name
     * @param itemName the item name
     * @return the dic cache
     */
    public static String getDicCache(String dicName, String itemName) {
        // Uses a fixed one-day expiry of 86,400,000 ms.
        return getCacheData(dicName, itemName, ONE_DAY_MILLIS);
    }

    /**
     * Gets dic cache.
     *
     * @param dicName       the dic name
     * @param itemName      the item name
     * @param expiryInMills the expiry in mills
     * @return the dic cache
     */
    public static String getCacheData(String dicName, String itemName, long expiryInMills) {
        String value = null;

        // Only dicName is required; a null itemName still forms a key such as "dic_null" through
        // string concatenation.
        if (TextUtils.isEmpty(dicName)) {
            LogC.errorWithFlagRaw(TAG, "getCacheData dicName is null", false);
            return null;
        }

        String key = dicName + "_" + itemName;
        value = getValueFromSp(key);
        if (value == null || value.isEmpty()) {
            // 缓存中无数据 使用本地字典数据兜底
            return PortDicsManager.getInstance(getContext()).getDicValueFromSp(dicName, itemName, null);
        }
        try {
            // An entry is a JSON object holding the save time and the value; a missing field
            // throws JSONException and falls through to local data, like an expired entry.
            JSONObject jsonObject = new JSONObject(value);
            String cacheTime = jsonObject.getString(CACHE_VALIDATE_TIME_KEY);
            String cacheValue = jsonObject.getString(DIC_VALUE_KEY);

            // A zero or negative expiry means one day.
            long expiryTime = expiryInMills > 0 ? expiryInMills : ONE_DAY_MILLIS;
            // Age of the entry. An unparsable time reads as 0, which makes the age the whole epoch
            // time, so the entry counts as expired. For example, an entry saved 3,600,000 ms ago
            // with the one-day default gives 3,600,000 <= 86,400,000, and the cached value is
            // returned.
            long expiryTimestamp = System.currentTimeMillis() - StringUtil.parseLong(cacheTime, 0L);

            if (expiryTimestamp <= expiryTime) {
                return cacheValue;
            } else {
                // Deletes the expired entry before the local fallback below.
                removeCacheValue(key);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "getCacheData  JSONException " + key, false);
        }
        // cacheTime过期时间降级
        return PortDicsManager.getInstance(getContext()).getDicValueFromSp(dicName, itemName, null);
    }

    public static SharedPreferences getCacheSharedPreferences(Context context) {
        return context.getSharedPreferences(CACHE_SP_NAME, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    public static String getDicData(
            String dicName, String itemName) {
        // Async lookup with isPass true and no callback: returns the cached value, or null or "",
        // while a background query runs whose result is dropped.
        return getDicDataInternal(dicName, itemName, true, false, null);
    }

    public static String getDicDataWithCallback(
            String dicName, String itemName, QueryDicCallback callback) {
        return getDicDataInternal(dicName, itemName, true, false, callback);
    }

    /**
     * 获取字典数据，为null时返回默认值
     *
     * @param dicName      字典的dicName
     * @param itemName     字典里的itemName
     * @param defaultValue 默认值
     * @return the dic data
     */
    public static String getDicDataOrDefault(
            String dicName, String itemName, String defaultValue) {
        String cachedValue = getDicDataInternal(dicName, itemName, true, false, null);
        // The default replaces only null; an empty value is returned as it is, unlike
        // getDicDataSyncOrDefault, which also replaces "".
        return cachedValue != null ? cachedValue : defaultValue;
    }

    /**
     * the interface for GetDicUtil.getDicDataAsync
     *
     * @param dicName      the dic
     * @param itemName     item name
     * @param updateServer the flag passed to the server query
     * @param callback     callback
     * @return the dic data
     */
    public static String getDicDataWithOptions(
            String dicName, String itemName, boolean updateServer, QueryDicCallback callback) {
        return getDicDataInternal(dicName, itemName, updateServer, false, callback);
    }

    /**
     * 获取D字典数据
     *
     * @param dicName     字典的dicName
     * @param itemName    字典里的itemName
     * @param isPass      传给服务器查询的标志
     * @param isForceFlag 设置到查询请求里的标志
     * @param callback    获取完成之后的回调
     * @return 缓存值
     */
    public static String getDicDataInternal(
            String dicName, String itemName, boolean isPass, boolean isForceFlag, QueryDicCallback callback) {
        // Reads the cache with the one-day expiry, falling back to PortDicsManager's local data.
        String cachedValue = getDicCache(dicName, itemName);
        // A value counts as a hit only if it is non-empty and PortDicsManager allows the pair. A
        // hit is returned at once and is also delivered to the callback on a pool thread, so a
        // caller that uses both receives it twice.
        if (!TextUtils.isEmpty(cachedValue) &&
                PortDicsManager.getInstance(BaseCommonContext.getAppContext()).isDicAllowed(dicName, itemName)) {
            // 异步回调缓存值
            if (callback != null) {
                ThreadPoolFactory.executeByType(10020, TAG,
                        "getDicDataAsync_queryFromServerFinish", () -> invokeCallback(callback, cachedValue));
            }
            return cachedValue;
        }

        // 没有缓存值，用户在线程里拉取服务器最新值进行刷新
        boolean updateServer = isPass;
        // Local copies captured by the lambda; isForceFlag reaches the request as enableDefault.
        boolean isSkipCache = isForceFlag;
        QueryDicCallback tmpCallback = callback;
        ThreadPoolFactory.executeByType(10020, TAG, "getDicDataAsync",
                () -> fetchDicFromServerAsync(dicName, itemName, updateServer, isSkipCache, tmpCallback));
        // Returns cachedValue unchanged, so a non-empty value rejected by isDicAllowed is still
        // returned while the server is queried. The callback later receives the server value, or
        // "" if the query failed.
        return cachedValue;
    }

    public static String getDicDataSync(String dicName, String itemName) {
        return getDicDataSyncWithExpiry(dicName, itemName, ONE_DAY_MILLIS);
    }

    public static String
    getDicDataSyncWithExpiry(String dicName, String itemName, long expiryInMills) {
        // Sends isPass true to the server query.
        return getDicDataSyncWithRefresh(dicName, itemName, expiryInMills, true);
    }

    /**
     * 注意 在主线程中调用 可能由于网络请求导致ANR
     * 使用此方法时 需保证服务器返回值唯一
     * <p>
     * 获取用于联网的字典值（一定要区分Pass服和一卡通）
     *
     * @param dicName         字典的dicName
     * @param itemName        字典里的itemName
     * @param expiryInMills   缓存有效时长
     * @param onLineForce     传给服务器查询的标志
     * @return the dic data
     */
    public static String getDicDataSyncWithRefresh(String dicName, String itemName, long expiryInMills, boolean onLineForce) {
        // Keeps the request's enable-default flag off.
        return getDicDataSyncFull(dicName, itemName, expiryInMills, onLineForce, false);
    }

    public static String getDicDataSyncFull(String dicName, String itemName, long expiryInMills, boolean onLineForce, boolean isEnableDefault) {
        String cachedValue;
        boolean isUiThread = UIUtil.isMainThread();
        // In debug mode a call on the main thread is refused at once with null.
        if (isUiThread && AppLogManager.getInstance().debugMode) {
            LogC.error(TAG, "GetDicUtil.getDicDataSync can not be invoke in main Thread, it can cause anr");
            return null;
        }
        // Cache and local data are used only for allowed pairs; a disallowed pair always goes to
        // the server, even on the main thread outside debug mode.
        if (PortDicsManager.getInstance(BaseCommonContext.getAppContext()).isDicAllowed(dicName, itemName)) {
            cachedValue = getCacheData(dicName, itemName, expiryInMills);
            LogC.infoWithFlag(TAG, "GetDicUtil.getDicDataSync cachedValue is " + TextUtils.isEmpty(cachedValue), false);
            if (!TextUtils.isEmpty(cachedValue)) {
                return cachedValue;
            }
            // Outside debug mode, a main-thread call gets the empty cached value instead of
            // blocking on the network.
            if (isUiThread) {
                LogC.errorWithFlagRaw(TAG, "GetDicUtil.getDicDataSync can not be invoke in main Thread, it can cause anr", false);
                return cachedValue;
            }
        }
        LogC.infoWithFlag(TAG, "GetDicUtil.getDicDataSync will get from server", false);
        // Blocking network query: onLineForce becomes isPass and isEnableDefault becomes the
        // request's enable-default flag. The result is not written to the cache here.
        return fetchDicValueFromServer(dicName, itemName, onLineForce, isEnableDefault);
    }

    /**
     * 获取用于联网的字典值（一定要区分Pass服和一卡通）和getDicDataSync平替
     * 注意 在主线程中调用 可能由于网络请求导致ANR
     * 使用此方法时 需保证服务器返回值唯一
     * <p>
     * firstDefaultValue：自定义默认值
     */
    public static String
    getDicDataSyncOrDefault(String dicName, String itemName, String firstDefaultValue) {
        String cachedValue = getDicDataSyncWithExpiry(dicName, itemName, ONE_DAY_MILLIS);
        // Unlike getDicDataOrDefault, both null and "" are replaced by the default.
        return (!TextUtils.isEmpty(cachedValue)) ? cachedValue : firstDefaultValue;
    }

    public static String getDicDataSyncNoFallback(String dicName, String itemName, boolean enableDefault) {
        // enableDefault is passed in the onLineForce position, so it sets the isPass flag of the
        // query, and the request's enable-default flag stays off.
        return getDicDataSyncWithRefresh(dicName, itemName, ONE_DAY_MILLIS, enableDefault);
    }

    public static String getDicDataSyncWithFlags(String dicName, String itemName, boolean onLineForce, boolean fallbackToCache) {
        // fallbackToCache is passed as isEnableDefault, the request's enable-default flag; whether
        // the cache is read still depends on isDicAllowed.
        return getDicDataSyncFull(dicName, itemName, ONE_DAY_MILLIS, onLineForce, fallbackToCache);
    }

    /**
     * 本地无数据时会同步请求服务器
     * 在子线程中调用
     */
    public static List<String> getDicList(String dicName, String itemName) {
        List<String> dicValues;
        // Without an item, the values of the whole dictionary's items are collected, skipping null
        // items; with an item, PortDicsManager returns that item's values directly.
        if (TextUtils.isEmpty(itemName)) {
            ArrayList<DicItem> dicItems = PortDicsManager.getInstance(getContext()).getDicList(dicName, null);
            dicValues = new ArrayList<>();
            for (DicItem item : dicItems) {
                if (item != null) {
                    dicValues.add(item.getValue());
                }
            }
        } else {
            dicValues = PortDicsManager.getInstance(getContext()).getDicValues(dicName, itemName);
        }
        // When nothing is stored locally, this blocks on the network with isPass true; the result
        // is returned but not stored by this method.
        if (Util.isListEmpty(dicValues)) {
            // 本地没有存储值的情况下 从服务器刷新数据
            dicValues = new ArrayList<>();
            dicValues.addAll(queryDicListFromServer(dicName, itemName, true, false, ""));
        }
        return dicValues;
    }

    /**
     * 实现异步接口和上一个方法平替，返回用的是本地的数据 本地无数据时回调返回从服务器接口查询的数据
     */
    public static List<String> getDicListAsync(String dicName, String itemName, QueryDicCallback callback) {
        List<String> dicValues;
        if (TextUtils.isEmpty(itemName)) {
            ArrayList<DicItem> dicItems = PortDicsManager.getInstance(getContext()).getDicList(dicName, null);
            dicValues = new ArrayList<>();
            for (DicItem item : dicItems) {
                if (item != null) {
                    dicValues.add(item.getValue());
                }
            }
        } else {
            dicValues = PortDicsManager.getInstance(getContext()).getDicValues(dicName, itemName);
        }
        // When local data is empty, the returned list is that empty local list and the callback
        // later gets the server result as JSON. Otherwise the callback runs on the calling thread
        // before this method returns.
        if (Util.isListEmpty(dicValues)) {
            // 本地没有存储值的情况下 从服务器刷新数据
            QueryDicCallback tmpCallback = callback;
            ThreadPoolFactory.executeByType(10020, TAG, "getDicListDataAsync",
                    () -> fetchDicListFromServer(dicName, itemName, tmpCallback));
        } else {
            if (callback != null) {
                callback.onResult(new Gson().toJson(dicValues));
            }
        }
        return dicValues;
    }

    /**
     * 根据dicName和itemName获取本地数据
     */
    public static String
    getDicFromLocal(String dicName, String itemName, String firstDefaultValue) {
        // Involves no cache or server; firstDefaultValue is handed to PortDicsManager as the
        // fallback for a missing value.
        return PortDicsManager.getInstance(BaseCommonContext.getAppContext()).getDicValueFromSp(dicName, itemName, firstDefaultValue);
    }

    /**
     * Alias of getDicData, as are the two-argument getValue, queryDicValue, getDicItem, queryDic,
     * queryValue, getDicItemValue, getDictInfo, getDic and getConfigValue below.
     */
    public static String getDicValue(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    public static String getValue(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    public static String queryDicValue(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    public static String getDicItem(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    public static String queryDic(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    /**
     * Every value the server holds for the item (blocks on the network).
     */
    public static List<String> queryDicListFromServer(String dicName, String itemName) {
        // Unlike getDicList, this sends isPass false.
        return queryDicListFromServer(dicName, itemName, false, false, "");
    }

    public static String queryValue(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    public static String getDicItemValue(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    public static String getDictInfo(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    public static String getDic(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    public static String getConfigValue(String dicName, String itemName) {
        return getDicData(dicName, itemName);
    }

    /**
     * Cache-only aliases: one-day expiry, then PortDicsManager's local data, with no server query.
     */
    public static String getDicItemFromCache(String dicName, String itemName) {
        return getDicCache(dicName, itemName);
    }

    public static String getDicFromCache(String dicName, String itemName) {
        return getDicCache(dicName, itemName);
    }

    public static String getCachedDicValue(String dicName, String itemName) {
        return getDicCache(dicName, itemName);
    }

    /**
     * Local data only; returns null when missing.
     */
    public static String getLocalDicValue(String dicName, String itemName) {
        return getDicFromLocal(dicName, itemName, null);
    }

    /**
     * Default-value aliases of getDicDataOrDefault, which replaces only null.
     */
    public static String getDicValue(String dicName, String itemName, String defaultValue) {
        return getDicDataOrDefault(dicName, itemName, defaultValue);
    }

    public static String getValue(String dicName, String itemName, String defaultValue) {
        return getDicDataOrDefault(dicName, itemName, defaultValue);
    }

    public static String getDicItemValue(String dicName, String itemName, String defaultValue) {
        return getDicDataOrDefault(dicName, itemName, defaultValue);
    }

    public static String getDicValueWithDefault(String dicName, String itemName, String defaultValue) {
        return getDicDataOrDefault(dicName, itemName, defaultValue);
    }

    public static String getDicItemOrDefault(String dicName, String itemName, String defaultValue) {
        return getDicDataOrDefault(dicName, itemName, defaultValue);
    }

    public static String getConfigValue(String dicName, String itemName, String defaultValue) {
        return getDicDataOrDefault(dicName, itemName, defaultValue);
    }

    public static String getLocalDicValue(String dicName, String itemName, String defaultValue) {
        return getDicFromLocal(dicName, itemName, defaultValue);
    }

    /**
     * Blocking aliases of getDicDataSyncWithExpiry, unsuitable for the main thread.
     */
    public static String getDicValue(String dicName, String itemName, long expiryInMills) {
        return getDicDataSyncWithExpiry(dicName, itemName, expiryInMills);
    }

    public static String getDictInfoWithCache(String dicName, String itemName, long expiryInMills) {
        return getDicDataSyncWithExpiry(dicName, itemName, expiryInMills);
    }

    public static String getDicInfo(String dicName, String itemName, long expiryInMills) {
        return getDicDataSyncWithExpiry(dicName, itemName, expiryInMills);
    }

    /**
     * Callback aliases of getDicDataWithCallback: the cached value now, the server value later
     * through the callback.
     */
    public static String queryDicValue(String dicName, String itemName, QueryDicCallback callback) {
        return getDicDataWithCallback(dicName, itemName, callback);
    }

    public static String queryDicItem(String dicName, String itemName, QueryDicCallback callback) {
        return getDicDataWithCallback(dicName, itemName, callback);
    }

    public static String queryDicAsync(String dicName, String itemName, QueryDicCallback callback) {
        return getDicDataWithCallback(dicName, itemName, callback);
    }

    public static String queryDic(String dicName, String itemName, QueryDicCallback callback) {
        return getDicDataWithCallback(dicName, itemName, callback);
    }

    public static String getDicWithCallback(String dicName, String itemName, QueryDicCallback callback) {
        return getDicDataWithCallback(dicName, itemName, callback);
    }

    public static String getDicValueAsync(String dicName, String itemName, QueryDicCallback callback) {
        return getDicDataWithCallback(dicName, itemName, callback);
    }

    public static String getDicDataAsync(String dicName, String itemName, QueryDicCallback callback) {
        return getDicDataWithCallback(dicName, itemName, callback);
    }

    public static String getDicData(String dicName, String itemName, QueryDicCallback callback) {
        return getDicDataWithCallback(dicName, itemName, callback);
    }

    /**
     * Blocking; see getDicDataSyncWithFlags for where the two flags go.
     */
    public static String getDicValue(String dicName, String itemName, boolean onLineForce, boolean fallbackToCache) {
        return getDicDataSyncWithFlags(dicName, itemName, onLineForce, fallbackToCache);
    }

    public static String getDicItemValue(String dicName, String itemName, boolean onLineForce, boolean fallbackToCache) {
        return getDicDataSyncWithFlags(dicName, itemName, onLineForce, fallbackToCache);
    }

    /**
     * Direct blocking server query with an explicit service and no cache.
     */
    public static String queryDicValue(String dicName, String itemName, boolean isPass, boolean isVital, String serveName) {
        return fetchDicValueFromServerWithService(dicName, itemName, isPass, isVital, serveName);
    }

    public static String getDicValue(String dicName, String itemName, boolean isPass, boolean isVital, String serveName) {
        return fetchDicValueFromServerWithService(dicName, itemName, isPass, isVital, serveName);
    }

    /**
     * 获取字典值回调接口
     */
    public interface QueryDicCallback {
        /**
         * 获取字典值结果
         *
         * @param value 字典值
         */
        void onResult(String value);
    }
}
