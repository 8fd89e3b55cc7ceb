package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.analysis.AnalysisEventReporter;
import com.huawei.openalliance.ad.ppskit.download.DownloadTask;
import com.huawei.openalliance.ad.ppskit.download.DownloadTaskListener;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadEventDispatcher implements DownloadTaskListener {
    private Map<String, Set<DownloadTaskListener<ReportableDownloadTask>>> listenersByKey = new ConcurrentHashMap<>();
    private AnalysisEventReporter reporter;

    public DownloadEventDispatcher(Context context) {
        reporter = new AnalysisEventReporter(context);
    }

    private void reportEvent(final String eventId, final ReportableDownloadTask task) {
        if (reporter != null) {
            final long ts = System.currentTimeMillis();
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    reporter.reportResource(task, eventId, ts);
                }
            });
        }
    }

    @Override
    public void onTaskCreated(DownloadTask task) {
        dispatchCreated((ReportableDownloadTask) task);
    }

    @Override
    public void onTaskQueued(DownloadTask task) {
        dispatchQueued((ReportableDownloadTask) task);
    }

    @Override
    public void onTaskStarted(DownloadTask task) {
        dispatchStarted((ReportableDownloadTask) task);
    }

    public void dispatchCreated(ReportableDownloadTask task) {
        reportEvent("2", task);
        Set<DownloadTaskListener<ReportableDownloadTask>> listeners = getListeners(task.getKey());
        if (listeners != null) {
            for (DownloadTaskListener<ReportableDownloadTask> l : listeners) {
                l.onTaskCreated(task);
            }
        }
    }

    public void dispatchFailed(ReportableDownloadTask task) {
    }

    @Override
    public void onTaskFailed(DownloadTask task) {
        dispatchFailed((ReportableDownloadTask) task);
    }

    @Override
    public void onTaskCompleted(DownloadTask task) {
        dispatchCompleted((ReportableDownloadTask) task);
    }

    @Override
    public void onTaskCancelled(DownloadTask task, boolean clear) {
        dispatchCancelled((ReportableDownloadTask) task, clear);
    }

    @Override
    public void onTaskPaused(DownloadTask task) {
        dispatchPaused((ReportableDownloadTask) task);
    }

    @Override
    public void onTaskRetried(DownloadTask task, boolean auto) {
        dispatchRetried((ReportableDownloadTask) task, auto);
    }

    @Override
    public void onTaskUpdated(DownloadTask task, boolean update) {
        dispatchUpdated((ReportableDownloadTask) task, update);
    }

    @Override
    public void onTaskInstalled(DownloadTask task) {
        dispatchInstalled((ReportableDownloadTask) task);
    }

    private synchronized Set<DownloadTaskListener<ReportableDownloadTask>> getListeners(String key) {
        return listenersByKey.get(key);
    }

    public void dispatchQueued(ReportableDownloadTask t) {
        Set<DownloadTaskListener<ReportableDownloadTask>> list = getListeners(t.getKey());
        if (list != null) {
            for (DownloadTaskListener<ReportableDownloadTask> l : list) {
                l.onTaskQueued(t);
            }
        }
    }

    public void dispatchStarted(ReportableDownloadTask task) {
        reportEvent("5", task);
        Set<DownloadTaskListener<ReportableDownloadTask>> list = getListeners(task.getKey());
        if (list != null) {
            for (DownloadTaskListener<ReportableDownloadTask> l : list) {
                l.onTaskStarted(task);
            }
        }
    }

    public void dispatchRetried(ReportableDownloadTask task, boolean auto) {
        Set<DownloadTaskListener<ReportableDownloadTask>> list = getListeners(task.getKey());
        if (list != null) {
            for (DownloadTaskListener<ReportableDownloadTask> l : list) {
                l.onTaskRetried(task, auto);
            }
        }
    }

    public void dispatchCompleted(ReportableDownloadTask task) {
        task.setCompleteTime(ReceiverUtils.getTimestamp());
        reportEvent("72", task);
        Set<DownloadTaskListener<ReportableDownloadTask>> list = getListeners(task.getKey());
        if (list != null) {
            for (DownloadTaskListener<ReportableDownloadTask> l : list) {
                l.onTaskCompleted(task);
            }
        }
    }

    public void dispatchCancelled(ReportableDownloadTask task, boolean clear) {
        Set<DownloadTaskListener<ReportableDownloadTask>> list = getListeners(task.getKey());
        if (list != null) {
            for (DownloadTaskListener<ReportableDownloadTask> l : list) {
                l.onTaskCancelled(task, clear);
            }
        }
    }

    public void dispatchPaused(ReportableDownloadTask task) {
        Set<DownloadTaskListener<ReportableDownloadTask>> list = getListeners(task.getKey());
        if (list != null) {
            for (DownloadTaskListener<ReportableDownloadTask> l : list) {
                l.onTaskPaused(task);
            }
        }
    }

    public void dispatchInstalled(ReportableDownloadTask task) {
        Set<DownloadTaskListener<ReportableDownloadTask>> list = getListeners(task.getKey());
        if (list != null) {
            for (DownloadTaskListener<ReportableDownloadTask> l : list) {
                l.onTaskInstalled(task);
            }
        }
    }

    public void dispatchUpdated(ReportableDownloadTask task, boolean auto) {
        Set<DownloadTaskListener<ReportableDownloadTask>> list = getListeners(task.getKey());
        if (list != null) {
            for (DownloadTaskListener<ReportableDownloadTask> l : list) {
                l.onTaskUpdated(task, auto);
            }
        }
    }

    public synchronized void addListener(String key, DownloadTaskListener<ReportableDownloadTask> listener) {
        if (listener == null || TextUtils.isEmpty(key)) {
            return;
        }
        Set<DownloadTaskListener<ReportableDownloadTask>> list = listenersByKey.get(key);
        if (list == null) {
            list = new HashSet<>();
            listenersByKey.put(key, list);
        }
        list.add(listener);
    }

    public synchronized void removeListener(String key, DownloadTaskListener<ReportableDownloadTask> listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Set<DownloadTaskListener<ReportableDownloadTask>> list = listenersByKey.get(key);
        if (list != null && list.size() > 0) {
            list.remove(listener);
            if (list.size() <= 0) {
                listenersByKey.remove(key);
            }
        }
    }
}
