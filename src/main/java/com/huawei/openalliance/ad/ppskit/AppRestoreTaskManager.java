/*
 * Singleton that runs install-failure restore tasks on a dedicated background looper and reports
 * their progress back to the app download manager. Public task methods take LOCK, do nothing until
 * init has succeeded, and forward to the DefaultAppRestoreTaskWorker. The worker calls back
 * through RestoreTaskCallback, and those callbacks drive the download manager's notifications. The
 * worker is also registered as a download listener while a restore runs, and removed again when it
 * ends.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadManager;
import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;

/**
 * app安装失败 恢复管理器
 */
public class AppRestoreTaskManager implements AppRestoreTaskWorker.RestoreTaskCallback {

    private static final String TAG = "AppRestoreTaskManager";
    private static final Object LOCK = new Object();
    private static final AppRestoreTaskManager INSTANCE =
            new AppRestoreTaskManager();
    /**
     * Set only after the thread, looper and worker all exist; every task method checks it first
     * and returns early while it is false.
     */
    private static volatile boolean initialized = false;
    private Context context;
    private volatile HandlerThread restoreThread;
    private DefaultAppRestoreTaskWorker worker;
    private AppDownloadManager downloadManager;

    /**
     * Init is retried on each call until it succeeds. A first call with a null context leaves the
     * manager uninitialized, and a later call with a real context can still set it up.
     */
    public static AppRestoreTaskManager getInstance(Context context) {
        synchronized (LOCK) {
            if (!initialized) {
                INSTANCE.init(context);
            }
            return INSTANCE;
        }
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            this.context = context.getApplicationContext();
            restoreThread = new HandlerThread("restore-worker");
            restoreThread.start();
            // getLooper waits until the started thread has prepared its looper and returns null if
            // the thread is no longer alive; the main looper is then used so the worker still gets
            // a looper.
            Looper workLooper = restoreThread.getLooper();
            if (workLooper == null) {
                workLooper = Looper.getMainLooper();
            }
            worker = new DefaultAppRestoreTaskWorker(context, workLooper, this);
            initialized = true;
        } catch (Throwable th) {
            AdLogger.warn(TAG, "init exception");
            // On failure the half-built thread is quit and cleared, so the next getInstance call
            // starts again from a clean state.
            initialized = false;
            if (restoreThread != null) {
                restoreThread.quit();
                restoreThread = null;
            }
        }
    }

    /**
     * Not guarded by LOCK; until this is set, the callbacks below skip all download manager
     * updates.
     */
    public void setDownloadManager(AppDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void pauseTask(AppDownloadTask task) {
        synchronized (LOCK) {
            if (!initialized) {
                return;
            }
            if (task == null) {
                AdLogger.debug(TAG, "cant pause empty task");
                return;
            }
            // Pause and resume are keyed by task id, while cancel below is keyed by package name.
            worker.pauseTask(task.getTaskId());
        }
    }

    public void cancelTask(AppInfo task) {
        synchronized (LOCK) {
            if (!initialized) {
                return;
            }
            if (task == null || TextUtils.isEmpty(task.getPackageName())) {
                AdLogger.warn(TAG, "cant cancel null task id");
                return;
            }
            worker.cancelTask(task.getPackageName());
        }
    }

    public boolean addTask(AppDownloadTask newTask) {
        synchronized (LOCK) {
            if (!initialized) {
                return false;
            }
            if (newTask == null) {
                AdLogger.warn(TAG, "cant add null task");
                return false;
            }
            // A task whose package is already queued counts as accepted, so the method returns
            // true without handing it to the worker a second time.
            if (worker.isTaskQueued(newTask)) {
                AdLogger.debug(TAG, "same pkg task is processing");
                return true;
            }
            return worker.acceptTask(newTask);
        }
    }

    public void resumeTask(AppDownloadTask task) {
        synchronized (LOCK) {
            if (!initialized) {
                return;
            }
            if (task == null) {
                AdLogger.debug(TAG, "cant resume empty task");
                return;
            }
            worker.resumeTask(task.getTaskId());
        }
    }

    @Override
    public void onTaskAccepted(AppDownloadTask task) {
        AdLogger.debug(TAG, "task accepted");
        if (downloadManager != null) {
            // Reports the accepted task as half done (progress 50, status 2) before the download
            // manager hears of it.
            task.setProgress(50);
            task.setStatus(2);
            downloadManager.notifyTaskUpdated(task);
        }
    }

    @Override
    public void onTaskPrepared(AppDownloadTask task) {
        AdLogger.debug(TAG, "start restore task");
        if (downloadManager == null || task == null || task.getAppInfo() == null) {
            return;
        }
        // Order matters: the task is reset, then announced as started, and only then is the worker
        // registered as a listener for this app's events.
        downloadManager.resetTask(task);
        downloadManager.notifyTaskStarted(task);
        AdLogger.debug(TAG, "start addListener ");
        downloadManager.addListener(task.getAppInfo(), worker);
    }

    @Override
    public void onRestoreSucceeded(AppDownloadTask task) {
        AdLogger.debug(TAG, "restore success");
        if (downloadManager != null) {
            // The worker is unregistered after both success and failure, so it stops getting
            // events for an app whose restore has finished.
            downloadManager.notifyRestoreSucceeded(task);
            if (task.getAppInfo() != null) {
                downloadManager.removeListener(task.getAppInfo(), worker);
            }
        }
    }

    @Override
    public void onRestoreFailed(AppDownloadTask task) {
        AdLogger.debug(TAG, "restore failed");
        if (downloadManager != null) {
            downloadManager.notifyTaskFailed(task, -1);
            if (task.getAppInfo() != null) {
                downloadManager.removeListener(task.getAppInfo(), worker);
            }
        }
    }
}
