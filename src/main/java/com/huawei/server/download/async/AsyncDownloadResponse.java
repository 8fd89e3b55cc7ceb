/*
 * Mutable result record for a download: a state code from AsyncConstants, the last task bean, and
 * the exception for ON_EXCEPTION. The fields are protected, so AsyncDownLoadTaskHandler in the
 * same package writes them directly, and the setters do the same from elsewhere.
 */
package com.huawei.server.download.async;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;

public class AsyncDownloadResponse {
    protected int state;
    protected DownloadTaskBean downloadTaskBean;
    protected DownloadException downloadException;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DownloadTaskBean getDownloadTaskBean() {
        return downloadTaskBean;
    }

    public void setDownloadTaskBean(DownloadTaskBean downloadTaskBean) {
        this.downloadTaskBean = downloadTaskBean;
    }

    public DownloadException getDownloadException() {
        return downloadException;
    }

    public void setDownloadException(DownloadException downloadException) {
        this.downloadException = downloadException;
    }
}
