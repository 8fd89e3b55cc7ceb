/*
 * Wraps one shared download-library manager for the process and turns a name, URL, file path and
 * headers into a running task. getInstance builds the single instance under sInstanceLock. The
 * context given on that first call is the one used, with an Activity swapped for its application
 * context. Callers build a bean with createTaskBean and hand it to startDownload, which returns a
 * status code and task id. They may then block in downloadAndWait until the task's latch is
 * released. close marks the manager as exiting so later starts are refused, and errors are passed
 * as text to the optional expandCallback.
 */
package com.huawei.server.uniwallet.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadManager;
import com.huawei.hms.framework.network.download.DownloadManagerBean;
import com.huawei.hms.framework.network.download.DownloadManagerBuilder;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.Result;
import com.huawei.server.uniwallet.download.async.AsyncDownLoadTaskHandler;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.server.uniwallet.download.async.AsyncGetTaskCallBackImpl;
import com.huawei.server.uniwallet.download.callback.IDownloadExpandCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * HmsBaseDownLoadManager，主要进行各种下载管理
 */
public class HmsBaseDownLoadManager {
    public static final String LOG_TAG = "HmsBaseDownLoadManager";

    public static final int DEFAULT_TIMEOUT = 60;

    public static final int DEFAULT_RETRY_LIMIT = 60;

    public static final Object sInstanceLock = new Object();

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed instance
     * once it is published.
     */
    public static volatile HmsBaseDownLoadManager sInstance;

    /**
     * Set by close and read by startDownload and downloadAndWait, possibly on other threads, hence
     * volatile.
     */
    public volatile boolean isExiting = false;

    public IDownloadExpandCallback expandCallback;

    public DownloadManager downloadManager;

    /**
     * HmsBaseDownLoadManager的构造函数
     *
     * @param context
     */
    public HmsBaseDownLoadManager(Context context) {
        // Keeping the application context stops the long-lived manager from holding on to an
        // Activity.
        if (context instanceof Activity) {
            initManager(context.getApplicationContext());
        } else {
            initManager(context);
        }
    }

    /**
     * 获得一个实例
     *
     * @param context 传递一个context
     * @return HmsBaseDownLoadManager
     */
    public static HmsBaseDownLoadManager getInstance(Context context) {
        // Double-checked locking: the outer check avoids locking once the instance exists, and the
        // inner one stops two racing threads from both constructing it.
        if (sInstance == null) {
            synchronized (sInstanceLock) {
                if (sInstance == null) {
                    sInstance = new HmsBaseDownLoadManager(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * 初始化Manager函数
     *
     * @param context 传递一个上下文进来
     */
    public final void initManager(Context context) {
        DownloadManagerBean managerBean = new DownloadManagerBean();
        DownloadManagerBuilder builder = new DownloadManagerBuilder();

        // Configures the manager with a task count of 6, analytics turned on and a fixed name.
        DownloadManager manager = builder.context(context)
                .taskNum(6)
                .analyticEnable(true)
                .managerBean(managerBean)
                .name("hiwallet")
                .build();

        downloadManager = manager;
        // Calls destoryTasks on the freshly built manager right after assigning it. This also runs
        // again whenever startDownload rebuilds a missing manager.
        downloadManager.destoryTasks();
    }

    /**
     * 清理扩展回调
     */
    public void clearExpandCallback() {
        expandCallback = null;
    }

    /**
     * 设置扩展回调
     *
     * @param expandCallback 扩展回调
     */
    public void setExpandCallback(IDownloadExpandCallback expandCallback) {
        this.expandCallback = expandCallback;
    }

    /**
     * 创建下载任务
     *
     * @param name           任务名称
     * @param url            下载的Url地址
     * @param filePath       文件地址
     * @param requestHeaders 请求头
     * @param listener       进行回调
     * @return DownloadTaskBean
     */
    public synchronized DownloadTaskBean createTaskBean(String name,
                                                        String url,
                                                        String filePath,
                                                        Map<String, String> requestHeaders,
                                                        FileSizeDownloadTaskHandler listener) {
        DownloadTaskBean taskBean = new DownloadTaskBean();

        // With an empty path the bean is returned with nothing set on it.
        if (TextUtils.isEmpty(filePath)) {
            LogC.errorWithFlagRaw(LOG_TAG, "filePath == null or filePath is empt", false);
            return taskBean;
        }

        try {
            taskBean.setName(name);
            // The same single-element list serves as both the primary and the failover URLs, so
            // both hold exactly the given URL.
            List<String> urls = new ArrayList<String>();
            urls.add(url);
            taskBean.setUrls(urls);
            taskBean.setFailoverUrls(urls);
            taskBean.setFilePath(filePath);
            taskBean.setCallback(listener);
            // Headers are attached only when there is at least one, leaving the bean's request
            // headers untouched otherwise.
            if (requestHeaders != null && !requestHeaders.isEmpty()) {
                taskBean.setRequestHeaders(requestHeaders);
            }
        } catch (IllegalArgumentException e) {
            // A setter rejecting its argument is logged, and the partly filled bean is still
            // returned.
            LogC.errorWithFlagRaw(LOG_TAG, "createDefaultTaskBean meet some exception", false);
        }

        return taskBean;
    }

    /**
     * 下载管理器核心进行下载
     *
     * @param context  传递一个上下文环境
     * @param taskBean 下载任务
     * @return HmsTaskResponse
     */
    public synchronized HmsTaskResponse startDownload(Context context, final DownloadTaskBean taskBean) {
        HmsTaskResponse hmsReponse = new HmsTaskResponse();

        // Checks run in a fixed order: exiting gives code 65552, then no network gives -1, each
        // with taskId 0. Only after both pass is a missing manager rebuilt.
        if (isExiting) {
            LogC.info(LOG_TAG,"startDownLoad, app exit cannot download resource");
            hmsReponse.setCode(65552);
            return hmsReponse;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.error(LOG_TAG, "startDownLoad, no network.");
            hmsReponse.setCode(-1);
            return hmsReponse;
        }

        if (downloadManager == null) {
            LogC.error(LOG_TAG,"startDownLoad, manager is null");
            initManager(context);
        }

        long taskId = 0;

        // The code stays 0 on success. A DownloadException maps to -2 and any other exception to
        // -3, each with its message and a report to expandCallback; taskId then stays 0.
        if (downloadManager != null) {

            try {
                // Fills the failover URLs from the primary ones before the library sees the bean.
                ensureFailoverUrls(taskBean);
                taskId = downloadManager.createTask(taskBean);
            } catch (DownloadException e) {
                LogC.error(LOG_TAG,"startDownLoad, DownloadException");
                hmsReponse.setCode(-2);
                hmsReponse.setMessage(e.getMessage());
                notifyExpandError("OKHttp2.0 DownloadException");
            } catch (Exception e) {
                LogC.error(LOG_TAG,"startDownLoad startDownLoad, Exception OKHttp2 Exception");
                hmsReponse.setCode(-3);
                hmsReponse.setMessage(e.getMessage());
                notifyExpandError("OKHttp2.0 Exception");
            }
        }

        hmsReponse.setTaskId(taskId);
        return hmsReponse;
    }

    /**
     * 下载并等待下载结束
     *
     * @param context        上下文
     * @param name           任务名称
     * @param url            下载的Url地址
     * @param filePath       文件地址
     * @param requestHeadres 请求头
     * @param listener       进行回调
     * @return 下载结果
     */
    @Deprecated
    public synchronized AsyncDownloadResponse downloadAndWait(final Context context,
                                                              String name,
                                                              String url,
                                                              String filePath,
                                                              Map<String, String> requestHeadres,
                                                              final FileSizeDownloadTaskHandler listener) {
        LogC.infoWithFlag(LOG_TAG, "start download", false);
        // The single count is handed to AsyncGetTaskCallBackImpl, and the wait below lasts until
        // that count reaches zero.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        AsyncDownLoadTaskHandler asyncDownLoadTaskHandler = new AsyncDownLoadTaskHandler(new AsyncGetTaskCallBackImpl(countDownLatch), listener);

        if (isExiting) {
            LogC.infoWithFlag(LOG_TAG, "app exit cannot download resource", false);
            asyncDownLoadTaskHandler.getResponse().setStatus(65552);
            return asyncDownLoadTaskHandler.getResponse();
        }

        DownloadTaskBean taskBean = createTaskBean(name, url, filePath, requestHeadres, asyncDownLoadTaskHandler);

        HmsTaskResponse hmsTaskResponse = startDownload(context, taskBean);

        LogC.infoWithFlag(LOG_TAG, "HmsTaskResponse download code" + hmsTaskResponse.getCode(), false);
        // Start codes -1, -2 and -3 are copied into the response status and returned without
        // waiting. Any other code falls through to the wait.
        if (-1 == hmsTaskResponse.getCode()) {
            asyncDownLoadTaskHandler.getResponse().setStatus(-1);
            LogC.errorWithFlagRaw(LOG_TAG, "DownloadConstants.ERROR_CODE_NO_NETWORK", false);
            return asyncDownLoadTaskHandler.getResponse();
        } else if (-2 == hmsTaskResponse.getCode()) {
            asyncDownLoadTaskHandler.getResponse().setStatus(-2);
            LogC.errorWithFlagRaw(LOG_TAG, "DownloadConstants.DOWN_LOAD_ERROR", false);
            return asyncDownLoadTaskHandler.getResponse();
        } else if (-3 == hmsTaskResponse.getCode()) {
            asyncDownLoadTaskHandler.getResponse().setStatus(-3);
            LogC.errorWithFlagRaw(LOG_TAG, "DownloadConstants.DOWNLOAD_EXCEPTION", false);
            return asyncDownLoadTaskHandler.getResponse();
        }

        try {
            LogC.errorWithFlagRaw(LOG_TAG, "others", false);
            // Blocks with no timeout. An interrupt is logged and reported, and then the status
            // check below runs as if the wait had ended.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "InterruptedException ", false);
            notifyExpandError("InterruptedException:");
        }

        LogC.infoWithFlag(LOG_TAG, "end download", false);

        // 下载失败，取消任务
        if (asyncDownLoadTaskHandler.getResponse() != null && asyncDownLoadTaskHandler.getResponse().getStatus() != 0) {
            // Any non-zero final status cancels the library task by the id from startDownload. An
            // attached exception is also reported to expandCallback.
            cancelTask(hmsTaskResponse.getTaskId());

            if (asyncDownLoadTaskHandler.getResponse().getException() != null) {
                notifyExpandError("OKHttp2.0 inner DownloadException" + asyncDownLoadTaskHandler.getResponse().getException().toString());
            }
        }

        LogC.info(LOG_TAG,"end, state=" + (asyncDownLoadTaskHandler.getResponse() == null ? "null" : asyncDownLoadTaskHandler.getResponse().getStatus()));

        return asyncDownLoadTaskHandler.getResponse();
    }

    public void close() {
        // The flag is raised first. From then on, startDownload and downloadAndWait refuse new
        // work with 65552.
        isExiting = true;

        if (downloadManager != null) {
            downloadManager.close();
        }
    }

    /**
     * pauseTask, cancelTask and resumeTask return null when there is no manager. Otherwise the
     * library's Result is passed through.
     */
    public Result pauseTask(long taskId) {
        if (downloadManager != null) {
            return downloadManager.pauseTask(taskId);
        }

        return null;
    }

    public Result cancelTask(long taskId) {
        if (downloadManager != null) {
            return downloadManager.cancelTask(taskId);
        }

        return null;
    }

    /**
     * Cancels every task the manager holds, as the app exits.
     */
    public void cancelAll() {
        // getAllTasks returns an empty list instead of null when there is no manager, so this loop
        // simply does nothing.
        for (DownloadTaskBean bean : getAllTasks()) {
            cancelTask(bean.getId());
        }
    }

    public List<DownloadTaskBean> getAllTasks() {
        if (downloadManager != null) {
            return downloadManager.getAllTasks();
        }

        return new ArrayList<DownloadTaskBean>(0);
    }

    public Result resumeTask(long taskId) {
        if (downloadManager != null) {
            // Resuming needs the stored bean, so an unknown id logs and returns null, just as a
            // missing manager does.
            DownloadTaskBean bean = downloadManager.getTask(taskId);

            if (bean != null) {
                Result result = downloadManager.resumeTask(bean);
                return result;
            } else {
                LogC.infoWithFlag(LOG_TAG, "onResumeTask bean is null", false);
            }
        }

        LogC.infoWithFlag(LOG_TAG, "onResumeTask  null", false);

        return null;
    }

    public void notifyExpandError(String error) {
        // Without a registered callback the error text is dropped.
        if (expandCallback != null) {
            expandCallback.onExpand(error);
        }
    }

    /**
     * 保证failoverUrls
     *
     * @param taskBean 下载任务
     */
    public final void ensureFailoverUrls(final DownloadTaskBean taskBean) {
        // Only a null list is replaced; an empty list is left as it is.
        if (null == taskBean.getFailoverUrls()) {
            taskBean.setFailoverUrls(taskBean.getUrls());
        }
    }
}
