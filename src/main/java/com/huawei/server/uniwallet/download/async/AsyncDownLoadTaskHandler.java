/*
 * Collects download events into one AsyncDownloadResponse snapshot and forwards each event to an
 * optional wrapped DownloadTaskHandler. Every event overwrites the snapshot's status and task
 * bean, so it holds the latest event. Only completion and exception also fire the result callback,
 * which is what lets a waiting thread wake up and read getResponse(); progress and update events
 * never fire it.
 */
package com.huawei.server.uniwallet.download.async;

import static com.huawei.server.uniwallet.download.config.DownloadConstants.STATUS_COMPLETED;
import static com.huawei.server.uniwallet.download.config.DownloadConstants.STATUS_EXCEPTION;
import static com.huawei.server.uniwallet.download.config.DownloadConstants.STATUS_PROGRESS;
import static com.huawei.server.uniwallet.download.config.DownloadConstants.STATUS_UPDATED;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;
import com.huawei.server.uniwallet.download.FileSizeDownloadTaskHandler;

/**
 * asyn download callback
 *
 */
public class AsyncDownLoadTaskHandler extends FileSizeDownloadTaskHandler {

    /**
     * Called with "onCompleted" or "onException" when the download reaches a final state. Those
     * two paths call it without a null check, so it has to be non-null.
     */
    public AsyncGetTaskResultCallBack callback = null;

    /**
     * A single response object is created per handler and rewritten on every event. Whoever holds
     * the handler reads it after the callback fires.
     */
    public AsyncDownloadResponse response;


    /**
     * Optional delegate that receives each event after the snapshot is updated. When it is null,
     * forwarding is skipped.
     */
    public DownloadTaskHandler handler = null;

    /**
     * AsyncDownLoadTaskHandler constructor
     *
     * @param callback callback
     * @param handler  handler
     */
    public AsyncDownLoadTaskHandler(AsyncGetTaskResultCallBack callback, DownloadTaskHandler handler) {
        this.callback = callback;
        this.handler = handler;
        this.response = new AsyncDownloadResponse();
    }

    public AsyncDownloadResponse getResponse() {
        return response;
    }

    @Override
    public void onCompleted(DownloadTaskBean taskBean) {
        // The snapshot is filled before the callback fires, so a thread woken by the callback
        // reads the completed state, not an earlier progress one.
        response.setStatus(STATUS_COMPLETED);
        response.setTaskBean(taskBean);
        callback.onResult("onCompleted");
        if (handler != null) {
            handler.onCompleted(taskBean);
        }
    }

    @Override
    public void onException(DownloadTaskBean downLoadEntity, DownloadException downloadException) {
        // This is the only method that sets the exception, so the field stays null for a download
        // that never fails.
        response.setStatus(STATUS_EXCEPTION);
        response.setTaskBean(downLoadEntity);
        response.setException(downloadException);
        callback.onResult("onException");
        if (handler != null) {
            handler.onException(downLoadEntity, downloadException);
        }

    }

    @Override
    public void onProgress(DownloadTaskBean downLoadEntity) {
        // There is no callback here, so a thread waiting on the result keeps blocking while
        // progress updates the snapshot.
        response.setStatus(STATUS_PROGRESS);
        response.setTaskBean(downLoadEntity);
        if (handler != null) {
            handler.onProgress(downLoadEntity);
        }

    }

    @Override
    public void updateTaskBean(DownloadTaskBean taskBean) {
        response.setStatus(STATUS_UPDATED);
        response.setTaskBean(taskBean);
        if (handler != null) {
            handler.updateTaskBean(taskBean);
        }

    }
}
