/*
 * Updates a kit package in the background with no UI and no caller callback. run checks
 * KitUpdateUtil's eligibility test and the local state, queries the market and records the attempt
 * time. An update reply with status 7 starts a download, and TaskProcessor routes download and
 * install events into handleMessage. filePath carries the downloaded path to the install and to
 * the later deletion.
 */
package com.huawei.wallet.kit.load;

import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.load.model.KitInfo;
import com.huawei.wallet.kit.load.operator.KitDownloadOperator;
import com.huawei.wallet.kit.load.operator.KitInstallOperator;
import com.huawei.wallet.kit.load.operator.KitQueryOperator;
import com.huawei.wallet.kit.load.util.KitUpdateUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.Serializable;

/**
 * KitSilentUpdateTask
 */
public class KitSilentUpdateTask implements Runnable {

    private static final String TAG = "KitSilentUpdateTask";

    /**
     * Holds this task strongly, unlike the weak reference in KitLoadTask, so the task lives as
     * long as the operators keep the processor.
     */
    final TaskProcessor taskProcessor = new TaskProcessor(this);

    private final String packageName;

    private String filePath = "";

    /**
     * 构造
     *
     * @param packageName packageName
     */
    public KitSilentUpdateTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        LogC.info(TAG, "run, packageName is: " + this.packageName);
        // Returns without recording a time when the eligibility check fails.
        if (!KitUpdateUtil.isSilentUpdateEligible(this.packageName)) {
            LogC.error(TAG, "run, not satisfy silentUpdate condition");
            return;
        }
        KitInfo kitInfo = KitQueryOperator.getInstance().queryKit(this.packageName);
        LogC.info(TAG, "run, kit version is: " + kitInfo.getVersionCode() + ", state is: " + kitInfo.getState());
        // Error states and states 5 and 3 skip the update entirely.
        if (KitUpdateUtil.isErrorState(kitInfo.getState())
            || kitInfo.getState() == 5 || kitInfo.getState() == 3) {
            return;
        }

        KitQueryOperator.getInstance().queryKitFromMarket(this.packageName, (int)kitInfo.getVersionCode(),
            new KitCheckUpdateCallBack(this));
        // Recorded right after the query is issued, before its reply, so the time is stored
        // whatever the market answers.
        KitUpdateUtil.recordSilentUpdateTime();
    }

    /**
     * A fresh HmsDownloadTask is created and not kept, since nothing here cancels it.
     */
    private void startDownload(String accessUrl) {
        LogC.info(TAG, "downloadKit");
        KitDownloadOperator.getInstance().download(new HmsDownloadTask(), accessUrl, this.taskProcessor);
    }

    /**
     * Download failure and progress are only logged; nothing is retried here.
     */
    private void handleMessage(int msgType, Object object) {
        switch (msgType) {
            case 1002:
                if (object != null) {
                    int progress = (Integer)object;
                    LogC.info(TAG, "handleMessage, MSG_DOWNLOAD_PROGRESS: " + progress);
                }
                break;
            case 1001:
                LogC.info(TAG, "handleMessage, MSG_DOWNLOAD_FAIL");
                break;
            case 1000:
                LogC.info(TAG, "handleMessage, MSG_DOWNLOAD_SUCCESS");
                if (object instanceof String) {
                    this.filePath = (String)object;
                    // When KitUpdateUtil reports the kit in the foreground, the downloaded file is
                    // deleted and not installed.
                    if (KitUpdateUtil.isKitForeground()) {
                        LogC.info(TAG, "handleMessage, kit is foreground");
                        KitUpdateUtil.deleteFile(this.filePath);
                    } else {
                        KitInstallOperator.getInstance().installKit(this.filePath, this.taskProcessor);
                    }
                } else {
                    // A non-String success payload stops handling, leaving no path to install or
                    // delete.
                    return;
                }
                break;
            case 2000:
                LogC.info(TAG, "handleMessage, MSG_INSTALL_SUCCESS");
                // The downloaded file is deleted after install whether it succeeded or failed.
                KitUpdateUtil.deleteFile(this.filePath);
                break;
            case 2001:
                LogC.info(TAG, "handleMessage, MSG_INSTALL_FAIL");
                KitUpdateUtil.deleteFile(this.filePath);
                break;
            default:
                break;
        }
    }

    /**
     * KitCheckUpdateCallBack
     */
    public static class KitCheckUpdateCallBack implements CheckUpdateCallBack {

        private final KitSilentUpdateTask task;

        private KitCheckUpdateCallBack(KitSilentUpdateTask task) {
            this.task = task;
        }

        /**
         * The market and store error callbacks only log.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
            LogC.info(KitSilentUpdateTask.TAG, "queryKitFromMarket, onMarketInstallInfo");
        }

        @Override
        public void onMarketStoreError(int i) {
            LogC.info(KitSilentUpdateTask.TAG, "queryKitFromMarket, onMarketStoreError");
        }

        @Override
        public void onUpdateStoreError(int i) {
            LogC.info(KitSilentUpdateTask.TAG, "queryKitFromMarket, onUpdateStoreError");
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            int status = SecureCommonUtil.getIntExtra(intent, "status", -99);
            LogC.info(KitSilentUpdateTask.TAG, "queryKitFromMarket, onUpdateInfo, status is: " + status);
            // Statuses 2 and 3 end the flow silently. Only status 7 with an ApkUpgradeInfo payload
            // downloads, and unlike KitLoadTask no minimum version is checked here.
            if (status == 2) {
                return;
            }
            if (status == 3) {
                return;
            }
            if (status == 7) {
                Serializable serializable = new SafeIntent(intent).getSerializableExtra("updatesdk_update_info");
                LogC.debug(KitSilentUpdateTask.TAG, "queryKitFromMarket, onUpdateInfo, info is: " + serializable);
                if (serializable instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo)serializable;
                    this.task.startDownload(apkUpgradeInfo.getFullDownUrl_());
                }
            }
        }
    }

    /**
     * TaskProcessor
     */
    public static class TaskProcessor implements KitCallback {

        private final KitSilentUpdateTask task;

        private TaskProcessor(KitSilentUpdateTask task) {
            this.task = task;
        }

        @Override
        public void onResult(int msgType, Object object) {
            // Forwards every operator event straight to the task, with no null or cancel guard.
            this.task.handleMessage(msgType, object);
        }
    }
}
