/*
 * Runs one download to completion on the calling thread through the shared manager, and remembers
 * the library task id so it can be cancelled later. download normalises the context, builds and
 * starts the task, and turns a failed start into a response carrying a status and a
 * DownloadException. Otherwise it blocks until the task's latch is released. cancel uses the
 * context and taskId stored by the last download call.
 */
package com.huawei.server.uniwallet.download;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.server.uniwallet.download.async.AsyncDownLoadTaskHandler;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.server.uniwallet.download.async.AsyncGetTaskCallBackImpl;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 单个下载任务
 */
public class HmsDownloadTask {
    public static final String LOG_TAG = "HmsDownloadTask";

    /**
     * The task id reported when no task was created, which is what startDownload returns when it
     * fails before or during creation.
     */
    public static final long NO_TASK = 0;

    public static final long INVALID_TASK_ID = -1;

    public Context context;

    public long taskId;

    /**
     * 取消当前下载任务
     */
    public void cancel() {
        // Ids 0 and -1 are skipped. For example, after a no-network start the stored id is 0 and
        // nothing is cancelled.
        if (taskId != NO_TASK && taskId != INVALID_TASK_ID) {
            HmsBaseDownLoadManager.getInstance(context).cancelTask(taskId);
        }
    }

    public AsyncDownloadResponse download(Context context, String name, String url, String filePath, Map<String, String> requestHeaders, FileSizeDownloadTaskHandler listener) {
        if (context instanceof Activity) {
            // The application context is stored so the object does not keep an Activity alive.
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        LogC.debug(LOG_TAG, "the task url is: " + url + " the filePath is" + filePath);

        final CountDownLatch countDownLatch = new CountDownLatch(1);

        AsyncDownLoadTaskHandler asyncDownLoadTaskHandler = new AsyncDownLoadTaskHandler(new AsyncGetTaskCallBackImpl(countDownLatch), listener);

        // 创建下载任务
        DownloadTaskBean hmsBaseTaskBean = HmsBaseDownLoadManager.getInstance(context).createTaskBean(name, url, filePath, requestHeaders, asyncDownLoadTaskHandler);
        // 开始下载
        HmsTaskResponse hmsTaskResponse = HmsBaseDownLoadManager.getInstance(context).startDownload(context, hmsBaseTaskBean);

        // Stored before the code checks. On a failed start it is 0, which cancel skips.
        taskId = hmsTaskResponse.getTaskId();

        // 根据返回码处理启动失败的情况
        if (-1 == hmsTaskResponse.getCode()) {
            asyncDownLoadTaskHandler.getResponse().setStatus(-1);
            DownloadException downloadException = new DownloadException(-1, hmsTaskResponse.getMessage());
            asyncDownLoadTaskHandler.getResponse().setException(downloadException);
            LogC.error(LOG_TAG, "startDownload, ERROR_CODE_NO_NETWORK");
            return asyncDownLoadTaskHandler.getResponse();
        } else if (-2 == hmsTaskResponse.getCode()) {
            asyncDownLoadTaskHandler.getResponse().setStatus(-2);
            DownloadException downloadException = new DownloadException(-2, hmsTaskResponse.getMessage());
            asyncDownLoadTaskHandler.getResponse().setException(downloadException);
            LogC.error(LOG_TAG, "DOWN_LOAD_ERROR");
            return asyncDownLoadTaskHandler.getResponse();
        } else if (-3 == hmsTaskResponse.getCode()) {
            asyncDownLoadTaskHandler.getResponse().setStatus(-3);
            DownloadException downloadException = new DownloadException(-3, hmsTaskResponse.getMessage());
            asyncDownLoadTaskHandler.getResponse().setException(downloadException);
            LogC.error(LOG_TAG, "DOWNLOAD_EXCEPTION");
            return asyncDownLoadTaskHandler.getResponse();
        }

        try {
            // 等待下载回调结束
            countDownLatch.await();
        } catch (InterruptedException e) {
            // An interrupt is only logged; the status check below still runs.
            LogC.errorWithFlagRaw(LOG_TAG, "InterruptedException  ", false);
        }

        // 下载未正常完成，取消任务
        if (asyncDownLoadTaskHandler.getResponse() != null && asyncDownLoadTaskHandler.getResponse().getStatus() != 0) {
            // Cancels through the stored application context and the stored task id.
            HmsBaseDownLoadManager.getInstance(this.context).cancelTask(this.taskId);
        }

        LogC.info(LOG_TAG,"end, state=" + (asyncDownLoadTaskHandler.getResponse() == null ? "null" : asyncDownLoadTaskHandler.getResponse().getStatus()));

        return asyncDownLoadTaskHandler.getResponse();
    }

}
