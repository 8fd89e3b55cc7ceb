/*
 * Runs a query repeatedly on a background thread until the subclass's classifier reports something
 * other than PROCESS or the attempts run out, then reports the final status once through the
 * callback. execute hands startPolling to the shared pool. startPolling owns a private one-thread
 * scheduler for the run, schedules each fetch on it and waits for it with a per-attempt time
 * limit. Subclasses supply queryData, which performs one request, and processResult, which maps a
 * response, possibly null, to a PollingStatus.
 */
package com.huawei.wallet.business.huaweicard.base.service.polling;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 轮训服务
 */
public abstract class AbsPollingService<K, V> {
    public static final String TAG = "AbsPollingService";

    /**
     * 轮询接口
     */
    public interface Callback<V> {
        /**
         * 第N次轮询
         *
         * @param value 第N次
         */
        void onAttempt(int value);

        /**
         * 轮询结束
         *
         * @param status 状态
         * @param value  返回值
         */
        void onComplete(@NonNull PollingStatus status, @Nullable V value);
    }

    /**
     * 响应处理结果
     */
    public enum PollingStatus {
        /**
         * 处理中
         */
        PROCESS,

        /**
         * 成功
         */
        SUCCESS,

        /**
         * 失败
         */
        FAILED,

        /**
         * 超时
         */
        TIMEOUT
    }

    /**
     * 获取数据
     *
     * @param key 入参
     * @return 结果
     */
    @NonNull
    public abstract V queryData(K key);

    /**
     * 处理结果
     *
     * @return PollingStatus
     */
    @NonNull
    public abstract PollingStatus processResult(V value);

    /**
     * 执行轮询任务
     *
     * @param key       请求参数
     * @param callback  回调
     * @param maxCount  最大次数
     * @param timeoutMs 超时时间（毫秒）
     */
    public void execute(@NonNull K key, @NonNull Callback<V> callback, final int maxCount, long timeoutMs) {
        // Returns at once; the whole loop, including every onAttempt and the final onComplete,
        // runs on the pool thread submitted here.
        ThreadPoolFactory.submit(10030, TAG, "execute polling task...",
                () -> startPolling(maxCount, timeoutMs, key, callback));
    }

    /**
     * 开始轮询
     *
     * @param maxCount  最大请求数
     * @param timeoutMs 超时时间
     * @param request   请求入参
     * @param callback  回调
     */
    private void startPolling(int maxCount, long timeoutMs, K request, @NonNull Callback<V> callback) {
        final long duration = timeoutMs;
        // A maxCount of zero or below still gives one attempt.
        final int maxLoop = Math.max(maxCount, 1);
        LogC.info(TAG, "start polling data... | maxCount = " + maxLoop + ", duration = " + duration);

        // Created for each run and shut down after onComplete, so one run's waits never delay
        // another run.
        ScheduledExecutorService pollService = Executors.newScheduledThreadPool(1);
        long delayMs = 0L;
        PollingStatus pollingStatus = PollingStatus.PROCESS;
        // Not cleared between attempts: when get throws, processResult sees the previous attempt's
        // response, or null on the first attempt.
        V responseResult = null;
        for (int i = 1; i <= maxLoop; i++) {
            final long starMs = System.currentTimeMillis();
            LogC.info(TAG, "start to require data... | start = " + starMs);
            Future<V> scheduledFuture = pollService
                    .schedule(() -> fetch(request), delayMs, TimeUnit.MILLISECONDS);

            // Called after the fetch is scheduled and before waiting for it, so it may run while
            // the fetch is in progress.
            callback.onAttempt(i);
            try {
                // timeoutMs bounds each wait, not the whole run, so a run can last about maxLoop
                // times timeoutMs.
                responseResult = scheduledFuture.get(duration, TimeUnit.MILLISECONDS);
            } catch (ExecutionException e) {
                LogC.warn(TAG, "catch ExecutionException...", false);
            } catch (InterruptedException e) {
                LogC.warn(TAG, "catch InterruptedException...", false);
            } catch (TimeoutException e) {
                LogC.warn(TAG, "catch TimeoutException...", false);
            }
            pollingStatus = processResult(responseResult);
            LogC.info(TAG, "deal data done... | status = " + pollingStatus);
            //如果完成，则跳出
            if (PollingStatus.PROCESS != pollingStatus) {
                break;
            }
            // Spaces attempt starts about duration apart: with duration 2000 and an attempt that
            // took 500 ms, the next fetch is scheduled 1500 ms later, while a timed-out attempt
            // gives 0.
            delayMs = Math.max(duration - (System.currentTimeMillis() - starMs), 0);

        }
        // Running out of attempts while still PROCESS is reported as TIMEOUT; any other status
        // passes through unchanged.
        final PollingStatus lastStatus = PollingStatus.PROCESS == pollingStatus
                ? PollingStatus.TIMEOUT : pollingStatus;
        LogC.info(TAG, "finish polling data... | lastStatus = " + lastStatus);
        callback.onComplete(lastStatus, responseResult);
        pollService.shutdown();
    }

    /**
     * 真正的请求数据
     *
     * @param request 请求入参
     * @return V
     */
    private V fetch(K request) {
        return queryData(request);
    }
}
