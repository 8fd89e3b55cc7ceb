// Stand-in for the mobile-services SDK's download manager: fetches each task's file with OkHttp
// (trying its urls, then its failover urls) on a pool of taskNum threads, resuming a paused task
// with a range request.
package com.huawei.hms.framework.network.download;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.restclient.hwhttp.okhttp.OkHttpClientGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Request;

public class DownloadManager {
    /** Error code of a task stopped by pause, cancel or close. */
    public static final int ERROR_STOPPED = 101;
    private static final String TAG = "DownloadManager";
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final ExecutorService executor;
    private final Map<Long, DownloadTaskBean> tasks = new ConcurrentHashMap<>();
    private final Map<Long, Call> calls = new ConcurrentHashMap<>();

    DownloadManager(DownloadManagerBuilder builder) {
        executor = Executors.newFixedThreadPool(builder.taskNum, r -> {
            Thread t = new Thread(r, "DownloadManager");
            t.setDaemon(true);
            return t;
        });
    }

    public long createTask(DownloadTaskBean bean) throws DownloadException {
        if (bean == null || bean.getFilePath() == null || bean.getFilePath().isEmpty()) {
            throw new DownloadException(1, "file path is empty");
        }
        if ((bean.getUrls() == null || bean.getUrls().isEmpty())
                && (bean.getFailoverUrls() == null || bean.getFailoverUrls().isEmpty())) {
            throw new DownloadException(2, "no url to download");
        }
        bean.setId(NEXT_ID.getAndIncrement());
        tasks.put(bean.getId(), bean);
        start(bean);
        return bean.getId();
    }

    private void start(final DownloadTaskBean bean) {
        bean.setStatus(DownloadTaskBean.STATUS_WAITING);
        executor.execute(() -> run(bean));
    }

    private void run(DownloadTaskBean bean) {
        if (bean.getStatus() != DownloadTaskBean.STATUS_WAITING) {
            return;
        }
        bean.setStatus(DownloadTaskBean.STATUS_DOWNLOADING);
        Set<String> urls = new LinkedHashSet<>();
        if (bean.getUrls() != null) {
            urls.addAll(bean.getUrls());
        }
        if (bean.getFailoverUrls() != null) {
            urls.addAll(bean.getFailoverUrls());
        }
        IOException last = null;
        for (String url : urls) {
            try {
                fetch(bean, url);
                bean.setStatus(DownloadTaskBean.STATUS_COMPLETED);
                calls.remove(bean.getId());
                notifyCompleted(bean);
                return;
            } catch (IOException e) {
                last = e;
                Logger.w(TAG, "download failed from one url: " + e.getClass().getSimpleName());
                if (bean.getStatus() != DownloadTaskBean.STATUS_DOWNLOADING) {
                    break;
                }
            }
        }
        calls.remove(bean.getId());
        boolean stopped = bean.getStatus() != DownloadTaskBean.STATUS_DOWNLOADING;
        if (!stopped) {
            bean.setStatus(DownloadTaskBean.STATUS_FAILED);
        }
        if (bean.getCallback() != null) {
            bean.getCallback().onException(bean, new DownloadException(stopped ? ERROR_STOPPED : 3,
                    last == null ? "download stopped" : String.valueOf(last.getMessage())));
        }
    }

    private void fetch(DownloadTaskBean bean, String url) throws IOException {
        File file = new File(bean.getFilePath());
        long offset = file.exists() ? Math.min(bean.getAlreadyDownloadSize(), file.length()) : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (bean.getRequestHeaders() != null) {
            for (Map.Entry<String, String> h : bean.getRequestHeaders().entrySet()) {
                request.addHeader(h.getKey(), h.getValue());
            }
        }
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        Call call = OkHttpClientGlobal.getInstance().newCall(request.build());
        calls.put(bean.getId(), call);
        try (okhttp3.Response response = call.execute()) {
            bean.setResponse(new DownloadResponse(response.code(), response.headers().toMultimap()));
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = offset > 0 && response.code() == 206;
            long length = response.body().contentLength();
            if (length > 0) {
                bean.setFileSize(append ? offset + length : length);
            }
            if (file.getParentFile() != null && !file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                throw new IOException("cannot create " + file.getParent());
            }
            long done = append ? offset : 0;
            bean.setAlreadyDownloadSize(done);
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    bean.setAlreadyDownloadSize(done);
                    if (bean.getCallback() != null) {
                        bean.getCallback().onProgress(bean);
                    }
                }
            }
            if (bean.getFileSize() <= 0) {
                bean.setFileSize(done);
            }
        }
    }

    private void notifyCompleted(DownloadTaskBean bean) {
        if (bean.getCallback() != null) {
            bean.getCallback().updateTaskBean(bean);
            bean.getCallback().onCompleted(bean);
        }
    }

    private Result stop(long taskId, int status, boolean delete) {
        DownloadTaskBean bean = delete ? tasks.remove(taskId) : tasks.get(taskId);
        if (bean == null) {
            return new Result(1, "no task " + taskId);
        }
        bean.setStatus(status);
        Call call = calls.remove(taskId);
        if (call != null) {
            call.cancel();
        }
        if (delete && bean.getFilePath() != null && !new File(bean.getFilePath()).delete()) {
            Logger.v(TAG, "nothing to delete for task " + taskId);
        }
        return new Result(0, "ok");
    }

    public Result pauseTask(long taskId) {
        return stop(taskId, DownloadTaskBean.STATUS_PAUSED, false);
    }

    public Result cancelTask(long taskId) {
        return stop(taskId, DownloadTaskBean.STATUS_CANCELED, true);
    }

    public void cancelTasks(List<Long> taskIds) {
        for (Long id : taskIds) {
            cancelTask(id);
        }
    }

    public Result resumeTask(DownloadTaskBean bean) {
        if (bean == null) {
            return new Result(1, "no task");
        }
        if (bean.getStatus() == DownloadTaskBean.STATUS_DOWNLOADING || bean.getStatus() == DownloadTaskBean.STATUS_WAITING) {
            return new Result(0, "already running");
        }
        tasks.put(bean.getId(), bean);
        start(bean);
        return new Result(0, "ok");
    }

    public DownloadTaskBean getTask(long taskId) {
        return tasks.get(taskId);
    }

    public List<DownloadTaskBean> getAllTasks() {
        return new ArrayList<>(tasks.values());
    }

    public void setAnalyticEnable(boolean enable) {
        // download analytics are not reported
    }

    /** Pauses every running task. */
    public void close() {
        for (Long id : new ArrayList<>(calls.keySet())) {
            pauseTask(id);
        }
    }

    /** Cancels every task and forgets it. */
    public void destoryTasks() {
        for (Long id : new ArrayList<>(tasks.keySet())) {
            cancelTask(id);
        }
    }
}
