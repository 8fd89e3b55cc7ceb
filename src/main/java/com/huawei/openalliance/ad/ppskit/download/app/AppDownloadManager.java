package com.huawei.openalliance.ad.ppskit.download.app;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.download.AppDownloadListener;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state of the kit's app download tasks and tells the listeners of each app's package
 * how a restore of the app ended. Also keeps whether apps open on their own once installed.
 */
public final class AppDownloadManager {
    /** Task states as the tasks carry them: waiting, under way, done. */
    private static final int STATUS_WAITING = 0;

    private static final int STATUS_DOWNLOADING = 2;

    private static final int STATUS_INSTALLED = 6;

    private static AppDownloadManager instance;

    private final Map<String, List<AppDownloadListener>> listeners = new HashMap<>();

    private volatile boolean autoOpen;

    private AppDownloadManager() {
    }

    public static synchronized AppDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppDownloadManager();
        }
        return instance;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public synchronized void addListener(AppInfo appInfo, AppDownloadListener listener) {
        if (appInfo == null || appInfo.getPackageName() == null || listener == null) {
            return;
        }
        List<AppDownloadListener> list = listeners.get(appInfo.getPackageName());
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(appInfo.getPackageName(), list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(AppInfo appInfo, AppDownloadListener listener) {
        if (appInfo == null || appInfo.getPackageName() == null) {
            return;
        }
        List<AppDownloadListener> list = listeners.get(appInfo.getPackageName());
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(appInfo.getPackageName());
            }
        }
    }

    private synchronized List<AppDownloadListener> listenersOf(AppDownloadTask task) {
        List<AppDownloadListener> list = task.getPackageName() == null ? null : listeners.get(task.getPackageName());
        return list == null ? new ArrayList<AppDownloadListener>() : new ArrayList<>(list);
    }

    /** Puts the task back to waiting with no progress. */
    public void resetTask(AppDownloadTask task) {
        if (task != null) {
            task.setStatus(STATUS_WAITING);
            task.setProgress(0);
            task.setFailedReason(0);
        }
    }

    public void notifyTaskStarted(AppDownloadTask task) {
        if (task != null) {
            task.setStatus(STATUS_DOWNLOADING);
        }
    }

    /** The task's state was changed by its owner; nothing more to keep. */
    public void notifyTaskUpdated(AppDownloadTask task) {
    }

    public void notifyTaskFailed(AppDownloadTask task, int reason) {
        if (task != null) {
            task.setFailedReason(reason);
            for (AppDownloadListener listener : listenersOf(task)) {
                listener.notifyRestoreFailure(task.getPackageName());
            }
        }
    }

    public void notifyRestoreSucceeded(AppDownloadTask task) {
        if (task != null) {
            task.setStatus(STATUS_INSTALLED);
            task.setProgress(100);
            for (AppDownloadListener listener : listenersOf(task)) {
                listener.notifyRestoreSuccess(task.getPackageName());
            }
        }
    }
}
