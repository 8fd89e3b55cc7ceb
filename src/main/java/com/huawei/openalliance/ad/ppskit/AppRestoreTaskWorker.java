package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AppRestoreTaskWorker extends Handler {
    private static final int MESSAGE_DELAY_MS = 2500;
    private static final String TAG = "BaseAppRestoreTaskWorker";
    private static final int WAIT_TIMEOUT_SECONDS = 5;
    private final Context context;
    private final RestoreTaskCallback callback;
    private final Map<String, AppDownloadTask> pendingTasks = new ConcurrentHashMap<>();
    private final Map<String, Integer> taskResults = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> latches = new ConcurrentHashMap<>();
    private AppDownloadTask currentTask;

    public AppRestoreTaskWorker(Context context, @NonNull Looper looper, RestoreTaskCallback callback) {
        super(looper);
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public boolean acceptTask(AppDownloadTask task) {
        AdLogger.debug(TAG, "accept task");
        if (task == null || TextUtils.isEmpty(task.getKey())) {
            return false;
        }
        pendingTasks.put(task.getKey(), task);
        RestoreTaskCallback cb = callback;
        if (cb != null) {
            cb.onTaskAccepted(task);
        }
        Message msg = Message.obtain();
        msg.obj = task.getKey();
        sendMessageDelayed(msg, MESSAGE_DELAY_MS);
        return true;
    }

    public void cancelTask(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AdLogger.debug(TAG, "cancel task");
        AppDownloadTask task = pendingTasks.remove(key);
        if (task != null) {
            task.setCanceled(true);
            removeCallbacksAndMessages(key);
        }
    }

    public void resumeTask(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AppDownloadTask task = pendingTasks.get(key);
        if (task == null) {
            AdLogger.debug(TAG, "cant resume empty task");
            return;
        }
        task.setCanceled(false);
        task.setPauseStatus(0);

        Message msg = Message.obtain();
        msg.obj = task.getKey();
        sendMessage(msg);
    }

    public void pauseTask(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AdLogger.debug(TAG, "pause task");
        AppDownloadTask task = pendingTasks.get(key);
        if (task != null) {
            task.setPauseStatus(1);
            removeCallbacksAndMessages(key);
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        AdLogger.debug(TAG, "handleMessage");
        try {
            if (msg.obj == null) {
                return;
            }
            String key = String.valueOf(msg.obj);
            currentTask = pendingTasks.remove(key);
            if (currentTask == null) {
                return;
            }
            if (currentTask.isCanceled()) {
                AdLogger.debug(TAG, "task canceled, skip");
                return;
            }
            if (currentTask.getPauseStatus() != 0) {
                AdLogger.debug(TAG, "task paused, skip");
                return;
            }
            startRestore(currentTask);
        } catch (Throwable t) {
            AdLogger.warn(TAG, "handle task exception");
        } finally {
            currentTask = null;
        }
    }

    private void requestRemoteRestore(AppDownloadTask task, String pkg) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = AppRestoreRemoteCaller.getInstance().callRemoteRestore(context, task.getAppInfo(), task);
                AdLogger.info(TAG, "remote ret:%s", ret);
                // -2 leaves the latch to a later result or the timeout
                if (ret == -2) {
                    return;
                }

                CountDownLatch latch = latches.remove(pkg);
                if (latch != null) {
                    taskResults.put(pkg, ret);
                    latch.countDown();
                }
            }
        });
    }

    private void startRestore(AppDownloadTask task) {
        if (context == null) {
            return;
        }
        if (task.getAppInfo() == null || TextUtils.isEmpty(task.getAppInfo().getPackageName())) {
            return;
        }

        String pkg = task.getAppInfo().getPackageName();
        CountDownLatch latch = new CountDownLatch(1);
        task.setRestoreStatus(11);
        registerLatch(task, pkg, latch);

        requestRemoteRestore(task, pkg);

        waitForResult(task, pkg, latch);
    }

    private void waitForResult(AppDownloadTask task, String pkg, CountDownLatch latch) {
        try {
            boolean success = latch.await(WAIT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            AdLogger.debug(TAG, "wait success:%s", success);
            Integer result = taskResults.remove(pkg);
            if (callback != null) {
                if (result != null && result == 0) {
                    task.setStatus(6);
                    callback.onRestoreSucceeded(task);
                } else {
                    task.setFailedReason(7);
                    callback.onRestoreFailed(task);
                }
            }
        } catch (Throwable t) {
            AdLogger.warn(TAG, "wait result exception");
        } finally {
            latches.remove(pkg);
        }
    }

    private void registerLatch(AppDownloadTask task, String pkg, CountDownLatch latch) {
        RestoreTaskCallback cb = callback;
        if (cb != null) {
            cb.onTaskPrepared(task);
            latches.put(pkg, latch);
        }
    }

    public void notifyRestoreSuccess(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        CountDownLatch latch = latches.remove(pkg);
        if (latch != null) {
            taskResults.put(pkg, 0);
            latch.countDown();
        }
    }

    public boolean isTaskQueued(AppDownloadTask t) {
        // a task without a key is reported as queued
        if (t == null || TextUtils.isEmpty(t.getKey())) {
            return true;
        }
        if (pendingTasks.containsKey(t.getKey())) {
            return true;
        }
        return currentTask != null && currentTask.equals(t);
    }

    public interface RestoreTaskCallback {
        void onTaskAccepted(AppDownloadTask t);

        void onTaskPrepared(AppDownloadTask t);

        void onRestoreSucceeded(AppDownloadTask t);

        void onRestoreFailed(AppDownloadTask t);
    }
}
