/*
 * Keeps per-account transport data (the traffic card list response, remote tasks, user devices and
 * the wear list) in three tiers: a typed field, plaintext JSON in memoryCache, and an encrypted
 * copy in WalletCacheManager. Setters fill the field, pass the object to updateCache, which
 * serializes it through TransportCacheJsonHelper, and then raise a cached flag. Getters return the
 * field when set; otherwise they read the string through getCachedString, which checks memoryCache
 * before decrypting the persisted item, and parse it back. Keys join a fixed prefix to a suffix
 * built from the current user id, so each account reads only its own entries.
 */
package com.huawei.wallet.transportationcard.function.cache;

import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.base.crossdevice.entity.CrossDeviceWearBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.util.cache.WalletCacheItem;
import com.huawei.wallet.util.cache.WalletCacheManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransportCacheManager {
    /**
     * Monitor for the double-checked creation in getInstance; instance is volatile, so other
     * threads see a fully built object.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String logTag = "TransCardsCacheManager";
    public static final String tasksKey = "KEY_CACHE_TRANSPORT_TASKS";
    public static final String trafficCardListKey = "KEY_CACHE_TRAFFIC_CARD_LIST_RESPONSE";
    public static volatile TransportCacheManager instance;
    public static final String userAllDevicesKey = "KEY_CACHE_USER_ALL_DEVICES";
    public static final String wearListKey = "KEY_CACHE_TRANSPORT_WEARLIST";
    /**
     * Typed copies filled by the setters; getters do not store parsed results back, so while a
     * field is null every get parses the string again.
     */
    public QueryTrafficCardListResponse trafficCardListResponse;
    /**
     * Held only in this field and never written to either string cache, so it does not survive the
     * process.
     */
    public List<TrafficCardListItem> trafficCardList;
    /**
     * This flag and the other Cached flags turn true once the matching setter has run, even with
     * null data, and nothing shown resets them.
     */
    public boolean trafficCardListCached = false;
    /**
     * Key to plaintext JSON; it holds only strings that were written or read back from storage, so
     * a key absent here falls through to WalletCacheManager on every call.
     */
    public ConcurrentHashMap<String, String> memoryCache = new ConcurrentHashMap<>();
    public Map<String, RemoteTaskData> tasks;
    public boolean tasksCached = false;
    public List<Device> userDevices;
    public boolean userDevicesCached = false;
    public List<CrossDeviceWearBean> wearList;
    public boolean wearListCached = false;

    public static TransportCacheManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TransportCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The plaintext goes into memoryCache and the encrypted form into WalletCacheManager. A
     * database failure is only logged, which leaves the memory copy as the sole one for this
     * process. Example: setTasks stores under "KEY_CACHE_TRANSPORT_TASKS_" followed by the user
     * suffix.
     */
    public final void updateCache(Object object, String cacheKey) {
        String key = cacheKey + "_" + SHA.b(AccountManager.getInstance().getUserId2());
        if (object != null) {
            String json = TransportCacheJsonHelper.objectToJson(object);
            this.memoryCache.put(key, json);
            String value = CommonAegisAESManager.getInstance().encryptAegisPersistentString(json);
            try {
                WalletCacheManager.getInstance().putItem(key, value);
            } catch (SQLiteReadOnlyDatabaseException e) {
                LogC.error(logTag, "updateCache() occur SQLiteReadOnlyDatabaseException", false);
            } catch (SQLiteException e2) {
                LogC.error(logTag, "updateCache() occur SQLiteException", false);
            }
            return;
        }
        // A null object writes nothing, so any entry already stored under the key stays readable.
        LogC.info(logTag, "objectToJson object is null");
    }

    public final String getCachedString(String prefix) {
        // Cache entries are scoped to the current account by the hashed user id.
        String key = prefix + "_" + SHA.b(AccountManager.getInstance().getUserId2());
        if (this.memoryCache.containsKey(key)) {
            return this.memoryCache.get(key);
        }
        // On a memory miss the encrypted item is read from the persistent store and decrypted.
        WalletCacheItem item = WalletCacheManager.getInstance().getItem(key);
        // An empty string means nothing is stored; it is not put in memoryCache, and the getters
        // treat it as no data through TextUtils.isEmpty.
        String result = "";
        if (item != null) {
            String cipher = item.getValue();
            result = CommonAegisAESManager.getInstance().decryptAegisPersistentString(cipher);
            this.memoryCache.put(key, result);
        }
        return result;
    }

    public void setTrafficCardList(List<TrafficCardListItem> trafficCardList2) {
        this.trafficCardList = trafficCardList2;
    }

    public List<TrafficCardListItem> getTrafficCardList() {
        return this.trafficCardList;
    }

    public QueryTrafficCardListResponse getTrafficCardListResponse() {
        LogC.info(logTag, "getTrafficCardListResponse cache");
        QueryTrafficCardListResponse queryTrafficCardListResponse = this.trafficCardListResponse;
        if (queryTrafficCardListResponse != null) {
            return queryTrafficCardListResponse;
        }
        // An object rebuilt from stored JSON carries only its Expose fields, unlike one still held
        // in the field.
        String json2 = getCachedString(trafficCardListKey);
        if (TextUtils.isEmpty(json2)) {
            return null;
        }
        return TransportCacheJsonHelper.jsonToObject(json2, QueryTrafficCardListResponse.class);
    }

    public void setTrafficCardListResponse(QueryTrafficCardListResponse data) {
        LogC.info(logTag, "setTrafficCardListResponse1 cache and response=null is " + (data == null));
        // Passing null clears the field but keeps any earlier stored JSON, so the getter then
        // returns that older value.
        this.trafficCardListResponse = data;
        updateCache(data, trafficCardListKey);
        this.trafficCardListCached = true;
    }

    public boolean isTrafficCardListCached() {
        return this.trafficCardListCached;
    }

    public Map<String, RemoteTaskData> getTasks() {
        LogC.info(logTag, "TransportSpeedUp getTasks cache");
        Map<String, RemoteTaskData> map = this.tasks;
        if (map != null) {
            return map;
        }
        String tasksStr = getCachedString(tasksKey);
        if (TextUtils.isEmpty(tasksStr)) {
            return null;
        }
        // Stored but unparseable text yields an empty map, while nothing stored yields null, so
        // callers can tell the two cases apart.
        Map<String, RemoteTaskData> parseTasks = TransportCacheJsonHelper.jsonToTaskMap(tasksStr);
        if (parseTasks == null) {
            return new HashMap<>();
        }
        return parseTasks;
    }

    public void setTasks(Map<String, RemoteTaskData> tasks2) {
        LogC.info(logTag, "TransportSpeedUp setTasks cache and tasks is null=" + (tasks2 == null));
        this.tasks = tasks2;
        updateCache(tasks2, tasksKey);
        this.tasksCached = true;
    }

    public boolean isTasksCached() {
        return this.tasksCached;
    }

    public List<Device> getUserAllDevices() {
        LogC.info(logTag, "getUserAllDevices cache");
        List<Device> list = this.userDevices;
        if (list != null) {
            return list;
        }
        String json2 = getCachedString(userAllDevicesKey);
        if (TextUtils.isEmpty(json2)) {
            return null;
        }
        // jsonToList returns null on malformed JSON, so here null covers both no entry and an
        // unreadable one.
        return TransportCacheJsonHelper.jsonToList(json2, Device.class);
    }

    public void setUserAllDevices(List<Device> devices) {
        LogC.info(logTag, "setUserAllDevices cache and userAllDevices=" + (devices == null));
        this.userDevices = devices;
        updateCache(devices, userAllDevicesKey);
        this.userDevicesCached = true;
    }

    public boolean isUserDevicesCached() {
        return this.userDevicesCached;
    }

    public List<CrossDeviceWearBean> getWearList() {
        LogC.info(logTag, "getWearList cache");
        List<CrossDeviceWearBean> list = this.wearList;
        if (list != null) {
            return list;
        }
        String json2 = getCachedString(wearListKey);
        if (TextUtils.isEmpty(json2)) {
            return null;
        }
        // Same fallback as getUserAllDevices, with CrossDeviceWearBean as the element class.
        return TransportCacheJsonHelper.jsonToList(json2, CrossDeviceWearBean.class);
    }

    public void setWearList(List<CrossDeviceWearBean> wearList2) {
        LogC.info(logTag, "setWearList cache and wearlist is null=" + (wearList2 == null));
        this.wearList = wearList2;
        updateCache(wearList2, wearListKey);
        // Set after updateCache, so the flag is raised even if the database write failed.
        this.wearListCached = true;
    }

    public boolean isWearListCached() {
        return this.wearListCached;
    }
}
