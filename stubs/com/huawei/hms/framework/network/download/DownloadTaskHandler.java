// Stand-in for the mobile-services SDK's download task callbacks.
package com.huawei.hms.framework.network.download;

public interface DownloadTaskHandler {
    void onProgress(DownloadTaskBean taskBean);

    void onCompleted(DownloadTaskBean taskBean);

    void onException(DownloadTaskBean taskBean, DownloadException exception);

    void updateTaskBean(DownloadTaskBean taskBean);
}
