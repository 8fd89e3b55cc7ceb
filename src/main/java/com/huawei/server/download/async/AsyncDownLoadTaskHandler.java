/*
 * Adapts the download library's DownloadTaskHandler callbacks into one AsyncDownloadResponse,
 * recording the latest state code, task bean and exception. Only onCompleted and onException call
 * finish, so a thread waiting through AsyncGetTaskCallBackImpl's latch resumes on those two
 * outcomes. Progress and bean updates just overwrite the response.
 */
package com.huawei.server.download.async;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;

/**
 * This class asynchronously downloads configuration items
 */

public class AsyncDownLoadTaskHandler implements DownloadTaskHandler {

    AsyncGetTaskResultCallBack callBack;
    private AsyncDownloadResponse response;

    public AsyncDownLoadTaskHandler(AsyncGetTaskResultCallBack asyncGetTaskResultCallBack) {
        callBack=asyncGetTaskResultCallBack;
        response = new AsyncDownloadResponse();
    }

    @Override
    public void onCompleted(DownloadTaskBean downloadTaskBean) {
        response.state=AsyncConstants.ON_COMPLETED;
        response.downloadTaskBean=downloadTaskBean;
        // finish is called after the fields are set, so a released waiter reads the completed
        // response.
        callBack.finish("onCompleted");
    }

    @Override
    public void onException(DownloadTaskBean downloadTaskBean, DownloadException e) {
        response.state=AsyncConstants.ON_EXCEPTION;
        response.downloadTaskBean=downloadTaskBean;
        response.downloadException=e;
        callBack.finish("onException");
    }

    @Override
    public void onProgress(DownloadTaskBean downloadTaskBean) {
        response.state=AsyncConstants.ON_PROGRESS;
        response.downloadTaskBean=downloadTaskBean;
    }

    @Override
    public void updateTaskBean(DownloadTaskBean downloadTaskBean) {
        response.state=AsyncConstants.ON_UPDATE_TASK_BEAN;
        response.downloadTaskBean=downloadTaskBean;
    }

    /**
     * Returns the same object every time, and its contents keep changing as callbacks arrive.
     */
    public AsyncDownloadResponse getResponse()
    {
        return response;
    }
}
