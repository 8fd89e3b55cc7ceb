package com.huawei.wallet.common.upgrade;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.server.download.WalletDownloadFileManager;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.upgrade.UpgradeDownloadCallback;

/**
 * The download of the app's new version behind the upgrade prompt (UpgradeDialogActivity). One per
 * process: the prompt attaches its callback, then runs downloadTask.
 */
public class UpgradeManager {
    public static final String TAG = "UpgradeManager";

    /**
     * Status of a download that could not start (no upgrade, or no download address).
     */
    public static final int RESULT_NO_UPGRADE = -1;

    private static volatile UpgradeManager instance;

    public final Context context;

    /**
     * The upgrade found by the last check; its full download URL is what downloadTask fetches.
     */
    public volatile ApkUpgradeInfo upgradeInfo;

    public volatile UpgradeDownloadCallback downloadCallback;

    public volatile boolean downloading;

    /**
     * Set when the user leaves the app from the upgrade prompt.
     */
    public volatile boolean appExiting;

    /**
     * An AsyncTask runs once, so a finished task is replaced by a fresh one.
     */
    public DownloadTask downloadTask = new DownloadTask();

    private UpgradeManager(Context context) {
        this.context = context;
    }

    public static UpgradeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public class DownloadTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            UpgradeDownloadCallback callback = downloadCallback;
            if (callback != null) {
                callback.onDownloadProgress(0);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            ApkUpgradeInfo info = upgradeInfo;
            String url = info == null ? null : info.getFullDownUrl_();
            if (TextUtils.isEmpty(url)) {
                LogC.i(TAG, "download upgrade, no download url", false);
                return RESULT_NO_UPGRADE;
            }
            // 0 when the package is downloaded
            return new WalletDownloadFileManager(TAG).downloadFile(url);
        }

        @Override
        protected void onPostExecute(Integer result) {
            LogC.i(TAG, "download upgrade result: " + result, false);
            downloading = false;
            downloadTask = new DownloadTask();
            UpgradeDownloadCallback callback = downloadCallback;
            if (callback != null) {
                if (result == 0) {
                    callback.onDownloadProgress(100);
                }
                callback.onDownloadResult(result);
            }
        }
    }
}
