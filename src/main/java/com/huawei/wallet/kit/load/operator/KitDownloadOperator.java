/*
 * Downloads a kit APK on a pool thread and reports progress, failure or the saved file path
 * through one KitCallback, using three result codes. Callers take the shared instance from
 * getInstance and pass in a task they own; cancelDownload acts on that same task. download checks
 * its inputs and hands off to startDownload, which reads the task's response and turns its state
 * into the final callback.
 */
package com.huawei.wallet.kit.load.operator;

import android.text.TextUtils;

import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.server.uniwallet.download.FileSizeDownloadTaskHandler;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.kit.load.KitCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.path.NfcStorageUtil;

/**
 * Kit下载操作类
 */
public class KitDownloadOperator {

    public static final String logTag = KitDownloadOperator.class.getSimpleName();

    public static final int successCode = 1000;

    public static final int failureCode = 1001;

    public static final int progressCode = 1002;

    /**
     * Created lazily by getInstance; volatile so that the double-checked lock publishes a fully
     * constructed object to other threads.
     */
    public static volatile KitDownloadOperator instance = null;

    public static final byte[] lock = new byte[0];

    public static String getTag() {
        return logTag;
    }

    /**
     * 获取KitDownloadOperator实例
     *
     * @return KitDownloadOperator实例
     */
    public static KitDownloadOperator getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new KitDownloadOperator();
                }
            }
        }
        return instance;
    }

    /**
     * 下载Kit
     *
     * @param task     HmsDownloadTask
     * @param url      url
     * @param callback KitCallback
     */
    public void download(HmsDownloadTask task, final String url, final KitCallback callback) {
        LogC.info(logTag, "download");
        // A null task or callback only logs and returns, so no callback fires; an empty url is
        // different and reports failureCode.
        if (task == null) {
            LogC.error(logTag, "download, task is null");
            return;
        }
        if (callback == null) {
            LogC.error(logTag, "download, callback is null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            callback.onResult(failureCode, null);
            LogC.error(logTag, "download, url is empty");
            return;
        }
        // The download work in startDownload runs on a pool thread, so download returns at once
        // and every result reaches the callback asynchronously.
        ThreadPoolFactory.executeByType(10010,
                logTag,
                "download",
                () -> startDownload(task, url, callback));
    }

    /**
     * 取消下载Kit
     *
     * @param task HmsDownloadTask
     */
    public void cancelDownload(HmsDownloadTask task) {
        LogC.info(logTag, "cancelDownload");
        if (task == null) {
            LogC.error(logTag, "cancelDownload, task is null");
            return;
        }
        task.cancel();
    }

    /**
     * 构建apk文件路径
     *
     * @return apk文件路径
     */
    public final String buildApkFilePath() {
        String appDownloadCachePath = NfcStorageUtil.getDownloadCachePath(BaseCommonContext.getContext());
        // A new name is built from the current time on each call, such as the cache path followed
        // by kit_<millis>.apk, so separate downloads do not share a file unless they start in the
        // same millisecond.
        return appDownloadCachePath + "kit_" + System.currentTimeMillis() + ".apk";
    }

    /**
     * The response read right after task.download is treated as final; state 0 is the only
     * success, and progress updates pass through the handler as progressCode with the bean's
     * progress value.
     */
    public final void startDownload(HmsDownloadTask task, final String url, final KitCallback callback) {
        // 启动下载，进度通过回调通知
        AsyncDownloadResponse response = task.download(BaseCommonContext.getContext(), logTag,
                url, buildApkFilePath(),
                null, new FileSizeDownloadTaskHandler() {
                    @Override
                    public void onProgress(DownloadTaskBean downloadTaskBean) {
                        LogC.info(logTag, "download, onProgress: " + downloadTaskBean.getProgress());
                        callback.onResult(progressCode, downloadTaskBean.getProgress());
                    }
                });
        LogC.info(logTag, "download, state: " + response.getState());
        // Any nonzero state reports failureCode with null data; the error object may be absent, so
        // its code is logged only when present.
        if (response.getState() != 0) {
            callback.onResult(failureCode, null);
            if (response.getError() != null) {
                LogC.error(logTag, "download, fail, errorCode: " + response.getError().getErrorCode());
            }
            return;
        }
        DownloadTaskBean downloadTaskBean = response.getDownloadTaskBean();
        // Success also needs the task bean, because it supplies the file path; without it the
        // result becomes failureCode.
        if (downloadTaskBean == null) {
            LogC.error(logTag, "download, downloadTaskBean is null");
            callback.onResult(failureCode, null);
            return;
        }
        callback.onResult(successCode, downloadTaskBean.getFilePath());
    }
}
