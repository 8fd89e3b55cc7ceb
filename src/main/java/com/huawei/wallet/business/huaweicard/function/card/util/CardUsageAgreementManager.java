/*
 * Keeps, per bank, whether the user has authorized Huawei card use and which licenses the server
 * attached, in memory and in encrypted preferences. The single instance first loads each bank
 * listed in BANK_IDS from preferences, then starts a background query of the server. Entry points:
 * syncAllFromServer and syncFromServer start that query, uploadAuthorization and syncToServerAsync
 * send a new status, and the getters read the cache. The cache is usageMap, guarded by the syncing
 * flag, the lastSyncTime throttle and the pendingCallbacks queue. After a query,
 * handleQueryResponse rebuilds a bank's entry and persistToPreferences writes the map back.
 */
package com.huawei.wallet.business.huaweicard.function.card.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardUseAuthorizationQueryReq;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardUseAuthorizationSetReq;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardUseAuthorizationQueryRsp;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardUseAuthorizationSetRsp;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.UseAuthorizationView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

/**
 * Manager for user's authorization
 *
 */
public final class CardUsageAgreementManager extends BaseHuaweiCardServiceModel {

    /**
     * Minimum spacing between server syncs; a request within this many seconds of the last one is
     * skipped if the cache already holds data.
     */
    public static final int SYNC_INTERVAL_SECONDS = 5;

    public static final String TAG = "CardUsageAgreementManager";

    public static final String UNAUTHORIZED_STATUS = "0";

    public static final String AUTHORIZED_STATUS = "1";

    /**
     * Cache keyed by bank ID; a missing key means no usable data, which the getters read as
     * unauthorized or null.
     */
    public final ConcurrentHashMap<String, CardUsage> usageMap = new ConcurrentHashMap<>();

    /**
     * Callbacks queued while a sync runs, so they run after that sync ends instead of starting a
     * second one.
     */
    public final List<Runnable> pendingCallbacks = Collections.synchronizedList(new ArrayList<>());

    /**
     * True from the moment a sync is scheduled until its worker has run every callback.
     */
    public final AtomicBoolean syncing = new AtomicBoolean();

    /**
     * Epoch seconds when the last full sync was scheduled; zero forces the next sync through the
     * throttle.
     */
    public final AtomicLong lastSyncTime = new AtomicLong();

    /**
     * User ID whose data the cache holds; null until the first onUserSwitched, so the first call
     * with a known user counts as a switch.
     */
    public volatile String currentUid;

    /**
     * The only banks loaded, queried and accepted on licenses; handleQueryResponse rejects
     * licenses whose bank is not listed here.
     */
    public static final String[] BANK_IDS = new String[]{"CITIC", "CGB"};

    /**
     * 用户使用权信息
     */
    public static class CardUsage {
        /**
         * Raw status string, normally UNAUTHORIZED_STATUS or AUTHORIZED_STATUS.
         */
        public String status;

        /**
         * Concurrent set, so licenses can be added and read from the sync thread and the UI at
         * once, and equal licenses are kept once.
         */
        public final Set<License> licenses;

        public final String bankId;

        public CardUsage(final String bankId) {
            this.bankId = bankId;
            licenses = ConcurrentHashMap.newKeySet();
        }

        public static Set<License> getLicenseSet(CardUsage usage) {
            return usage.licenses;
        }

        public static String getStatus(CardUsage usage) {
            return usage.status;
        }

        public static String getBankIdOf(CardUsage usage) {
            return usage.bankId;
        }

        public void addLicense(License license) {
            licenses.add(license);
        }

        public void addLicenses(Collection<License> licenses) {
            this.licenses.addAll(licenses);
        }

        public String getStatusValue() {
            return status;
        }

        public String getBankId() {
            return bankId;
        }

        /**
         * Walks the set in its iteration order, which is not insertion order, and counts from 1:
         * licenseNo 1 returns the first element, and 0 or less returns null because the loop never
         * runs.
         */
        @Nullable
        public License getLicenseAt(int licenseNo) {
            int index = 0;
            Iterator<License> iterator = licenses.iterator();
            License elem = null;
            while (iterator.hasNext() && index < licenseNo) {
                elem = iterator.next();
                index++;
            }
            return elem;
        }

        /**
         * Returns a copy, so callers may change it without touching the cache.
         */
        public List<License> getLicenseList() {
            return new ArrayList<>(licenses);
        }

        /**
         * Removes by the same 1-based position as getLicenseAt and returns false when that yields
         * null.
         */
        public boolean removeLicenseAt(int licenseNo) {
            License elem = getLicenseAt(licenseNo);
            if (elem == null) {
                return false;
            }
            licenses.remove(elem);
            return true;
        }

        /**
         * Returns false when the license was not present, so callers can tell a no-op from a
         * removal.
         */
        public boolean removeLicense(License elem) {
            if (!licenses.contains(elem)) {
                return false;
            }
            licenses.remove(elem);
            return true;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Loads each bank's saved status and license JSON from encrypted preferences before syncing
     * with the server, so reads work offline.
     */
    private CardUsageAgreementManager() {
        HuaweiCardSPUtil huaweiCardSPUtil = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext());
        for (String bankId : BANK_IDS) {
            // 从本地读取授权状态和使用权协议
            String status = huaweiCardSPUtil.getDecryptedStringMultiBank(
                    "user_authorization_status", "", bankId);
            // Both values are read before the status check, but the license JSON is only used when
            // a status exists.
            String licensesJson = huaweiCardSPUtil.getDecryptedStringMultiBank(
                    "user_authorization_Protocol", "", bankId);
            // A bank with no saved status gets no entry, even if licenses were saved.
            if (StringUtil.isEmpty(status)) {
                continue;
            }
            CardUsage usage = new CardUsage(bankId);
            usage.setStatus(status);
            if (!StringUtil.isEmpty(licensesJson)) {
                try {
                    // 反序列化使用权协议
                    License[] licenseArray = new Gson().fromJson(licensesJson, License[].class);
                    // A JSON parse error only drops the licenses; the bank still gets its entry
                    // with the saved status.
                    CardUsage.getLicenseSet(usage).addAll(Arrays.asList(licenseArray));
                } catch (JsonSyntaxException e) {
                    LogHuaweiCard.error(TAG, "Deserialization licenses failed: " + bankId, false);
                }
            } else {
                LogHuaweiCard.warn(TAG, "No licenses of " + bankId, false);
            }
            // Also reached when licenses are missing or malformed, keeping the status alone.
            usageMap.put(bankId, usage);
        }
        // 初始化时同步服务器数据，不需要执行其他回调
        syncAllFromServer(null);
    }

    /**
     * Holder class; INSTANCE is built when this class is first initialized, so the constructor,
     * and its initial server sync, run on the first getInstance call.
     */
    public static class Singleton {
        public static final CardUsageAgreementManager INSTANCE = new CardUsageAgreementManager();

        public static CardUsageAgreementManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Every caller shares this instance and its cache.
     */
    public static CardUsageAgreementManager getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Reports a failed authorization query to BI.
     *
     * @param bankId Bank ID
     * @param rsp Response object (nullable)
     */
    public final void reportAuthFailure(@NonNull String bankId, @Nullable HCardUseAuthorizationQueryRsp rsp) {
        // Insertion order is kept, so the BI extras come out in this order; a null response
        // reports an empty transaction ID and error code.
        LinkedHashMap<String, String> extraData = new LinkedHashMap<>();
        extraData.put("bankID", bankId);
        extraData.put("hasResponse", String.valueOf(rsp != null));
        extraData.put("transactionId", rsp == null ? "" : rsp.getTransactionId());
        DevOpsBiUtil.reportBiAsync(
                "cardUsageAuthorization",
                "cardUsageAuthorization",
                "0",
                "failed",
                rsp == null ? "" : rsp.getErrorCode(),
                "0",
                new BiExtendData(bankId, extraData)
        );
    }

    /**
     * Callback for user switch
     */
    public synchronized boolean onUserSwitched(@Nullable Runnable callback) {
        // Compares the stored account user with the cached user; when they match the cache is kept
        // and false is returned.
        String currentUserId = AccountManager.getInstance().getUserIdFromPreferences(BaseCommonContext.getContext());
        if (StringUtil.isEqual(currentUserId, currentUid)) {
            LogHuaweiCard.info(TAG, "Not switched user", false);
            return false;
        }
        LinkedHashMap<String, String> extraData = new LinkedHashMap<>();
        extraData.put("oldUid", currentUid);
        extraData.put("newUid", currentUserId);
        LogHuaweiCard.info(TAG, "Switched user", false);
        // 清除缓存
        usageMap.clear();
        // Cache cleared and throttle reset before syncing, so the sync cannot be skipped as too
        // frequent and only the new user's data is loaded.
        currentUid = currentUserId;
        lastSyncTime.set(0L);
        // 同步服务端数据
        syncAllFromServer(callback);
        // Reported after the sync is scheduled, not after it finishes.
        DevOpsBiUtil.reportBiAsync(
                "cardUsageSwitchedUser",
                "cardUsageSwitchedUser",
                "0",
                "success",
                "0",
                "0",
                new BiExtendData(null, extraData)
        );
        return true;
    }

    /**
     * Clear cache
     */
    public void clearCache() {
        // Queued callbacks are dropped with the cache; saved preferences and the sync flag stay as
        // they are.
        this.usageMap.clear();
        this.pendingCallbacks.clear();
    }

    /**
     * 获取当前卡片的授权状态
     * 注意：默认返回未授权
     *
     * @param bankId 银行卡 ID
     * @return 授权状态
     */
    public String getAuthorizationStatus(@Nullable String bankId) {
        // Null or empty bank IDs read as unauthorized rather than reaching the map.
        if (StringUtil.isEmpty(bankId)) {
            return UNAUTHORIZED_STATUS;
        }
        CardUsage usage = usageMap.get(bankId);
        if (usage == null) {
            // 未查询过默认未授权
            return UNAUTHORIZED_STATUS;
        }
        // Returns the cached string as stored; handleQueryResponse writes the server value without
        // normalizing it.
        return CardUsage.getStatus(usage);
    }

    /**
     * 获取当前卡片的使用权协议
     *
     * @param bankId 银行卡 ID
     * @return 使用权协议，没有缓存时返回 null
     */
    @Nullable
    public List<License> getLicenses(@NonNull String bankId) {
        // Null means the bank has never been loaded or its last query was rejected; an empty list
        // means it was loaded with no licenses.
        CardUsage usage = this.usageMap.get(bankId);
        if (usage == null) {
            return null;
        }
        return usage.getLicenseList();
    }

    /**
     * 检测银行使用权数据是否存在
     *
     * @param bankId 银行卡 ID
     * @return true 银行使用权数据存在
     */
    public boolean hasUsage(@NonNull String bankId) {
        // True even when the entry holds no licenses.
        return this.usageMap.containsKey(bankId);
    }

    /**
     * 根据授权状态判断是否授权
     * 该状态来源内存缓存的
     *
     * @param bankId 银行卡 ID
     * @return true 授权
     */
    public boolean isAuthorized(@Nullable String bankId) {
        if (StringUtil.isEmpty(bankId)) {
            return false;
        }
        // Only the exact AUTHORIZED_STATUS counts; any other value, or no entry, is false.
        return StringUtil.isEqual(AUTHORIZED_STATUS, getAuthorizationStatus(bankId));
    }

    /**
     * Runs on the worker thread: queries each bank in BANK_IDS in turn, blocking on each request,
     * then runs the caller's callback and then the queued ones.
     */
    public final void syncAllBanks(Runnable callback) {
        for (String bankId : BANK_IDS) {
            queryBankAuthorization(bankId);
        }
        if (callback != null) {
            LogHuaweiCard.info(TAG, "Execute argument callback", false);
            callback.run();
        }
        for (Runnable cb : this.pendingCallbacks) {
            cb.run();
        }
        LogHuaweiCard.info(TAG, "Executed argument callback with no bank" + this.pendingCallbacks.size(), false);
        // The flag is cleared before persisting, so a new sync may start while this one still
        // writes preferences.
        this.syncing.set(false);
        this.persistToPreferences();
    }

    /**
     * Single-bank worker: queries one bank, runs the caller's callback, then the queued callbacks,
     * and empties the queue.
     */
    public final void syncBankFromServer(String bankId, Runnable callback) {
        this.queryBankAuthorization(bankId);
        if (callback != null) {
            callback.run();
            LogHuaweiCard.info(TAG, "Execute argument callback", false);
        }
        // Iterates a snapshot so callbacks queued while these run do not break the loop; the queue
        // is cleared only afterwards.
        List<Runnable> callbacks = new ArrayList<>(pendingCallbacks);
        for (Runnable pendingCallback : callbacks) {
            pendingCallback.run();
        }
        LogHuaweiCard.info(TAG, "Executed argument callback" + this.pendingCallbacks.size(), false);
        pendingCallbacks.clear();
        this.syncing.set(false);
        persistToPreferences();
    }

    /**
     * Blocking upload of a new status. The cache is changed only after the server answers: success
     * stores newStatus, failure or no response restores the previous value, and the view, if any,
     * is told which happened.
     */
    public final void uploadAuthorization(String newStatus, String bankId, final UseAuthorizationView view) {
        LogHuaweiCard.debug(TAG, "syncToServer" + newStatus + "|" + bankId, false);
        // A bank with no entry yields UNAUTHORIZED_STATUS here, so a failed upload leaves it
        // stored as unauthorized.
        String oldVal = this.getAuthorizationStatus(bankId);

        HCardUseAuthorizationSetReq setReq = new HCardUseAuthorizationSetReq(bankId);
        setReq.setAuthorized(newStatus);
        setReq.setAgrType("huaweicard_use");
        HCardUseAuthorizationSetRsp setRsp = sendRequest(
                BaseCommonContext.getContext(), "hcard.authorization.set", setReq, HCardUseAuthorizationSetRsp.class);
        // A null response is replaced by one with return code -99, so it follows the same failure
        // path as a server error.
        if (setRsp == null) {
            setRsp = new HCardUseAuthorizationSetRsp();
            setRsp.setReturnCode(-99);
            LogHuaweiCard.error(TAG, "Sync " + bankId + " to server no response", false);
        }
        if (setRsp.getReturnCode() != 0) {
            // 同步服务端失败将状态恢复
            getInstance().setAuthorizationStatus(bankId, oldVal);
            LogHuaweiCard.error(TAG, "Sync " + bankId + " to server failed"
                    + setRsp.getReturnCode(), false);
        } else {
            // 同步服务端成功，更新本地状态
            getInstance().setAuthorizationStatus(bankId, newStatus);
            LogHuaweiCard.info(TAG, "Sync " + bankId + " to server success", false);
        }
        // The cache and preferences are already updated, so a null view only skips the UI notice.
        if (view == null) {
            LogHuaweiCard.info(TAG, "No view, no callback", false);
            return;
        }
        if (setRsp.getReturnCode() == 0) {
            view.onAuthorizationMessage(newStatus);
        } else {
            view.onAuthorizationResult(setRsp.getErrorCodeMsg(""));
        }
    }

    /**
     * Creates the bank's entry when absent; the entry has no status until one is set, so
     * getAuthorizationStatus returns null for it.
     */
    public void addLicense(@NonNull String bankId, @Nullable License licenseObj) {
        CardUsage usage = usageMap.get(bankId);
        if (usage == null) {
            usage = new CardUsage(bankId);
        }
        usage.addLicense(licenseObj);
        usageMap.put(bankId, usage);
    }

    /**
     * Same as addLicense, for a whole list added to the bank's set.
     */
    public void addLicenses(@NonNull String bankId, @Nullable List<License> licenses) {
        CardUsage usage = usageMap.get(bankId);
        if (usage == null) {
            usage = new CardUsage(bankId);
        }
        usage.addLicenses(licenses);
        usageMap.put(bankId, usage);
    }

    /**
     * A null response, a nonzero return code or any invalid license leaves the cache as it was and
     * reports a BI failure. Otherwise the bank's entry is replaced with the server's status and
     * licenses.
     */
    public final void handleQueryResponse(@NonNull String bankId, @Nullable HCardUseAuthorizationQueryRsp rsp) {
        if (rsp == null) {
            LogHuaweiCard.error(TAG, "query bank " + bankId + " use authorization failed - None", false);
            reportAuthFailure(bankId, rsp);
            return;
        }
        if (rsp.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "query bank " + bankId + " use authorization error - " + rsp.getReturnCode(), false);
            reportAuthFailure(bankId, rsp);
            return;
        }
        // 移除旧的缓存数据
        if (this.usageMap.get(bankId) != null) {
            // Done before the licenses are checked, so a response rejected below leaves the bank
            // with no entry, which reads as unauthorized.
            this.usageMap.remove(bankId);
        }
        CardUsage cardUsage = new CardUsage(bankId);
        CardUsage.getLicenseSet(cardUsage).clear();
        // Every license must be non-null, belong to a known bank and match the queried bank; one
        // bad license rejects the whole response.
        if (!ListUtils.isEmpty(rsp.getLicenses())) {
            for (License elem : rsp.getLicenses()) {
                if (elem == null) {
                    LogHuaweiCard.error(TAG, "No license!", false);
                    reportAuthFailure(bankId, rsp);
                    return;
                }
                if (!Arrays.asList(BANK_IDS).contains(elem.getBankId())) {
                    LogHuaweiCard.error(TAG, "License has bad bankId!", false);
                    reportAuthFailure(bankId, rsp);
                    return;
                }
                if (!bankId.equals(elem.getBankId())) {
                    LogHuaweiCard.error(TAG, "License has wrong bankId!", false);
                    reportAuthFailure(bankId, rsp);
                    return;
                }
            }
            cardUsage.addLicenses(rsp.getLicenses());
        }
        // The server status is stored as sent, without the normalization setAuthorizationStatus
        // applies.
        cardUsage.setStatus(rsp.getAuthorized());
        this.usageMap.put(bankId, cardUsage);
    }

    /**
     * Query the url of the cards agreement
     *
     * @param bankId       bankId
     * @param urlSubCategory urlSubCategory
     * @return UrlFetchResponse
     */
    public UrlFetchResponse queryAgreementUrl(@NonNull String bankId, @NonNull String urlSubCategory) {
        // Blocking request for the bank's agreement URL in the common category and the given
        // subcategory; the response is returned unchecked.
        Context context = BaseCommonContext.getContext();
        LogHuaweiCard.info(TAG, "queryAgreementUrl query getUrlFetch start.", false);

        UrlFetchRequest urlFetchRequest = new UrlFetchRequest(bankId);
        // Deep link the agreement page returns to, carrying the bank ID.
        urlFetchRequest.setReturnUrl(HuaweiCardDeepLinkBuilder
                .buildDeepLink("com.huawei.wallet.huaweicard.action.AGREEMENT_RETURN", bankId));
        urlFetchRequest.setUrlCategory(UrlFetchRequest.UrlCategory.COMMON.getValue());
        urlFetchRequest.setUrlSubCategory(urlSubCategory);
        UrlFetchResponse urlFetchResponse = sendRequest(
                context, "hcard.dynamic.url.fetch", urlFetchRequest, UrlFetchResponse.class);

        LogHuaweiCard.info(TAG, "queryAgreementUrl query getUrlFetch end.", false);
        return urlFetchResponse;
    }

    /**
     * Writes status and license JSON for each bank in the map, encrypted under that bank's keys;
     * synchronized so two writers do not interleave.
     */
    public final synchronized void persistToPreferences() {
        LogHuaweiCard.info(TAG, "saved " + this.usageMap.size() + " to SP", false);
        HuaweiCardSPUtil huaweiCardSPUtil = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext());
        for (CardUsage usage : this.usageMap.values()) {
            huaweiCardSPUtil.putEncryptedStringMultiBank("user_authorization_status",
                    CardUsage.getStatus(usage), CardUsage.getBankIdOf(usage));
            // 使用 Gson 将使用权协议序列化数组
            huaweiCardSPUtil.putEncryptedStringMultiBank("user_authorization_Protocol",
                    new Gson().toJson(usage.getLicenseList()), CardUsage.getBankIdOf(usage));
        }
    }

    /**
     * Save to cache
     *
     * @param bankId bankId
     * @param status status
     */
    public synchronized void setAuthorizationStatus(@NonNull String bankId, @NonNull String status) {
        // Normalizes and saves one bank's status in memory and preferences, creating the entry if
        // needed; its licenses are kept.
        CardUsage usage = this.usageMap.get(bankId);
        if (usage == null) {
            usage = new CardUsage(bankId);
        }
        // Anything other than AUTHORIZED_STATUS becomes UNAUTHORIZED_STATUS, so "1" stays "1"
        // while "2" or null is stored as "0".
        if (!StringUtil.isEqual(status, AUTHORIZED_STATUS)) {
            // 状态校正
            status = UNAUTHORIZED_STATUS;
        }
        usage.setStatus(status);
        this.usageMap.put(bankId, usage);
        this.persistToPreferences();
    }

    /**
     * 查询所有银行卡的授权信息放到缓存
     * 通知所有在等待的回调事件同步刷新
     * 同步中时回调加入等待列表，距上次同步过近且有缓存时直接执行回调
     *
     * @param callback 回调事件
     */
    public void syncAllFromServer(@Nullable final Runnable callback) {
        // Three cases: a sync is already running, so the callback is queued once; the last sync
        // was recent and the cache has data, so the callback runs at once on the calling thread;
        // otherwise every bank is queried on a worker thread.
        if (this.syncing.get()) {
            LogHuaweiCard.info(TAG, "Data is syncing with no bank!", false);
            // Duplicates are found by equals, so the same Runnable passed twice during one sync
            // runs only once.
            if (callback != null && !this.pendingCallbacks.contains(callback)) {
                LogHuaweiCard.warn(TAG, "Add to list to execute with no bank", false);
                this.pendingCallbacks.add(callback);
            }
            return;
        }
        long now = Instant.now().getEpochSecond();
        // For example, with lastSyncTime 100, a call at second 104 gives 4, which is at most 5, so
        // with cached data the callback runs without a request; at second 106 the gap is 6 and a
        // sync starts.
        if (now - this.lastSyncTime.get() <= SYNC_INTERVAL_SECONDS && !this.usageMap.isEmpty()) {
            LogHuaweiCard.warn(TAG, "Sync too frequency with no bank!", false);
            if (callback != null) {
                callback.run();
            }
            return;
        }
        // Time and flag are set before the task is submitted, so calls arriving while it is queued
        // are already throttled or queued.
        this.lastSyncTime.set(Instant.now().getEpochSecond());
        this.syncing.set(true);
        ThreadPoolFactory.executeByType(10010, TAG, "syncAllFromServer", () -> {
            syncAllBanks(callback);
        });
    }

    /**
     * Blocking query for one bank's authorization and licenses, handed straight to
     * handleQueryResponse.
     */
    public final void queryBankAuthorization(@NotNull String bankId) {
        HCardUseAuthorizationQueryReq queryReq = new HCardUseAuthorizationQueryReq(bankId);
        queryReq.setAgrType("huaweicard_use");
        LogHuaweiCard.debug(TAG, "Queried " + queryReq.getBankId() + " use authorization", false);
        HCardUseAuthorizationQueryRsp queryRsp = sendRequest(BaseCommonContext.getContext(),
                "hcard.authorization.query", queryReq, HCardUseAuthorizationQueryRsp.class);
        this.handleQueryResponse(bankId, queryRsp);
    }

    /**
     * 查询银行卡的授权信息放到缓存
     * 通知所有在等待的回调事件同步刷新
     * 同步中时回调加入等待列表，距上次同步过近且有缓存时直接执行回调
     *
     * @param bankId 银行卡 ID
     * @param callback 回调事件
     */
    public void syncFromServer(@NotNull String bankId, @Nullable final Runnable callback) {
        // Single-bank version of syncAllFromServer with the same queuing and throttle rules; it
        // does not update lastSyncTime.
        if (this.syncing.get()) {
            LogHuaweiCard.info(TAG, "Data is syncing!", false);
            if (callback != null && !this.pendingCallbacks.contains(callback)) {
                LogHuaweiCard.info(TAG, "Add to list to execute", false);
                this.pendingCallbacks.add(callback);
            }
            return;
        }
        long now = Instant.now().getEpochSecond();
        if (now - this.lastSyncTime.get() <= SYNC_INTERVAL_SECONDS && !this.usageMap.isEmpty()) {
            LogHuaweiCard.warn(TAG, "Sync too frequency!", false);
            if (callback != null) {
                callback.run();
            }
            return;
        }
        // Set before submitting, so later calls queue their callbacks until syncBankFromServer
        // clears it.
        this.syncing.set(true);
        ThreadPoolFactory.executeByType(
                10010, TAG, "syncFromServer", () -> syncBankFromServer(bankId, callback));
    }

    /**
     * Only schedules uploadAuthorization on the worker pool, so the lock is held just for the
     * submit, not for the request.
     */
    public synchronized void syncToServerAsync(@NonNull String bankId, @NonNull String newStatus, @Nullable UseAuthorizationView view) {
        ThreadPoolFactory.executeByType(10010, TAG, "syncToServer", (WalletRunnable) () -> {
            uploadAuthorization(newStatus, bankId, view);
        });
    }

}
