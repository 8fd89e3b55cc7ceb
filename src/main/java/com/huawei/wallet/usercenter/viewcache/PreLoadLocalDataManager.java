/*
 * Keeps an in-memory snapshot of every wallet cache item so that screens can read values without
 * going back to storage. Creating the singleton starts an asynchronous load. That load stores the
 * items, derives the Huawei Pay flag and the business map, marks the manager loaded, and then
 * notifies one weakly held callback. The load's swap step and the lookup and update methods
 * synchronize on the instance. A load requested within 3000 ms of the last scheduled one is
 * skipped.
 */
package com.huawei.wallet.usercenter.viewcache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheItem;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 预读取本地缓存供刷新时使用
 */
public class PreLoadLocalDataManager {
    /**
     * logTag
     */
    public static final String TAG = "PreLoadLocalDataManager";

    /**
     * Guards only singleton creation. The data fields are guarded by the instance's own monitor
     * instead.
     */
    public static final Object LOCK = new Object();

    /**
     * 预读缓存key对应的返回值
     */
    public List<WalletCacheItem> cacheItems;

    /**
     * 业务支持信息缓存解析出的值
     */
    public Map<String, String> businessValues;

    /**
     * 是否支持华为支付
     */
    public boolean supportHuaweiPay;

    /**
     * Time in milliseconds when the last load was scheduled, with 0 meaning never. It is volatile
     * so that the throttle check sees writes made on other threads.
     */
    public volatile long lastLoadTime = 0;

    /**
     * Only one callback is kept, and a later registration replaces it. The weak reference lets a
     * registered screen be garbage-collected.
     */
    public WeakReference<IfinishLoadCallback> finishLoadCallbackRef;

    /**
     * Set true after the first load and never reset, not even by clearCache. Callbacks registered
     * afterwards therefore run immediately.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * 钱包缓存是否有数据
     */
    public boolean hasWalletCache = false;

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile PreLoadLocalDataManager instance;

    /**
     * Construction starts a load, so the first getInstance call alone triggers the first read of
     * the cache.
     */
    public PreLoadLocalDataManager() {
        asyncLoadWalletCache();
    }

    /**
     * 单例模式
     *
     * @return PreLoadLocalDataManager refresh
     */
    public static PreLoadLocalDataManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PreLoadLocalDataManager();
                }
            }

        }
        return instance;
    }

    /**
     * On the first call, getInstance creates the instance and starts a load. The call that follows
     * is then dropped by the 3000 ms throttle.
     */
    public static void preload() {
        getInstance().asyncLoadWalletCache();
    }

    public void clear() {
        clearCache();
    }

    public final void asyncLoadWalletCache() {
        LogC.infoWithFlag(TAG, "asyncGetWalletCacheDatas begin isGetWalletCacheDatas " + lastLoadTime, false);
        // Example: a call at t=10000 after a load scheduled at t=8500 is dropped, because 1500 <
        // 3000; a call at t=11600 proceeds. The timestamp is set when the load is scheduled, not
        // when it finishes.
        if (lastLoadTime > 0 && (System.currentTimeMillis() - lastLoadTime < 3000)) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        ThreadPoolFactory.executeByType(10010, TAG, "asyncGetWalletCacheDatas", new WalletRunnable() {
            @Override
            public void run() {
                // Storage is read outside the lock, so readers are not blocked during I/O. Only
                // the swap and the parsing hold the monitor.
                List<WalletCacheItem> items = WalletCacheManager.getInstance().getAllItems();
                WeakReference<IfinishLoadCallback> callbackRef;
                synchronized (PreLoadLocalDataManager.this) {
                    cacheItems = items;
                    // hasWalletCache is only ever raised here. An empty or null result leaves an
                    // earlier true value unchanged.
                    if (cacheItems != null && cacheItems.size() > 0) {
                        hasWalletCache = true;
                    }
                    deReleaseData();
                    loaded.set(true);
                    // The reference is copied under the lock and used after release, so
                    // onLoadFinished runs on the pool thread without holding the monitor.
                    callbackRef = finishLoadCallbackRef;
                }
                if (callbackRef != null) {
                    IfinishLoadCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onLoadFinished();
                    }
                }
            }
        });
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        LogC.infoWithFlag(TAG, "clear home page cache data", false);
        WalletCacheManager.getInstance().clear();
        // Storage is cleared first, then the snapshot. loaded stays true and supportHuaweiPay
        // keeps its last parsed value.
        getInstance().releaseCacheData();
        getInstance().setHasWalletCacheFlag(false);
    }

    /**
     * 释放已加载的缓存数据
     */
    public final synchronized void releaseCacheData() {
        // The collections are emptied in place before their references are dropped, so a caller
        // still holding the map from getBusinessValues sees it become empty.
        if (cacheItems != null) {
            cacheItems.clear();
            cacheItems = null;
        }
        if (businessValues != null) {
            businessValues.clear();
            businessValues = null;
        }
    }

    /**
     * 解析华为支付支持标志和业务支持信息,
     * 在获取钱包缓存之后的线程池任务中调用
     */
    public final synchronized void deReleaseData() {
        // If several items share a key, the last one parsed wins for that field. A parse error is
        // logged and leaves businessValues as it was.
        if (cacheItems != null && cacheItems.size() > 0) {
            for (WalletCacheItem cacheItem : cacheItems) {
                if (Contants.SUPPORT_HUAWEIPAY_KEY.equals(cacheItem.getKey())) {
                    parseSupportHuaweiPay(cacheItem);
                } else if (Contants.SUPPORT_BUSINESS_VALUE_KEY.equals(cacheItem.getKey())) {
                    try {
                        String value = cacheItem.getValue();
                        Gson gson = new Gson();
                        // Parsed into a raw Map, so Gson's default types apply to the values (for
                        // example, JSON numbers become Double) despite the declared String type.
                        businessValues = gson.fromJson(value, Map.class);
                    } catch (NoClassDefFoundError e) {
                        LogC.errorWithFlagRaw(TAG, "deReleaseData  NoClassDefFoundError", false);
                    } catch (NoSuchFieldError e) {
                        LogC.errorWithFlagRaw(TAG, "deReleaseData  ClassCastException", false);
                    } catch (IllegalStateException e) {
                        LogC.errorWithFlagRaw(TAG, "deReleaseData  IllegalStateException", false);
                    } catch (JsonSyntaxException e) {
                        LogC.errorWithFlagRaw(TAG, "deReleaseData  JsonSyntaxException", false);
                    }
                }
            }
        }
    }

    /**
     * 获取key对应的值
     *
     * @param key 需获取的key
     * @return 返回值
     */
    public synchronized String getDataValue(String key) {
        // Returns null for an empty key, an empty snapshot or no match, and the first item with
        // the key wins. Values come back exactly as stored, so encrypted entries need
        // getDecryptedDataValue.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String result = null;
        if (cacheItems != null && cacheItems.size() > 0) {
            for (WalletCacheItem items : cacheItems) {
                if (key.equals(items.getKey())) {
                    result = items.getValue();
                    break;
                }
            }
        }
        LogC.infoWithFlag(TAG, "getDataValue end ", false);
        return result;
    }

    /**
     * 获取key对应的值并解密
     *
     * @param key 需获取的key
     * @return 返回值
     */
    public String getDecryptedDataValue(String key) {
        final String value = getDataValue(key);
        // There is no null check here, so a missing key reaches the decryptor as null.
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(value);
    }

    /**
     * Not synchronized, and it returns the live map, which releaseCacheData later clears in place.
     */
    public Map<String, String> getBusinessValues() {
        return businessValues;
    }

    /**
     * 判断钱包缓存是否有数据
     *
     * @return true false
     */
    public boolean isHasWalletCache() {
        return hasWalletCache;
    }

    /**
     * 判断key在钱包缓存中的值
     *
     * @param key 需要获取值的key
     * @return true false
     */
    public synchronized boolean isSupport(String key) {
        final String functionName = "isSupport";
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        boolean isSupport = false;
        // Null items are skipped here, unlike in getDataValue. Example: a stored "1" gives true,
        // while "true" or "0" gives false.
        if (cacheItems != null && cacheItems.size() > 0) {
            for (WalletCacheItem item : cacheItems) {
                if (item == null) {
                    continue;
                }

                if (key.equals(item.getKey())) {
                    isSupport = parseSupportFlag(key, item.getValue());
                    break;
                }
            }

        }
        LogC.infoWithFlag(TAG, functionName + " is " + isSupport, false);
        return isSupport;
    }

    /**
     * check the parameter
     * @param key the key
     * @param value the value
     * @return true or false
     */
    public final boolean parseSupportFlag(String key, String value) {
        // Only the exact string "1" yields true. " 1", "true" and null all yield false.
        boolean isSupport = "1".equals(value);
        LogC.infoWithFlag(TAG, "isSupport is " + isSupport, false);
        return isSupport;
    }

    public final void parseSupportHuaweiPay(WalletCacheItem cacheItem) {
        supportHuaweiPay = parseSupportFlag(cacheItem.getKey(), cacheItem.getValue());
    }

    public boolean isSupportHuaweiPay() {
        return supportHuaweiPay;
    }

    public synchronized void registerFinishLoadCallback(IfinishLoadCallback iFinishLoadCallback) {
        // The load sets loaded while holding this same monitor, so a callback is either run now or
        // stored before the load copies the reference. When it runs now, it runs on the caller's
        // thread with the monitor held.
        if (loaded.get()) {
            if (iFinishLoadCallback != null) {
                iFinishLoadCallback.onLoadFinished();
            }
        } else {
            finishLoadCallbackRef = new WeakReference<>(iFinishLoadCallback);
        }
    }

    public void setHasWalletCacheFlag(boolean flag) {
        this.hasWalletCache = flag;
    }

    /**
     * 加密后保存对应的值到缓存
     *
     * @param key   key
     * @param value 保存值
     */
    public void updateEncryptedCacheItem(String key, String value) {
        // Writes only to storage. The in-memory snapshot keeps its old value until the next load.
        String encryptedCache = CommonAegisAESManager.getInstance().encryptAegisPersistentString(value);
        WalletCacheItem walletCacheItem = WalletCacheManager.getInstance().createItem(key, encryptedCache);
        WalletCacheManager.getInstance().saveItem(walletCacheItem, null, null);
    }

    /**
     * 不加密保存对应的值到缓存
     *
     * @param key   key
     * @param value 保存值
     */
    public void updateCacheItem(String key, String value) {
        LogC.info(TAG, "updateCacheItem begin");
        // Also writes only to storage, leaving the snapshot unchanged until the next load.
        WalletCacheItem walletCacheItem = WalletCacheManager.getInstance().createItem(key, value);
        WalletCacheManager.getInstance().saveItem(walletCacheItem, null, null);
        LogC.info(TAG, "updateCacheItem end");
    }

    /**
     * 修改预读缓存中key对应的值，值加密后保存
     *
     * @param key   key
     * @param value 保存值
     */
    public synchronized void setEncryptedItemValue(String key, String value) {
        // Updates only the in-memory item, leaving storage untouched. A key absent from the
        // snapshot is ignored rather than added.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (ListUtils.isEmpty(cacheItems)) {
            return;
        }
        int index = -1;
        for (int i = 0; i < cacheItems.size(); i++) {
            if (cacheItems.get(i) != null && TextUtils.equals(cacheItems.get(i).getKey(), key)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        WalletCacheItem walletCacheItem = cacheItems.get(index);
        if (walletCacheItem == null) {
            return;
        }
        String encryptedCache = CommonAegisAESManager.getInstance().encryptAegisPersistentString(value);
        walletCacheItem.setValue(encryptedCache);
    }

    /**
     * 加载成功的回调接口
     */
    public interface IfinishLoadCallback {
        /**
         * Both call sites in this class ignore the returned boolean.
         */
        boolean onLoadFinished();
    }

    // Names the main and overseas screens use for the methods above.
    public void preLoad() {
        preload();
    }

    public String getDecryptDataValue(String key) {
        return getDecryptedDataValue(key);
    }

    public void updateEncryptionCacheItem(String key, String value) {
        updateEncryptedCacheItem(key, value);
    }
}
