package com.huawei.pay.core.update;

/**
 * Progress of the pay app's update check and download.
 */
public interface UpdateCallback {
    void onVersionInfoReady(int resultCode);

    void onUpdateChecked(int errorCode);

    void onDownloadProgress(int progress);

    void onDownloadFinished(int errorCode);
}
