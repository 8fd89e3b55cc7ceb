/*
 * Holds the latest status code, task bean and exception of an asynchronous download. The state,
 * download-bean, download-exception and error accessors delegate to the plain getters and setters,
 * so both naming styles share the same three fields.
 */
package com.huawei.server.uniwallet.download.async;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;

/**
 * asyn download reponse
 *
 */
public class AsyncDownloadResponse {

    public DownloadTaskBean taskBean;
    public DownloadException exception;
    /**
     * Holds one of the DownloadConstants status codes. Before the first write it is 0, which
     * equals STATUS_COMPLETED.
     */
    public int status;

    public DownloadException getException() {
        return exception;
    }

    public DownloadTaskBean getTaskBean() {
        return taskBean;
    }

    public int getStatus() {
        return status;
    }

    public void setException(DownloadException exception) {
        this.exception = exception;
    }

    public void setTaskBean(DownloadTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return getStatus();
    }

    public DownloadTaskBean getDownloadTaskBean() {
        return getTaskBean();
    }

    public DownloadException getDownloadException() {
        return getException();
    }

    public void setState(int state) {
        setStatus(state);
    }

    public DownloadException getError() {
        return getException();
    }
}
