/*
 * Process-wide singleton that queries account opening status on the shared thread pool and keeps
 * the latest response as a cache. queryAccountWithCache returns the cache if its response time is
 * within 3 seconds of now; otherwise it sends a main-page request. Main-page requests always start
 * their own task. Other requests are merged: callers queue in resultCalls, only the first one
 * starts a task, and releaseAllCalls later caches the result, notifies every queued caller and
 * empties the queue. The static cacheAndNotifyCall and forwardRelease are how outside callback
 * code reaches these two private paths.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.AccountStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.AccountStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.task.AccountStatusQueryStatusTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AccountStatusCallbackWithCall;
import unnamed.AccountStatusReleaseCallback;

/**
 * @Description 入口开通查询模型
 */
public class HuaweiCardEntranceServiceModel extends BaseHuaweiCardServiceModel {
    // 最近一次发起查询的时间
    private volatile long lastQueryTime;

    /**
     * Written by both the single-caller path and releaseAllCalls. It is volatile so pool threads
     * and callers see the latest value, and isCacheStale judges its age by getResponseTime.
     */
    private volatile AccountStatusQueryResponse cachedResponse;

    /**
     * Created lazily in addCall and only changed inside the synchronized addCall and
     * releaseAllCalls.
     */
    private CopyOnWriteArrayList<ResultCall<AccountStatusQueryResponse>> resultCalls;

    /**
     * Holder idiom: INSTANCE is built when Singleton is first touched through getInstance, and the
     * JVM's class initialisation makes that one-time construction thread-safe.
     */
    static class Singleton {
        private final static HuaweiCardEntranceServiceModel INSTANCE = new HuaweiCardEntranceServiceModel();

        private Singleton() {
        }
    }

    public static HuaweiCardEntranceServiceModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 查询帐户信息，先查看缓存，缓存没有数据或者缓存的查询时间和当前时间差大于3秒才调用查询接口
     *
     * @param context 上下文
     * @param call 返回方法
     */
    public void queryAccountWithCache(final Context context, final ResultCall<AccountStatusQueryResponse> call) {
        // With a null context or callback nothing is queried and nothing is notified.
        if (context == null || call == null) {
            return;
        }
        // 大于3秒重新请求
        if (isCacheStale()) {
            AccountStatusQueryRequest request = new AccountStatusQueryRequest();
            request.setVersion2();
            // Marking the request as main page sends it down the first branch of
            // queryAccountStatus. It skips merging and does not update lastQueryTime.
            request.setMainPage(true);
            queryAccountStatus(context, call, request);
        } else {
            LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "account has cache", false);
            call.onResult(cachedResponse);
        }
    }

    /**
     * 查询帐户信息
     *
     * @param context 上下文
     * @param call 返回方法
     */
    public void queryAccountStatus(final Context context, final ResultCall<AccountStatusQueryResponse> call) {
        // A null request always takes the merged path below.
        queryAccountStatus(context, call, null);
    }

    /**
     * 查询帐户信息
     *
     * @param context 上下文
     * @param call 返回方法
     * @param accountStatusQueryRequest 请求
     */
    public void queryAccountStatus(final Context context, final ResultCall<AccountStatusQueryResponse> call,
                                   AccountStatusQueryRequest accountStatusQueryRequest) {
        if (context == null || call == null) {
            return;
        }

        // Main-page queries are never merged; each starts its own task that carries this caller.
        if (accountStatusQueryRequest != null && accountStatusQueryRequest.isMainPage()) {
            LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "queryAccountStatus add thread isMainPage is true", false);
            ThreadPoolManager.getInstance()
                    .execute(new AccountStatusQueryStatusTask(context,
                            new AccountStatusCallbackWithCall(this, call), accountStatusQueryRequest));
            return;
        }

        // True means a merged query is already in flight, so this caller just waits in resultCalls
        // for releaseAllCalls.
        if (addCall(call)) {
            return;
        }

        LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "queryAccountStatus add thread", false);
        // Recorded only when a merged task actually starts; isQueryTimedOut measures from this
        // value.
        lastQueryTime = System.currentTimeMillis();
        ThreadPoolManager.getInstance()
                .execute(new AccountStatusQueryStatusTask(context, new AccountStatusReleaseCallback(this),
                        accountStatusQueryRequest));
    }

    /**
     * Single-caller path: the cache is updated before that one caller is notified, and resultCalls
     * is left untouched.
     */
    private void updateCacheAndNotify(ResultCall call, AccountStatusQueryResponse response) {
        cachedResponse = response;
        call.onResult(response);
    }

    private void dispatchResponse(AccountStatusQueryResponse response) {
        releaseAllCalls(response);
    }

    /**
     * Returns true when the caller should wait instead of starting a task. Trace: empty list, add
     * the caller, size 1, false, so a task starts. A second caller makes size 2, true, so it
     * waits. With two or more waiting and over 10 s since the last start, the waiters are dropped
     * without notice and the list restarts with this caller, false, so a new task starts.
     */
    private synchronized boolean addCall(ResultCall<AccountStatusQueryResponse> call) {
        LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "addCall start", false);
        if (resultCalls == null) {
            LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "addCall init resultCalls", false);
            resultCalls = new CopyOnWriteArrayList<ResultCall<AccountStatusQueryResponse>>();
        }

        int tmpSize = resultCalls.size();
        // The timeout is checked only when more than one caller is waiting; a single waiting
        // caller is always joined by the next one.
        if (tmpSize > 1 && isQueryTimedOut()) {
            resultCalls.clear();
            resultCalls.add(call);
            LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "addCall need start new thread size = " + resultCalls.size(), false);
            return false;
        }

        resultCalls.add(call);
        LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "addCall resultCalls size = " + resultCalls.size(), false);
        return resultCalls.size() > 1;
    }

    /**
     * Synchronized with addCall, so no caller can be added during the loop and then lost when the
     * list is cleared; callbacks run while this lock is held.
     */
    private synchronized void releaseAllCalls(AccountStatusQueryResponse response) {

        cachedResponse = response;

        LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "releaseCall start", false);
        if (resultCalls != null) {
            for (int i = 0 ; i < resultCalls.size(); i++) {
                LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "releaseCall onResult start i = " + i + " time = " + System.currentTimeMillis(), false);
                resultCalls.get(i).onResult(response);
                LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "releaseCall onResult end i = " + i + " time = " + System.currentTimeMillis(), false);
            }
            LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "releaseCall end size = " + resultCalls.size(), false);
            resultCalls.clear();
            LogHuaweiCard.info("HuaweiCardEntranceServiceModel", "releaseCall resultCalls clear", false);
        }
    }

    private boolean isCacheStale() {
        boolean isCacheTimeOut = true;
        if (cachedResponse != null) {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - cachedResponse.getResponseTime();
            // A negative diff means the clock is behind the response time, which counts as stale.
            // For example, a diff of 2500 ms is fresh and 3500 ms is stale.
            isCacheTimeOut = diff < 0 || diff > 3000;
        }
        return isCacheTimeOut;
    }

    private boolean isQueryTimedOut() {
        long currentTime = System.currentTimeMillis();
        // 如果超过10秒没返回则之前的全部的回调都不会触发了,需要重新去查询
        long diff = currentTime - lastQueryTime;
        // Same rule with a 10 s limit: a diff of 9000 ms is still waiting and 12000 ms is timed
        // out; a negative diff also counts as timed out.
        return diff < 0 || diff > 10 * 1000;
    }

    /**
     * Static entry point to the private single-caller path: it caches the response, then notifies
     * that one call.
     */
    public static void cacheAndNotifyCall(HuaweiCardEntranceServiceModel model, ResultCall call, AccountStatusQueryResponse response) {
        model.updateCacheAndNotify(call, response);
    }

    /**
     * Static entry point to the private merged path: it caches the response and releases every
     * queued caller.
     */
    public static void forwardRelease(HuaweiCardEntranceServiceModel model, AccountStatusQueryResponse response) {
        model.dispatchResponse(response);
    }

}
