/*
 * Runnable that downloads one file from url to savePath through HmsDownloadTask and only logs
 * whether it worked; the outcome is never handed back to whoever schedules it.
 */
package com.huawei.pay.util.dalravex;

import android.content.Context;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * 活体检测的Model文件下载线程
 */
public class GarraDorModelDownloadTask implements WalletRunnable {

    public static final String TAG = "GarraDorModelDownloadTask";

    public Context context;

    public String url;

    public String savePath;

    public GarraDorModelDownloadTask(Context context, String url, String savePath) {
        this.context = context;
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * The download is called synchronously on the running thread, with an empty second argument
     * and null for the last two. The method returns true only when the response status is 0. For
     * any other status it logs the exception's error code when one is present, then returns false.
     */
    private boolean downloadModel() {
        HmsDownloadTask hmsDownloadTask = new HmsDownloadTask();

        AsyncDownloadResponse asyncDownloadResponse = hmsDownloadTask.download(context, "", this.url, this.savePath, null, null);
        if (asyncDownloadResponse.getStatus() == 0) {
            return true;
        } else {
            DownloadException exception = asyncDownloadResponse.getException();
            if (exception != null) {
                LogC.errorWithFlagRaw(TAG, "errorCode= " + exception.getErrorCode(), false);
            }
        }
        return false;
    }

    @Override
    public void run() {
        // downloadModel runs inside the string concatenation, so the log line is written only
        // after the download has finished.
        LogC.infoWithFlag(TAG, "download result:" + downloadModel(), false);
    }
}
