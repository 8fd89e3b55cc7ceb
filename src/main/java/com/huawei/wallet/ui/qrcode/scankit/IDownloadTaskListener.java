package com.huawei.wallet.ui.qrcode.scankit;

/**
 * Callbacks for a download's lifecycle. Each call carries the DownloadEntity it concerns, so one
 * listener can follow several downloads.
 */
public interface IDownloadTaskListener {

    /**
     * Returns whether the progress could be resumed
     *
     * @param downloadBean The download entity
     * @return True if the progress could be resumed, if not return false
     */
    boolean canResume(DownloadEntity downloadBean);

    void onDownloadStarted(DownloadEntity downloadBean);

    void onDownloadProgress(DownloadEntity downloadBean, int progress);

    void onDownloadCancelled(DownloadEntity downloadBean);

    void onDownloadPaused(DownloadEntity downloadBean);

    void onDownloadCompleted(DownloadEntity downloadBean);

    void onDownloadFailed(DownloadEntity downloadBean, String errorMessage);

    void onDownloadStateChanged(DownloadEntity downloadBean, int state);
}
