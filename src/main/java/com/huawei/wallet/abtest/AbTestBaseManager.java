/*
 * Fetches A/B test strategies for one flow, stores them as JSON in preferences under a per-flow
 * key, and answers key/value lookups from an in-memory list. queryAbTest builds a request and
 * schedules doQuery on a pool thread, which runs fetchStrategies to send it, store the result and
 * notify the callback. getStrategyInfo uses findStrategyInfo, which serves memory once loaded,
 * else preferences, else a fetch on the calling worker thread, then filters with matchStrategy.
 * The static LOCK serializes lookup-time loads with fetches that start without stored data.
 * Subclasses supply the request values and log tag.
 */
package com.huawei.wallet.abtest;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.wallet.abtest.server.GetAbtestStrategyRequest;
import com.huawei.wallet.abtest.server.GetAbtestStrategyResponse;
import com.huawei.wallet.abtest.server.QueryABTestStrategy;
import com.huawei.wallet.abtest.server.StrategyInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** @description：ABTest基础类 */
public abstract class AbTestBaseManager {
    public static final String LOG_TAG = "AbTestBaseManager";
    /**
     * Static, so one lock is shared by every manager subclass; a lookup-time load in one flow
     * waits for a locked fetch in another.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String STRATEGY_KEY_PREFIX = "ABTest_Strategy";
    public static final int UUID_LENGTH = 16;
    /**
     * In-memory cache. Reset empties it, and each load replaces it with that load's entries.
     */
    public List<StrategyInfo> strategyInfoList = new ArrayList();
    /**
     * Volatile so the unlocked check in findStrategyInfo sees a load finished on another thread;
     * it stays true after a load even when nothing was found, until reset.
     */
    public volatile boolean loaded = false;

    // 异步发请求到后台获取策略
    public void queryAbTest(AbtestQueryCallback aabtestQueryCallback) {
        // Without a logged-in account nothing is sent and the callback is never invoked.
        if (!AccountManager.getInstance().isAccountLogin(getContext())) {
            LogC.info(getLogTag(), "queryAbTtest need login", false);
            return;
        }
        scheduleQuery(buildRequest(), aabtestQueryCallback);
    }

    // 主动重置
    public void reset(String str) {
        LogC.info(getLogTag(), "reset by " + str, false);
        // The cached list is emptied; the next lookup reloads from preferences or the server.
        this.strategyInfoList = new ArrayList();
        this.loaded = false;
    }

    public final GetAbtestStrategyRequest buildRequest() {
        GetAbtestStrategyRequest getAbtestStrategyRequest = new GetAbtestStrategyRequest();
        // With device id type VUDID the request carries that id and the type; any other type falls
        // back to the device id, or to a persisted random id when that is blank, and leaves
        // deviceType unset.
        String deviceIdType = PhoneDeviceUtil.getDeviceIdType(BaseCommonContext.getContext());
        if (TextUtils.equals("VUDID", deviceIdType)) {
            getAbtestStrategyRequest.setDeviceId(PhoneDeviceUtil.getVudid(BaseCommonContext.getContext()));
            getAbtestStrategyRequest.setDeviceType(deviceIdType);
        } else {
            String deviceId = PhoneDeviceUtil.getDeviceId(getContext());
            getAbtestStrategyRequest.setDeviceId(StringUtil.isEmpty(deviceId, true) ? getOrCreateUuid(getContext()) : deviceId);
        }
        getAbtestStrategyRequest.setFlowId(getFlowId());
        getAbtestStrategyRequest.setFeatureId(getFeatureId());
        // New mode only sets abTestVersion to v2; otherwise it stays empty.
        if (shouldUseNewMode()) {
            getAbtestStrategyRequest.onNewMode();
        }
        // May be null; the request's own isParamsValid checks only deviceId and flowId besides its
        // base check.
        getAbtestStrategyRequest.setExtData(getExtData());
        return getAbtestStrategyRequest;
    }

    // 根据K、V筛选出某个策略，多个子策略时取第一个
    public StrategyInfo getStrategyInfo(@NonNull String str, @NonNull String str2) {
        // Returns null when the device serial number is empty, without touching memory,
        // preferences or the server; otherwise the subclass flow id selects the stored strategies.
        if (TextUtils.isEmpty(PhoneDeviceUtil.getDeviceSerialNumber())) {
            return null;
        }
        return findStrategyInfo(getFlowId(), str, str2);
    }

    @WorkerThread
    public final StrategyInfo findStrategyInfo(@NonNull String str, @NonNull String str2, @NonNull String str3) {
        List<StrategyInfo> arrayList;
        StrategyInfo matchStrategy;
        // Fast path without locking: once loaded, every lookup matches against the in-memory list,
        // even if it is empty.
        if (this.loaded) {
            // 已经加载过的直接返回
            arrayList = this.strategyInfoList;
        } else {
            if (!BasePreferences.getInstance(getContext()).hasKey(getStrategyKey(str))) {
                LogC.warn(getLogTag(), "getStrategyInfo no data", false);
                // With nothing stored, a main-thread call returns null rather than wait on the
                // lock or the network, and leaves loaded false so a later worker-thread call can
                // still load.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    LogC.warn(getLogTag(), "getStrategyInfo run on main thread", false);
                    return null;
                }
                synchronized (LOCK) {
                    LogC.info(getLogTag(), "getStrategyInfo get lock:" + Thread.currentThread().getName() + ", isLoaded:" + this.loaded, false);
                    // Rechecked under the lock: a thread that waited here may find that another
                    // thread already loaded memory or already wrote the key by fetching, and then
                    // skips a second request.
                    if (this.loaded) {
                        // 已经加载过的直接返回
                        matchStrategy = matchStrategy(this.strategyInfoList, str2, str3);
                        return matchStrategy;
                    } else if (BasePreferences.getInstance(getContext()).hasKey(getStrategyKey(str))) {
                        LogC.info(getLogTag(), "getStrategyInfo get data again", false);
                        arrayList = loadStrategiesFromPrefs(str);
                    } else {
                        // Synchronous network fetch on this worker thread; on success it also
                        // writes preferences, on failure it returns an empty list.
                        arrayList = fetchStrategies(buildRequest(), null);
                    }
                }
            } else {
                LogC.info(getLogTag(), "getStrategyInfo has data", false);
                arrayList = loadStrategiesFromPrefs(str);
            }
            // A null or empty result keeps the previous in-memory list, yet loaded still becomes
            // true below, so later lookups skip preferences and the server until reset.
            if (arrayList != null && arrayList.size() > 0) {
                LogC.info(getLogTag(), "getStrategyInfo add to mem", false);
                this.strategyInfoList = new ArrayList(arrayList);
            }
            this.loaded = true;
        }
        // The freshly loaded result may be null, in which case matchStrategy returns null.
        matchStrategy = matchStrategy(arrayList, str2, str3);
        return matchStrategy;
    }

    public final StrategyInfo matchStrategy(List<StrategyInfo> list, @NonNull String str, @NonNull String str2) {
        if (list == null) {
            return null;
        }
        // 拷贝一份再遍历
        List<StrategyInfo> copy = new ArrayList(list);
        // The first match in list order wins and null entries are logged and skipped; for example,
        // entries A and B both mapping ProjectGroup to u1, looked up with ProjectGroup and u1,
        // yield A.
        for (StrategyInfo strategyInfo : copy) {
            if (strategyInfo == null) {
                LogC.warn(getLogTag(), "strategy is null", false);
            } else if (strategyInfo.isContainKV(str, str2)) {
                return strategyInfo;
            }
        }
        return null;
    }

    public final ArrayList<StrategyInfo> loadStrategiesFromPrefs(String str) {
        ArrayList<StrategyInfo> arrayList = null;
        try {
            // A missing key and a stored empty string both give null; fetchStrategies stores an
            // empty string when the server returns no strategies.
            String string = BasePreferences.getInstance(getContext()).getString(getStrategyKey(str), "");
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the generic type so Gson builds StrategyInfo
            // elements; malformed JSON is caught below and leaves the result null.
            arrayList = (ArrayList) new Gson().fromJson(string, new TypeToken<ArrayList<StrategyInfo>>() {}.getType());
        } catch (JsonSyntaxException unused) {
            LogC.warn(getLogTag(), "getStrategyInfo JsonSyntaxException", false);
        }
        LogC.info(getLogTag(), "getStrategyInfoFromSP", false);
        return arrayList;
    }

    public final String getStrategyKey(String str) {
        // Example: flow id WalletUITop gives the key ABTest_Strategy_WalletUITop; fetchStrategies
        // writes and findStrategyInfo reads under this same key.
        return STRATEGY_KEY_PREFIX + '_' + str;
    }

    public final Context getContext() {
        return BaseCommonContext.getContext();
    }

    public static String getOrCreateUuid(Context context) {
        // Reuses the id persisted in payment-code preferences; only when it is blank is a new one
        // of length UUID_LENGTH generated and stored, so later requests send the same id.
        String uuid = PaymentCodePreferences.getInstance(context).getString("uuid_number_16", null);
        if (!StringUtil.isEmpty(uuid, true)) {
            return uuid;
        }
        String newUuid = PhoneDeviceUtil.generateRandomId(UUID_LENGTH);
        PaymentCodePreferences.getInstance(context).putString("uuid_number_16", newUuid);
        return newUuid;
    }

    public final void doQuery(boolean z, GetAbtestStrategyRequest getAbtestStrategyRequest, AbtestQueryCallback aabtestQueryCallback) {
        LogC.info(getLogTag(), "queryAbTest running", false);
        // With stored data the fetch runs without the lock; without it, the fetch holds LOCK so a
        // lookup in findStrategyInfo waits and then finds the written key instead of fetching
        // again.
        if (z) {
            fetchStrategies(getAbtestStrategyRequest, aabtestQueryCallback);
            return;
        }
        synchronized (LOCK) {
            LogC.info(getLogTag(), "queryAbTest get lock", false);
            fetchStrategies(getAbtestStrategyRequest, aabtestQueryCallback);
        }
    }

    @WorkerThread
    public final ArrayList<StrategyInfo> fetchStrategies(GetAbtestStrategyRequest getAbtestStrategyRequest, AbtestQueryCallback aabtestQueryCallback) {
        LogC.info(getLogTag(), "onQueryAbTest :" + Thread.currentThread().getName(), false);
        ArrayList<StrategyInfo> arrayList = new ArrayList<>();
        String url = AddressNameMgr.getInstance().getAddress(QueryABTestStrategy.COMMAND_NAME, "VirtualCard", null, getContext());
        QueryABTestStrategy queryABTestStrategy = new QueryABTestStrategy(getContext(), url);
        GetAbtestStrategyResponse processTask = queryABTestStrategy.processTask(getAbtestStrategyRequest);
        // Only a non-null response with return code 0 updates preferences; any other outcome
        // stores nothing and hands an empty list to the callback and caller.
        if (processTask != null && processTask.getReturnCode() == 0) {
            LogC.info(getLogTag(), "queryAbTest code:" + processTask.getReturnCode(), false);
            try {
                ArrayList<StrategyInfo> strategyInfoList = processTask.getStrategyInfoList();
                String str = "";
                if (strategyInfoList != null && strategyInfoList.size() > 0) {
                    String json = new Gson().toJson(strategyInfoList);
                    if (TextUtils.isEmpty(json)) {
                        LogC.warn(getLogTag(), "queryAbTest no strategy", false);
                    } else {
                        str = json;
                    }
                    arrayList.addAll(strategyInfoList);
                }
                // Written even when the list is empty, as an empty string, which makes the key
                // exist for scheduleQuery and findStrategyInfo while loading it yields null.
                BasePreferences.getInstance(getContext()).putString2(getStrategyKey(getAbtestStrategyRequest.getFlowId()), str);
            } catch (JsonSyntaxException unused) {
                LogC.warn(getLogTag(), "queryAbTest JsonSyntaxException", false);
            }
        }
        // The callback runs on the fetching thread, after failures too, with the same list this
        // method returns.
        if (aabtestQueryCallback != null) {
            aabtestQueryCallback.onQueryResult(arrayList);
        }
        return arrayList;
    }

    public final void scheduleQuery(GetAbtestStrategyRequest getAbtestStrategyRequest, AbtestQueryCallback aabtestQueryCallback) {
        boolean z;
        try {
            z = BasePreferences.getInstance(getContext()).hasKey(getStrategyKey(getFlowId()));
        } catch (IllegalStateException unused) {
            z = false;
            LogC.warn(getLogTag(), "queryAbTest IllegalStateException: SharedPreferences in credential encrypted storage are not available until after user is unlocked", false);
        }
        LogC.info(getLogTag(), "queryAbTtest hasData:" + z, false);
        long computeRandomDelay = 0;
        if (z) {
            // Only refreshes of existing data are spread out by a random delay; a first fetch uses
            // zero delay.
            computeRandomDelay = ThreadPoolFactory.computeRandomDelay();
        }
        // z is assigned in two places and so is not effectively final; this copy lets the lambda
        // capture it.
        boolean hasData = z;
        ThreadPoolFactory.executeDelayed(computeRandomDelay, 10010, getLogTag(), "queryAbTest", () -> doQuery(hasData, getAbtestStrategyRequest, aabtestQueryCallback));
    }

    public abstract HashMap<String, String> getExtData();

    public abstract String getFeatureId();

    public abstract String getFlowId();

    public abstract String getLogTag();

    public abstract boolean shouldUseNewMode();
}
