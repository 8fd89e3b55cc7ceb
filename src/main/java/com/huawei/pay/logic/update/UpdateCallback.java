package com.huawei.pay.logic.update;

/**
 * The settings screen's view of the update: the check's result (0 a newer version, -2 none, else
 * failed), the newer version found (0), and the download's progress and result (0 done).
 */
public interface UpdateCallback {
    void onCheckResult(int checkResult);

    void onNewVersionFound(int status);

    void onDownloadProgress(int progress);

    void onDownloadResult(int downloadResult);
}
