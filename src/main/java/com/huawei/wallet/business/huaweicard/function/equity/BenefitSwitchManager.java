/*
 * Caches a benefit-switch status per bank id, made of an eligibility response and a result string,
 * refreshes it from two remote queries, and hands it to queued callbacks on the UI thread. refresh
 * replaces the cache entry with a new timestamped status and starts the queries. Each completion
 * calls notifyDelayed, which delivers only if the entry is still that status and is complete, or
 * if only the result was asked for. A query error removes the entry and drains the callbacks with
 * the error response. Delivered entries are persisted to shared preferences, and the singleton
 * reloads two fixed bank ids from there when it is built.
 */
package com.huawei.wallet.business.huaweicard.function.equity;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.model.HCardRewardReplaceModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChangeBenefitResultQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.ChangeBenefitResultService;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BenefitSwitchManager {
    /**
     * loadFromSp ignores persisted entries older than a day. refresh may serve a live entry
     * younger than CACHE_REFRESH_INTERVAL_MS (5 seconds) without querying again.
     */
    public static final long CACHE_EXPIRE_MS = 60 * 60 * 24 * 1000L;
    public static final long CACHE_REFRESH_INTERVAL_MS = 5000L;
    public static final String SP_CACHE_KEY = "benefit_sp_cache";
    public static final String TAG = BenefitSwitchManager.class.getSimpleName();

    public final ChangeBenefitResultService resultService = new ChangeBenefitResultService();

    /**
     * Callbacks waiting for the next delivery. notifyDelayed drains them on success and
     * drainCallbacks on error, whichever runs first, so each queued callback is polled once.
     */
    public final ConcurrentLinkedQueue<ResultCallback> queue = new ConcurrentLinkedQueue<>();

    /**
     * Holds the in-flight or last finished status per bank id. refresh always puts a new object,
     * so identity and timestamp tell stale responses apart.
     */
    public final ConcurrentHashMap<String, BenefitSwitchStatus> cache = new ConcurrentHashMap<>();

    public static final class BenefitSwitchStatus {
        @Nullable
        @SerializedName("eligibility")
        private volatile RewardPackageReplaceQueryResponse eligibility = null;

        @Nullable
        @SerializedName("result")
        private volatile String result = null;

        /**
         * Set only by setResult, even when the result is null, so a null result still counts as
         * loaded.
         */
        public final AtomicBoolean loaded = new AtomicBoolean(false);

        public final long timestamp;

        public BenefitSwitchStatus(long ts) {
            this.timestamp = ts;
        }

        public boolean isSameTimestamp(@Nullable BenefitSwitchStatus other) {
            return other != null && other.timestamp == timestamp;
        }

        /**
         * Complete means the result step has finished and an eligibility response is present.
         */
        public boolean isComplete() {
            return loaded.get() && eligibility != null;
        }

        public boolean isLoaded() {
            return loaded.get();
        }

        public long getTimestamp() {
            return timestamp;
        }

        public @Nullable RewardPackageReplaceQueryResponse getEligibility() {
            return eligibility;
        }

        public void setEligibility(@Nullable RewardPackageReplaceQueryResponse eligibility) {
            this.eligibility = eligibility;
        }

        public @Nullable String getResult() {
            return result;
        }

        public void setResult(@Nullable String result) {
            this.result = result;
            loaded.set(true);
        }
    }

    private BenefitSwitchManager() {
        loadFromSp();
    }

    public static BenefitSwitchManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Result-only callers accept any loaded entry; full callers also need eligibility.
     */
    public final boolean shouldUseCache(boolean onlyResult, BenefitSwitchStatus cacheEntry) {
        if (onlyResult && cacheEntry.isLoaded()) {
            LogHuaweiCard.info(TAG, "Use result with cache", false);
            return true;
        }
        if (!onlyResult && cacheEntry.isComplete()) {
            LogHuaweiCard.info(TAG, "Use all with cache", false);
            return true;
        }
        return false;
    }

    // Callback classes already notified since the last refresh
    public final CopyOnWriteArrayList<Class<? extends ResultCallback>> called = new CopyOnWriteArrayList<>();

    /**
     * Deduplicates by callback class, not by instance. Once a callback of a class has been
     * invoked, others of that class are skipped until refresh clears the list. isResultOnly is
     * true when only the result was asked for or the entry has no eligibility; drainCallbacks
     * passes a null entry and false.
     */
    public final synchronized void invokeCallback(
            ResultCallback callback, String bankId,
            @Nullable BenefitSwitchStatus cacheEntry,
            @Nullable HuaweiCardBaseResponse baseResponse, boolean onlyResult) {
        Class<? extends ResultCallback> callbackClass = callback.getClass();
        if (called.contains(callbackClass)) {
            LogHuaweiCard.debug(TAG, "The callback " + callback + " already invoked", false);
            return;
        }
        called.add(callbackClass);
        callback.onResult(
            bankId, cacheEntry, baseResponse,
            onlyResult || (cacheEntry != null && cacheEntry.getEligibility() == null));
    }

    /**
     * Error path: every queued callback receives a null entry and the failing response.
     */
    public final void drainCallbacks(String bankId, HuaweiCardBaseResponse baseResponse) {
        while (!queue.isEmpty()) {
            ResultCallback callback = queue.poll();
            if (callback == null) {
                LogHuaweiCard.error(TAG, "Waired null callback in the queue", false);
                continue;
            }
            invokeCallback(callback, bankId, null, baseResponse, false);
        }
    }

    /**
     * The LITE id and empty ids have no entry. Otherwise the cached status is returned even while
     * its queries are still running.
     */
    public @Nullable BenefitSwitchStatus getStatus(String bankId) {
        if ("LITE".equals(bankId)) {
            return null;
        }
        if (StringUtil.isEmpty(bankId)) {
            return null;
        }
        return cache.get(bankId);
    }

    @AnyThread
    public void refresh(@Nullable String bankId, @Nullable ResultCallback readyCallback, boolean onlyResult) {
        if (StringUtil.isEmpty(bankId)) {
            LogHuaweiCard.error(TAG, "No bank ID, no init!", false);
            return;
        }
        if ("LITE".equals(bankId)) {
            LogHuaweiCard.error(TAG, "Lite Card should not init!", false);
            return;
        }

        // Clearing here lets every callback class be invoked again for this refresh.
        called.clear();

        BenefitSwitchStatus cacheEntry = cache.get(bankId);
        LogHuaweiCard.info(TAG, bankId + " data: " + (cacheEntry == null), false);
        long currentTime = System.currentTimeMillis();
        // Throttle example: an entry stamped at t=1000 and a call at t=4000 (3000 ms, at most
        // 5000) serve the cache if shouldUseCache accepts it. Otherwise control falls through and
        // a new status is queried anyway.
        if (cacheEntry != null && currentTime - cacheEntry.getTimestamp() <= CACHE_REFRESH_INTERVAL_MS) {
            LogHuaweiCard.info(TAG, bankId + " refresh reached limit, skipped", false);
            if (readyCallback != null) {
                queue.add(readyCallback);
            }
            if (shouldUseCache(onlyResult, cacheEntry)) {
                notifyDelayed(cacheEntry, bankId, onlyResult, "Cache");
                return;
            }
        }

        // Without an entry there is no eligibility to reuse, so a full query is forced even for
        // result-only callers.
        if (cacheEntry == null) {
            LogHuaweiCard.info(TAG, "No cache or cache expired", false);
            onlyResult = false;
        }
        final BenefitSwitchStatus status = new BenefitSwitchStatus(System.currentTimeMillis());
        // Carrying over the previous eligibility lets a result-only refresh reach a complete
        // status without querying eligibility again.
        if (cacheEntry != null && cacheEntry.eligibility != null) {
            LogHuaweiCard.info(TAG, "Use exists eligibility", false);
            status.setEligibility(cacheEntry.eligibility);
        }
        // Replacing the entry makes responses still pending for the previous status fail the
        // timestamp check in notifyDelayed, or the value check on error.
        cache.put(bankId, status);

        if (readyCallback != null) {
            queue.add(readyCallback);
        }

        String tag = TAG;
        // Only this bank id queries a result remotely. Other ids mark the result as loaded with
        // null right away.
        if ("CITIC".equals(bankId)) {
            final boolean finalOnlyResult = onlyResult;
            ThreadPoolFactory.executeByType(10010,
                    tag, "initData_" + bankId, () -> {
                queryBenefitResult(bankId, status, finalOnlyResult);
            });
        } else {
            LogHuaweiCard.info(tag, "Skip result for " + bankId, false);
            status.setResult(null);
            if (onlyResult) {
                notifyDelayed(status, bankId, true, "Result");
            }
        }
        // In the full case both queries notify. The first to arrive may find the status incomplete
        // and return, and the later one delivers.
        if (!onlyResult) {
            HCardRewardReplaceModel.getInstance().queryRewardReplace(BaseCommonContext.getContext(),
                    bankId, resp -> queryEligibility(bankId, status, resp));
        } else {
            LogHuaweiCard.info(tag, "Query result only for " + bankId, false);
        }
    }

    public final void queryBenefitResult(String bankId, BenefitSwitchStatus status, boolean onlyResult) {
        ChangeBenefitResultQueryResponse resp = resultService.queryChangeBenefitResult(bankId, null);
        String tag = TAG;
        if (resp.getReturnCode() != 0) {
            LogHuaweiCard.error(tag, "Query benefit result error: " + resp.getReturnCode() + " for " + bankId, false);
            // Removing by key and value drops the entry only if it is still this refresh's status.
            // A failure from an older refresh therefore leaves a newer entry and its callbacks
            // alone.
            if (cache.remove(bankId, status)) {
                LogHuaweiCard.info(tag, "Result error value was removed for " + bankId, false);
                drainCallbacks(bankId, resp);
            } else {
                LogHuaweiCard.info(tag, "Result error not found, may removed for " + bankId, false);
            }
            return;
        }

        // setResult also marks the status loaded, which both isLoaded and isComplete depend on.
        status.setResult(resp.getStatus());
        LogHuaweiCard.info(tag, "Refresh result for " + bankId, false);
        notifyDelayed(status, bankId, onlyResult, "Result");
    }

    public final void queryEligibility(String bankId, BenefitSwitchStatus status,
            RewardPackageReplaceQueryResponse resp) {
        String tag = TAG;
        if (resp.getReturnCode() != 0) {
            LogHuaweiCard.error(tag, "Query benefit eligibility error: " + resp.getReturnCode() + " for " + bankId,
                    false);
            if (cache.remove(bankId, status)) {
                LogHuaweiCard.info(tag, "Eligibility error value was removed for " + bankId, false);
                drainCallbacks(bankId, resp);
            } else {
                LogHuaweiCard.info(tag, "Eligibility error value not found, may removed for " + bankId, false);
            }
            return;
        }
        status.setEligibility(resp);
        LogHuaweiCard.info(tag, "Refresh eligibility for " + bankId, false);
        notifyDelayed(status, bankId, false, "Eligibility");
    }

    public static class Singleton {
        public static final BenefitSwitchManager INSTANCE = new BenefitSwitchManager();
    }

    public interface ResultCallback {
        void onResult(String bankId,
            @Nullable BenefitSwitchStatus entry,
            @Nullable HuaweiCardBaseResponse err,
            boolean isResultOnly);
    }

    /**
     * Reposts itself to the UI thread when called from another thread, so the checks, callbacks
     * and persisting all run on the UI thread. A second notification for the same status finds the
     * queue empty but persists the entry again.
     */
    public final void notifyDelayed(BenefitSwitchStatus status, String bankId, boolean onlyResult, String from) {
        if (!UIUtil.isOnUiThread()) {
            UIUtil.runOnUiThread(() -> notifyDelayed(status, bankId, onlyResult, from));
            return;
        }
        String tag = TAG;
        LogHuaweiCard.info(tag, from + " invoked", false);
        BenefitSwitchStatus cacheEntry = cache.get(bankId);
        if (cacheEntry == null) {
            LogHuaweiCard.info(tag, "Value may removed caused by error: " + bankId, false);
            return;
        }
        if (!status.isSameTimestamp(cacheEntry)) {
            LogHuaweiCard.info(tag, bankId + " timestamp is different: "
                    + cacheEntry.getTimestamp() + "|" + status.getTimestamp(), false);
            return;
        }
        if (!cacheEntry.isComplete() && !onlyResult) {
            LogHuaweiCard.info(tag, from + " finished, but others may not", false);
            return;
        }

        LogHuaweiCard.info(tag, "Callback num: " + queue.size(), false);
        while (!queue.isEmpty()) {
            ResultCallback callback = queue.poll();
            if (callback == null) {
                LogHuaweiCard.error(TAG, "Waired null callback in the queue", false);
                continue;
            }
            invokeCallback(callback, bankId, cacheEntry, null, onlyResult);
        }
        // Only entries that passed the delivery checks are persisted, stored per bank id.
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putObjectMultiBank(SP_CACHE_KEY, cacheEntry,
                bankId);
    }

    /**
     * Only two fixed bank ids are restored, each into a new status with its own timestamp; entries
     * older than CACHE_EXPIRE_MS are skipped.
     */
    public void loadFromSp() {
        cache.clear();
        Context context = BaseCommonContext.getContext();
        HuaweiCardSPUtil spUtil = HuaweiCardSPUtil.getInstance(context);
        BenefitSwitchStatus citic = spUtil.getObjectMultiBank(
                SP_CACHE_KEY, BenefitSwitchStatus.class, "CITIC");
        final long currentTime = System.currentTimeMillis();
        if (citic != null && currentTime - citic.getTimestamp() < CACHE_EXPIRE_MS) {
            LogHuaweiCard.info(TAG, "Load CITIC data from SP", false);
            // Backdated by the refresh interval so the next refresh is not throttled
            BenefitSwitchStatus status = new BenefitSwitchStatus(currentTime - CACHE_REFRESH_INTERVAL_MS);
            status.setEligibility(citic.eligibility);
            // Restores the stored result without marking it as loaded
            status.result = citic.result;
            cache.put("CITIC", status);
        } else {
            LogHuaweiCard.info(TAG, "CITIC no data lodad", false);
        }
        BenefitSwitchStatus cgb = spUtil.getObjectMultiBank(
                SP_CACHE_KEY, BenefitSwitchStatus.class, "CGB");
        if (cgb != null && currentTime - cgb.getTimestamp() < CACHE_EXPIRE_MS) {
            LogHuaweiCard.info(TAG, "Load CGB data from SP", false);
            BenefitSwitchStatus status = new BenefitSwitchStatus(currentTime - CACHE_REFRESH_INTERVAL_MS);
            status.setEligibility(cgb.eligibility);
            status.result = cgb.result;
            cache.put("CGB", status);
        } else {
            LogHuaweiCard.info(TAG, "CGB no data lodad", false);
        }
    }

    /**
     * A null bank id clears both fixed ids from memory and from preferences; any other id not
     * among them removes nothing.
     */
    public synchronized void clearCache(@Nullable String bankId) {
        Context context = BaseCommonContext.getContext();
        HuaweiCardSPUtil spUtil = HuaweiCardSPUtil.getInstance(context);
        if (bankId == null || "CITIC".equals(bankId)) {
            spUtil.removeMultiBank(SP_CACHE_KEY, "CITIC");
            cache.remove("CITIC");
        }
        if (bankId == null || "CGB".equals(bankId)) {
            cache.remove("CGB");
            spUtil.removeMultiBank(SP_CACHE_KEY, "CGB");
        }
    }
}
