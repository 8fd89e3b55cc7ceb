/*
 * Delivers SDK results to callers and runs tasks on a chosen thread. callResult and callError pass
 * an HbmResult to an optional listener on the shared background pool and to an optional future
 * directly, so the future may complete before or after the listener runs. runOnThread picks the
 * current thread, a bounded thread pool or the Android main looper, and the main Handler is
 * created on first UI dispatch.
 */
package com.huawei.hms.hbm.utils;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.hbm.HbmException;
import com.huawei.hms.hbm.ResultFuture;
import com.huawei.hms.hbm.api.bean.HbmCode;
import com.huawei.hms.hbm.sdk.HbmResult;
import com.huawei.hms.hbm.sdk.IHbmListener;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HbmSdkUtil {
    private static final int KEEP_ALIVE_TIME = 30;

    private static final String TAG = "HbmSdkUtil";

    /**
     * One core thread, growing to 50. The SynchronousQueue holds no tasks, so each submission
     * while all threads are busy starts a new thread, and once 50 are busy the rejection handler
     * logs and drops the task instead of throwing. Idle threads above the core count exit after 30
     * seconds.
     */
    private static final Executor DEFAULT_EXECUTOR = new ThreadPoolExecutor(1,
            50,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            new SynchronousQueue<>(), r -> {
                Thread thread = new Thread(r, "hbm");
                //add a exception handler
                thread.setUncaughtExceptionHandler(
                        (t, e) -> HbmLog.w(TAG, "Thread-" + t.getId()
                                + "; error."));
                return thread;
            }, (r, executor) -> HbmLog.e(TAG, "ERROR!!! task queue full, task discarded"));
    private static volatile Handler mainHandler;

    public static <T> void callError(Exception exception, IHbmListener<T> listener,
                                     ResultFuture<HbmResult<T>> future) {

        // Any exception that is not an HbmException, including null, is reported with -1 as both
        // code and detail code.
        int internalCode = -1;
        int code = -1;

        if (exception instanceof HbmException) {
            HbmException hbmException = (HbmException) exception;
            internalCode = hbmException.getDetailCode();
            code = hbmException.getCode();
        }

        HbmCode hbmCode = HbmCode.create(code, internalCode);
        HbmResult<T> result = HbmResult.create(hbmCode);
        if (listener != null) {
            runOnThread(() -> listener.onResult(result), ThreadType.BACKGROUND_THREAD);
        }
        if (future != null) {
            future.setResult(result);
        }
    }

    public static <T> void callResult(final HbmResult<T> result, final IHbmListener<T> listener,
                                      final ResultFuture<HbmResult<T>> future) {
        if (listener != null) {
            runOnThread(() -> listener.onResult(result), ThreadType.BACKGROUND_THREAD);
        }
        if (future != null) {
            future.setResult(result);
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 在指定线程中执行任务
     *
     * @param task       待执行的任务
     * @param threadType 线程类型，合法值为<br/>
     * @ HbmSdkUtil.ThreadType#CURRENT_THREAD<br/>
     * @ HbmSdkUtil.ThreadType#BACKGROUND_THREAD<br/>
     * @ HbmSdkUtil.ThreadType#UI_THREAD<br/>
     */
    public static void runOnThread(Runnable task, ThreadType threadType) {
        if (threadType == ThreadType.CURRENT_THREAD) {
            task.run();
        } else if (threadType == ThreadType.BACKGROUND_THREAD) {
            DEFAULT_EXECUTOR.execute(task);
        } else if (threadType == ThreadType.UI_THREAD) {
            runOnUiThread(task);
        } else {
            // A null threadType ends up here, and the task is not run.
            Objects.toString(threadType);
        }
    }

    public static void runOnUiThread(Runnable task) {
        // Concurrent first calls may each build a Handler; that is harmless because every one
        // posts to the same main looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.post(task);
    }

    public enum ThreadType {
        /**
         * 当前线程
         */
        CURRENT_THREAD,

        /**
         * UI线程
         */
        UI_THREAD,

        /**
         * 后台线程
         */
        BACKGROUND_THREAD
    }
}
