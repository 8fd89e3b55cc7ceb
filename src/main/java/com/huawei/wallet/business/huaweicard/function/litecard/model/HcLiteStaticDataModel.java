/*
 * Caches the static data needed to open a lite card: a coin bank-info dictionary, an address
 * filter list and lite licenses. queryStaticData holds the write lock while three pool tasks load
 * the three parts in parallel into the shared volatile fields and count down a latch. It then
 * waits up to 8 seconds, prunes filtered addresses and stamps lastQueryTime. acquireStaticData
 * takes the read lock with the same timeout and builds a HcLiteOpenCardTotalDict for the callback.
 * The cache counts as fresh for one hour, and only while every part is non-empty.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.model.HcardLicenseModel;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.HcLiteOpenCardCoinDict;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.HcLiteOpenCardTotalDict;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.HpBaseAddress;
import com.huawei.wallet.business.huaweicard.function.litecard.task.HcLiteQueryCoinBankInfoTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 小卡业务静态数据统一入口，处理超时逻辑和并发查询
 *
 */
public class HcLiteStaticDataModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = HcLiteStaticDataModel.class.getSimpleName();
    /**
     * Must equal the number of submit calls in queryStaticData; a larger value makes every refresh
     * time out, and a smaller one releases the wait before all loaders finish.
     */
    public static final int DICT_TASK_COUNT = 3;
    /**
     * Bounds both the read-lock wait in acquireStaticData and the latch wait in queryStaticData.
     */
    public static final int TIMEOUT_SECONDS = 8;
    public static final long ONE_HOUR_MILLIS = 1000 * 60 * 60L;
    /**
     * Starts two hours in the past so the first isCacheValid call sees an expired stamp and the
     * first refresh is never skipped.
     */
    public volatile long lastQueryTime = System.currentTimeMillis() - ONE_HOUR_MILLIS * 2;
    /**
     * Readers share the read lock; a refresh holds the write lock for its whole run, so
     * acquireStaticData waits for it to finish or for its own 8-second timeout.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Replaced by queryCoinDict rather than mutated; a failed fetch replaces it with a fresh
     * HcLiteOpenCardCoinDict, overwriting any earlier value.
     */
    public volatile HcLiteOpenCardCoinDict hcLiteOpenCardCoinDict;
    /**
     * Replaced wholesale by queryAddressFilterDict; an empty or unparsable dictionary string
     * leaves the previous list in place.
     */
    public volatile List<HpBaseAddress> hpBaseAddressFilters = new ArrayList<>();
    /**
     * Replaced only when the license query returns a non-empty list, so an earlier list survives a
     * failed refresh.
     */
    public volatile List<License> hcLiteLicenses = new ArrayList<>();

    private HcLiteStaticDataModel() {
    }

    public static HcLiteStaticDataModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Two addresses match when TextUtils.equals finds their cascader values equal, and two null
     * values also count as equal.
     */
    public static boolean isSameAddress(HpBaseAddress anotherHpBaseAddress, HpBaseAddress hpBaseAddress) {
        return TextUtils.equals(anotherHpBaseAddress.getCascaderValue(), hpBaseAddress.getCascaderValue());
    }

    /**
     * Gives the license bank id "LITE", the same bank id used for the lite license request and for
     * lite account applications.
     */
    public static void markLiteLicense(License temp) {
        temp.setBankId("LITE");
    }

    /**
     * 读取已缓存的Dict信息,放到HcLiteOpenCardTotalDict中返回给调用方,如果数据不完整或者在超时时间内未能获取,返回null
     */
    public void acquireStaticDataAsync(ResultCall<HcLiteOpenCardTotalDict> callback) {
        // The callback is invoked on the pool thread, not on the caller's thread.
        ThreadPoolFactory.executeByType(
                10010, TAG, "acquire_static_data", () -> {
                    acquireStaticData(callback);
                });
    }

    /**
     * 并发查询币种业务信息、地址过滤字典和小卡协议，并缓存结果
     */
    public void queryStaticDataAsync(Activity activity) {
        // queryStaticData can block its thread for up to 8 seconds on the latch, besides the
        // write-lock wait, so it is run as a pool task.
        ThreadPoolFactory.executeByType(
                10010, TAG, "query_static_data", () ->
                        queryStaticData(activity));
    }

    /**
     * 基础地址过滤
     *
     * @param baseAddress List<HpBaseAddress>
     */
    public final void removeUnavailableAddresses(List<HpBaseAddress> baseAddress) {
        // A null or empty list is left as it is.
        if (ListUtils.isEmpty(baseAddress)) {
            return;
        }
        // Removes entries in place, so the list must be mutable. For example, with one filter
        // whose cascader value is "A", the list [A, B] becomes [B].
        baseAddress.removeIf(this::matchesAddressFilter);
    }

    /**
     * Age is checked first. A stamp 61 minutes old gives a difference above 3,600,000 ms, so the
     * cache is stale whatever it contains.
     */
    public final boolean isCacheValid() {
        if (System.currentTimeMillis() - lastQueryTime > ONE_HOUR_MILLIS) {
            LogHuaweiCard.info(TAG, "last query time is one hour ago...", false);
            return false;
        }
        if (hcLiteOpenCardCoinDict == null) {
            LogHuaweiCard.info(TAG, "hcLiteOpenCardCoinDict is null...", false);
            return false;
        }
        if (ListUtils.isEmpty(hcLiteOpenCardCoinDict.getCoinAddressConfigs())) {
            LogHuaweiCard.info(TAG, "address configs is empty...", false);
            return false;
        }
        if (ListUtils.isEmpty(hpBaseAddressFilters)) {
            LogHuaweiCard.info(TAG, "hpBaseAddressFilters is empty...", false);
            return false;
        }
        if (ListUtils.isEmpty(hcLiteLicenses)) {
            LogHuaweiCard.info(TAG, "hcLiteLicenses is empty...", false);
            return false;
        }
        return true;
    }

    /**
     * The callback gets null on a lock timeout, on interruption, or when the coin dict or its
     * address configs are missing. Otherwise it gets a new total dict whose address list is a
     * filtered copy. The other parts come straight from the cached values.
     */
    public final void acquireStaticData(ResultCall callback) {
        HcLiteOpenCardTotalDict totalDictInfo = new HcLiteOpenCardTotalDict();
        boolean isLocked = false;

        try {
            LogHuaweiCard.info(TAG, "acquire static data begin...", false);
            // A refresh holding the write lock can finish within this wait; a longer refresh makes
            // the caller receive null instead of blocking indefinitely.
            if (!lock.readLock().tryLock(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogHuaweiCard.warn(TAG, "acquire static data timeout...", false);
                callback.onResult(null);
                return;
            }
            isLocked = true;
            LogHuaweiCard.info(TAG, "acquire static data success...", false);

            if (hcLiteOpenCardCoinDict == null) {
                LogHuaweiCard.error(TAG, "get bank info of coin failed", false);
                callback.onResult(null);
            } else if (ListUtils.isEmpty(hcLiteOpenCardCoinDict.getCoinAddressConfigs())) {
                LogHuaweiCard.error(TAG, "query address configs failed...", false);
                callback.onResult(null);
            } else {
                // Copying first keeps the filtering away from the cached list that other readers
                // may be reading under the shared read lock.
                List<HpBaseAddress> addressConfigs = new ArrayList<>(hcLiteOpenCardCoinDict.getCoinAddressConfigs());
                removeUnavailableAddresses(addressConfigs);
                totalDictInfo.setCoinAddressConfigs(addressConfigs);
                totalDictInfo.setCoinJopConfigs(hcLiteOpenCardCoinDict.getCoinJopConfigs());
                totalDictInfo.setCoinLicenses(hcLiteOpenCardCoinDict.getCoinLicenses());
                totalDictInfo.setLiteLicenses(hcLiteLicenses);
                callback.onResult(totalDictInfo);
            }
        } catch (InterruptedException exception) {
            LogHuaweiCard.error(TAG, "catch InterruptedException while getting dict info...", false);
            callback.onResult(null);
        } finally {
            // Only release the read lock when it was actually acquired
            if (isLocked) {
                // Unlocking a read lock this thread does not hold would throw
                // IllegalMonitorStateException.
                lock.readLock().unlock();
            }
        }
    }

    /**
     * Query static data.
     */
    public final void queryStaticData(Activity activity) {
        // Refreshes the cache unless it is still valid. The three loaders' results are counted as
        // one refresh only if all three count down within the timeout.
        try {
            LogHuaweiCard.info(TAG, "query static data begin...", false);
            lock.writeLock().lock();
            // Checked under the write lock, so a refresh queued behind a successful one finds
            // fresh data and returns without querying again.
            if (isCacheValid()) {
                LogHuaweiCard.warn(TAG, "current dict info isn't empty, breaking thread...", false);
                return;
            }

            // Each of the three loaders counts down exactly once in its finally block, whether it
            // succeeds or fails.
            final CountDownLatch countDownLatch = new CountDownLatch(DICT_TASK_COUNT);
            submitCoinDictQuery(activity, countDownLatch);
            submitAddressFilterQuery(countDownLatch);
            submitLiteLicenseQuery(activity, countDownLatch);

            // On timeout it returns before pruning or stamping lastQueryTime, so the cache stays
            // stale and the next call queries again.
            if (!countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogHuaweiCard.error(TAG, "querying dict info timeout...", false);
                return;
            }
            // Prunes the cached coin address list in place, so later reads see only unfiltered
            // addresses.
            removeUnavailableAddresses(hcLiteOpenCardCoinDict.getCoinAddressConfigs());
            // Stamped even when some loaders failed and kept old or empty values; isCacheValid
            // still rejects the cache if a part is empty.
            lastQueryTime = System.currentTimeMillis();
            LogHuaweiCard.info(TAG, "query static data done...", false);
        } catch (InterruptedException exception) {
            LogHuaweiCard.error(TAG, "catch InterruptedException while querying static data...", false);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Scans every filter. For example, with filters for "A" and "B", an address with cascader
     * value "B" returns true.
     */
    public final boolean matchesAddressFilter(HpBaseAddress address) {
        return hpBaseAddressFilters.stream().anyMatch(temp -> isSameAddress(address, temp));
    }

    public final void queryAddressFilterDict(CountDownLatch countDownLatch) {
        try {
            LogHuaweiCard.info(TAG, "query address filter dict begin...", false);
            // A blocking fetch, which is why this runs inside a pool task.
            String dictString = GetDicUtil.getDicDataSync("huaweicard.dic", "address_lite_filter");
            if (TextUtils.isEmpty(dictString)) {
                LogHuaweiCard.error(TAG, "address filter dict is empty...", false);
                return;
            }
            Gson gson = new Gson();
            hpBaseAddressFilters = gson.fromJson(dictString,
                    new HpBaseAddress.HpBaseAddressTypeToken().getType());
            LogHuaweiCard.info(TAG, "query address filter dict finished...", false);
        } catch (JsonSyntaxException exception) {
            LogHuaweiCard.error(TAG, "catch JsonSyntaxException while deserializing object...", false);
        } finally {
            // Counting down in finally covers the empty-string return, a parse failure and any
            // other exception, so the latch is not left waiting for the full timeout.
            countDownLatch.countDown();
        }
    }

    public final void queryCoinDict(Activity activity, CountDownLatch countDownLatch) {
        try {
            HcLiteQueryCoinBankInfoTask queryCoinBankInfoTask = new HcLiteQueryCoinBankInfoTask(activity);
            HcLiteOpenCardCoinDict coinDict = queryCoinBankInfoTask.getCoinDict();
            if (coinDict == null) {
                // A failed fetch overwrites the cached dict with a fresh object, and this loader
                // still counts down.
                hcLiteOpenCardCoinDict = new HcLiteOpenCardCoinDict();
                LogHuaweiCard.error(TAG, "get bank info of coin failed...", false);
                return;
            }
            // Licenses are tagged before the dict is published to the shared field.
            coinDict.getCoinLicenses().forEach(HcLiteStaticDataModel::markLiteLicense);
            hcLiteOpenCardCoinDict = coinDict;
            LogHuaweiCard.info(TAG, "get bank info of coin finished...", false);
        } finally {
            countDownLatch.countDown();
        }
    }

    public final void queryLiteLicenses(CountDownLatch countDownLatch) {
        try {
            GetLicenseRequest getLicenseRequest = new GetLicenseRequest("LITE", "1");
            getLicenseRequest.setUseScene(LicenseConstant.UseScene.OPEN_CARD_HUAWEI);
            List<License> hcLiteLicenseList = HcardLicenseModel.getInstance().queryLicenses(getLicenseRequest);
            // A null or empty result keeps the previous lite licenses.
            if (ListUtils.isEmpty(hcLiteLicenseList)) {
                LogHuaweiCard.error(TAG, "get license response fail, list is empty", false);
                return;
            }
            LogHuaweiCard.info(TAG, "get license response success...", false);

            hcLiteLicenses = hcLiteLicenseList;
        } finally {
            // Counting down in finally means an exception in the license query still releases the
            // latch.
            countDownLatch.countDown();
        }
    }

    /**
     * Each loader is a separate pool task, so the three queries can run at the same time while
     * queryStaticData waits on the latch.
     */
    public final void submitAddressFilterQuery(CountDownLatch countDownLatch) {
        ThreadPoolFactory.executeByType(
                10030, TAG, "query_address_filter_dict", () -> {
                    queryAddressFilterDict(countDownLatch);
                });
    }

    public final void submitCoinDictQuery(Activity activity, CountDownLatch countDownLatch) {
        ThreadPoolFactory.executeByType(
                10030, TAG, "getDictInfoSync", () -> {
                    queryCoinDict(activity, countDownLatch);
                });
    }

    public final void submitLiteLicenseQuery(Activity activity, CountDownLatch countDownLatch) {
        ThreadPoolFactory.executeByType(10030, TAG,
                "query_lite_protocol", () -> {
                    queryLiteLicenses(countDownLatch);
                });
    }

    /**
     * Holder initialised on first use; its getInstance returns the same object as the outer
     * getInstance.
     */
    public static class Singleton {
        public static final HcLiteStaticDataModel INSTANCE = new HcLiteStaticDataModel();

        public static HcLiteStaticDataModel getInstance() {
            return INSTANCE;
        }
    }
}
