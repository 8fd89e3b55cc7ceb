/*
 * Merges concurrent user-info queries that share a key, so only one background query runs per key.
 * Each caller's callback is queued in pendingCalls. The first caller for a key submits a
 * UserInfoQueryTask, and later callers only join the queue. When the task answers, dispatchResult
 * and releaseCalls notify every queued callback and drop the key. lastQueryTime is set after each
 * submission and drives both the delay before a task and the expiry check that lets a stuck queue
 * restart. queryUserInfoWithCache can first deliver a stored response before running the live
 * query.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.task.UserInfoQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.Hashtable;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 华通卡用户信息查询服务类
 */
public class HuaweiCardUserQueryServiceModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "HuaweiCardUserQueryServiceModel";

    public static final String DEFAULT_KEY = "default";

    public static final int DEFAULT_DELAY_MS = 1000;

    public static final int CACHE_WINDOW_MS = 10000;

    /**
     * Maps each request key to the callbacks waiting for that key's result. addCall and
     * releaseCalls lock on this map while changing it.
     */
    public final Hashtable<String, CopyOnWriteArrayList<ResultCall<HCardUserQueryResponse>>> pendingCalls =
        new Hashtable<>();

    /**
     * This is the time of the last task submission, and it is 0 until one happens. Because it
     * starts at 0, the first isCacheExpired check sees a huge interval and reports expired.
     */
    public volatile long lastQueryTime;

    /**
     * 获取实例
     *
     * @return HuaweiCardUserQueryServiceModel 华通卡用户信息查询服务类
     */
    public static HuaweiCardUserQueryServiceModel getInstance() {
        return HuaweiCardUserQueryServiceModel.Singleton.getInstance();
    }

    /**
     * callback add
     *
     * @param call func
     * @param key key
     * @return bool
     */
    public final boolean addCall(ResultCall<HCardUserQueryResponse> call, String key) {
        // A true result means a query for this key is already in flight, so the caller must not
        // start another one.
        synchronized (pendingCalls) {
            CopyOnWriteArrayList<ResultCall<HCardUserQueryResponse>> resultCalls = pendingCalls.get(key);
            if (resultCalls == null) {
                resultCalls = new CopyOnWriteArrayList<>();
                pendingCalls.put(key, resultCalls);
            }
            // When more than two callbacks are already queued and the last submission was over 10
            // s ago, or the clock went backwards, the queue is reset. The new call becomes its
            // only entry, and false tells the caller to start a fresh task.
            if (resultCalls.size() > 2 && isCacheExpired()) {
                resultCalls.clear();
                resultCalls.add(call);
                LogHuaweiCard.info(TAG, key + " addCall need start new thread", false);
                return false;
            }
            resultCalls.add(call);
            LogHuaweiCard.info(TAG, key + " addCall size = " + resultCalls.size(), false);
            // The first call for a key leaves size 1 and returns false, which starts a task. A
            // second call makes size 2 and returns true, so it only waits.
            return resultCalls.size() > 1;
        }
    }

    /**
     * The delay is (keys in flight − 1) × per-request delay, and it applies only if the last
     * submission was more recent than that. For example, with 3 keys and the default 1000 ms the
     * delay is 2000 ms: a query 500 ms ago gives 2000, but one 2500 ms ago gives 0. The current
     * key is already counted, because addCall runs first.
     */
    public final int calculateDelay(@Nullable Integer requestDelayTimeMs) {
        long interval = System.currentTimeMillis() - lastQueryTime;
        int perRquestDelayMs = Optional.ofNullable(requestDelayTimeMs).orElse(DEFAULT_DELAY_MS);
        int delayTimeMs = (pendingCalls.size() - 1) * perRquestDelayMs;
        return interval < delayTimeMs ? delayTimeMs : 0;
    }

    /**
     * Requests whose toString values are equal share one query. A null request uses the "default"
     * key.
     */
    public final String buildKey(HCardUserQueryRequest request) {
        return request == null ? DEFAULT_KEY : request.toString();
    }

    /**
     * Callbacks run while the map lock is held, so addCall from other threads waits until every
     * callback returns. The key is then removed so the next query for it starts fresh.
     */
    public final void releaseCalls(HCardUserQueryResponse response, String key) {
        synchronized (pendingCalls) {
            CopyOnWriteArrayList<ResultCall<HCardUserQueryResponse>> resultCalls = pendingCalls.get(key);
            if (resultCalls != null) {
                for (int i = 0; i < resultCalls.size(); i++) {
                    ResultCall<HCardUserQueryResponse> call = resultCalls.get(i);
                    call.onResult(response);
                }
                LogHuaweiCard.info(TAG, key + " releaseCall end size = " + resultCalls.size(), false);
                resultCalls.clear();
            }
            pendingCalls.remove(key);
            LogHuaweiCard.info(TAG, key + " releaseCall resultCalls clear", false);
        }
    }

    public final boolean isCacheExpired() {
        long interval = System.currentTimeMillis() - lastQueryTime;
        // A negative interval means the clock was set backwards, and it counts as expired.
        return interval < 0 || interval > CACHE_WINDOW_MS;
    }

    public final void dispatchResult(String key, HCardUserQueryResponse response) {
        releaseCalls(response, key);
    }

    /**
     * 查询华通卡用户信息
     *
     * @param context 上下文
     * @param call 回调通知
     * @param request 请求
     */
    public void queryUserInfo(Context context, ResultCall<HCardUserQueryResponse> call,
            HCardUserQueryRequest request) {
        if (context == null || call == null) {
            return;
        }
        String key = buildKey(request);
        boolean isRunning = addCall(call, key);
        if (isRunning) {
            return;
        }
        LogHuaweiCard.info(TAG, key + " queryUserInfo add thread", false);
        // A null request gives a null delay, which calculateDelay replaces with 1000 ms per
        // in-flight key.
        Integer requestDelayTimeMs = request == null ? null : request.getRequestDelayTimeMs();
        ThreadPoolFactory.executeByType(10010, TAG, "queryUserInfo",
            new UserInfoQueryTask(context,
                (response) -> dispatchResult(key, response), request, calculateDelay(requestDelayTimeMs)));
        // lastQueryTime is stamped after submission, so the calculateDelay call above measured
        // from the previous submission.
        lastQueryTime = System.currentTimeMillis();
    }

    /**
     * 查询华通卡用户信息(带缓存)
     *
     * @param callbackMode 后台数据回调的时机
     * @param context 上下文
     * @param call 回调通知
     * @param request 请求
     */
    public void queryUserInfoWithCache(int callbackMode, Context context, ResultCall<HCardUserQueryResponse> call,
            HCardUserQueryRequest request) {
        if (context == null || call == null) {
            return;
        }
        // In mode 1 the decrypted cached JSON is delivered at once, and the live query below still
        // runs. The callback can therefore be called twice. Gson returns null for the empty
        // default, so the first delivery can be null.
        if (1 == callbackMode) {
            String requestCache = HuaweiCardSPUtil.getInstance(context)
                .getDecryptedString("huawei_card_user_response", "");
            try {
                LogHuaweiCard.info(TAG, "callbackUseCache use cache", false);
                HCardUserQueryResponse cachedCard = new Gson().fromJson(requestCache, HCardUserQueryResponse.class);
                call.onResult(cachedCard);
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.info(TAG, "callbackUseCache JsonSyntaxException", false);
            }
        }
        queryUserInfo(context, call, request);
    }

    /**
     * 单例持有类
     *
     */
    public static class Singleton {
        public static final HuaweiCardUserQueryServiceModel instance = new HuaweiCardUserQueryServiceModel();

        public static HuaweiCardUserQueryServiceModel getInstance() {
            return instance;
        }
    }
}
