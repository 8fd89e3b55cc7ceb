/*
 * Drives an interactive load of a kit package. It checks the local state, asks the app market for
 * an update, asks the user to confirm, then downloads and installs while showing progress, and
 * reports the outcome through KitCallback. run starts the chain; market replies arrive in
 * KitCheckUpdateCallBack, and download and install events return through TaskProcessor into
 * handleMessage as message codes. Dialogs are created and dismissed on the UI thread via
 * UIUtil.runOnUiThread. The activity is held weakly, so each UI step first checks it is still
 * alive. filePath links the download result to the later install and file deletion.
 */
package com.huawei.wallet.kit.load;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.kit.load.model.KitInfo;
import com.huawei.wallet.kit.load.operator.KitDownloadOperator;
import com.huawei.wallet.kit.load.operator.KitInstallOperator;
import com.huawei.wallet.kit.load.operator.KitQueryOperator;
import com.huawei.wallet.kit.load.util.KitUpdateUtil;
import com.huawei.wallet.kit.load.view.KitLoadDialog;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * KitLoadTask
 */
public class KitLoadTask implements Runnable {

    private static final String TAG = "KitLoadTask";

    /**
     * Passed to the download and install operators as their callback. It holds this task weakly
     * and is cleared on user cancel, so events arriving after that are dropped.
     */
    final TaskProcessor taskProcessor = new TaskProcessor(this);

    /**
     * Weak so the task does not keep a finished activity alive; every dialog and toast step is
     * skipped once the activity is gone.
     */
    private final WeakReference<Activity> activityRef;
    private final String packageName;
    private final KitCallback callback;

    /**
     * Assigned only on the UI thread inside showLoadDialog, so it stays null until that posted
     * runnable has run.
     */
    private KitLoadDialog loadDialog;
    private ICustomAlertDialog cancelDialog;
    private ICustomAlertDialog downloadConfirmDialog;

    /**
     * Path of the downloaded package, taken from the download success message; deleted after
     * install success or install failure.
     */
    private String filePath = "";

    /**
     * Kept so the cancel prompt can hand this same task to cancelDownload.
     */
    private HmsDownloadTask downloadTask;

    /**
     * 构造
     *
     * @param packageName packageName
     * @param activity    activity
     * @param callback    callback
     */
    public KitLoadTask(String packageName, Activity activity, KitCallback callback) {
        this.packageName = packageName;
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    /**
     * Each early exit calls notifyResult once; only the last branch continues asynchronously
     * through the market query.
     */
    @Override
    public void run() {
        LogC.info(TAG, "run, packageName is: " + this.packageName);
        if (TextUtils.isEmpty(this.packageName)) {
            LogC.error(TAG, "run, packageName is empty");
            notifyResult(KitCallback.RESULT_FAILURE);
            return;
        }
        if (this.activityRef.get() == null) {
            LogC.error(TAG, "run, activity is null");
            notifyResult(KitCallback.RESULT_FAILURE);
            return;
        }
        KitInfo kitInfo = KitQueryOperator.getInstance().queryKit(this.packageName);
        LogC.info(TAG, "run, kit version is: " + kitInfo.getVersionCode() + ", state is: " + kitInfo.getState());
        if (KitUpdateUtil.isErrorState(kitInfo.getState())) {
            showToast(ResourceUtil.getString17("huaweipay_loading_error_try_again"));
            notifyResult(KitCallback.RESULT_FAILURE);
            return;
        }
        // State 1 with a version code of at least 10001306 succeeds at once, before any network
        // check. For example, state 1 with version 10001305 falls through to the market query.
        if (kitInfo.getState() == 1 &&
            kitInfo.getVersionCode() >= 10001306L) {
            notifyResult(KitCallback.RESULT_SUCCESS);
            return;
        }
        // State 3 fails with the wb_kit_load_tip toast and no download attempt.
        if (kitInfo.getState() == 3) {
            showToastRes(R.string.wb_kit_load_tip);
            notifyResult(KitCallback.RESULT_FAILURE);
            return;
        }
        // The network is checked only once a market query is needed.
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            LogC.error(TAG, "run, no network");
            showToastRes(R.string.no_network);
            notifyResult(KitCallback.RESULT_FAILURE);
            return;
        }
        // The installed version code is narrowed from long to int for the query; the reply arrives
        // later in KitCheckUpdateCallBack.onUpdateInfo.
        KitQueryOperator.getInstance().queryKitFromMarket(this.packageName, (int)kitInfo.getVersionCode(), new KitCheckUpdateCallBack(this));
    }

    /**
     * Reached from the confirm dialog's positive button. The load dialog is posted before the
     * download starts, so early progress messages may find loadDialog still null and be skipped by
     * postProgress.
     */
    private void startDownload(String accessUrl) {
        LogC.info(TAG, "downloadKit");
        if (this.activityRef.get() == null) {
            return;
        }
        postShowLoadDialog();
        this.downloadTask = new HmsDownloadTask();
        KitDownloadOperator.getInstance().download(this.downloadTask, accessUrl, this.taskProcessor);
    }

    /**
     * Codes come from the download and install operators via TaskProcessor. As the log texts name
     * them, 1000 to 1002 are download success, failure and progress, and 2000 and 2001 are install
     * success and failure. Other codes are ignored.
     */
    private void handleMessage(int msgType, Object object) {
        switch (msgType) {
            case 1002:
                if (object != null) {
                    // For example, a download progress of 50 is shown as 45; the last span is
                    // filled only when install success sets 100.
                    int progress = (Integer)object;
                    LogC.info(TAG, "handleMessage, MSG_DOWNLOAD_PROGRESS: " + progress);
                    // download covers the first 90% of the shown progress
                    postProgress((int)(progress * 0.9));
                }
                break;
            case 1001:
                LogC.info(TAG, "handleMessage, MSG_DOWNLOAD_FAIL");
                hideCancelDialog();
                hideLoadDialog();
                showToast(ResourceUtil.getString17("huaweipay_loading_error_try_again"));
                notifyResult(KitCallback.RESULT_FAILURE);
                break;
            case 1000:
                LogC.info(TAG, "handleMessage, MSG_DOWNLOAD_SUCCESS");
                hideCancelDialog();
                hideLoadDialog();
                // A String payload is taken as the downloaded file path and handed to install with
                // the same processor, so install results return here. Any other payload ends in
                // failure without an install.
                if (object instanceof String) {
                    this.filePath = (String)object;
                    KitInstallOperator.getInstance().installKit(this.filePath, this.taskProcessor);
                } else {
                    LogC.error(TAG, "handleMessage, MSG_DOWNLOAD_SUCCESS, object not String");
                    notifyResult(KitCallback.RESULT_FAILURE);
                }
                break;
            case 2000:
                LogC.info(TAG, "handleMessage, MSG_INSTALL_SUCCESS");
                postProgress(100);
                hideCancelDialog();
                hideLoadDialog();
                // The package file is deleted after both install success and install failure.
                KitUpdateUtil.deleteFile(this.filePath);
                notifyResult(KitCallback.RESULT_SUCCESS);
                break;
            case 2001:
                LogC.info(TAG, "handleMessage, MSG_INSTALL_FAIL");
                hideCancelDialog();
                hideLoadDialog();
                showToast(ResourceUtil.getString17("huaweipay_loading_error_try_again"));
                KitUpdateUtil.deleteFile(this.filePath);
                notifyResult(KitCallback.RESULT_FAILURE);
                break;
            default:
                break;
        }
    }

    /**
     * On the UI thread the callback is moved to a pool thread of type 10010; otherwise it runs on
     * the caller's thread. The object argument is always null, and with no callback nothing
     * happens.
     */
    private void notifyResult(int result) {
        if (this.callback == null) {
            return;
        }
        if (UIUtil.isOnUiThread()) {
            ThreadPoolFactory.executeByType(10010, TAG, "KitLoadTask_callback",
                () -> invokeCallback(result));
        } else {
            this.callback.onResult(result, null);
        }
    }

    private void invokeCallback(int result) {
        this.callback.onResult(result, null);
    }

    /**
     * Dismissal is posted to the UI thread; a null dialog means it was never shown.
     */
    private void hideCancelDialog() {
        if (this.cancelDialog == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> dismissCancelDialog());
    }

    private void dismissCancelDialog() {
        this.cancelDialog.dismiss();
    }

    private void hideDownloadConfirmDialog() {
        if (this.downloadConfirmDialog == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> dismissDownloadConfirmDialog());
    }

    private void dismissDownloadConfirmDialog() {
        this.downloadConfirmDialog.dismiss();
    }

    /**
     * Both the activity and the dialog must exist, or there is nothing to dismiss.
     */
    private void hideLoadDialog() {
        if (this.activityRef.get() == null) {
            return;
        }
        if (this.loadDialog == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> dismissLoadDialog());
    }

    private void dismissLoadDialog() {
        this.loadDialog.dismissDialog();
    }

    /**
     * The activity is captured here on the calling thread, so the posted runnable uses that same
     * instance.
     */
    private void postShowCancelDialog() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> showCancelDialog(activity));
    }

    private void showCancelDialog(Activity activity) {
        this.cancelDialog = DialogUtils.createDialog(activity, activity.getString(R.string.wb_hicloud_show_dialog_prompt),
            activity.getString(R.string.wb_kit_cancel_load_tip),
            activity.getString(R.string.wb_hicloud_show_dialog_agree),
            activity.getString(R.string.wb_hicloud_show_dialog_cancel), true,
            new DialogUtils.OnDialogListener() {
                // Confirming the cancel tears down in order: hide both dialogs, cancel the
                // download, clear the processor's task reference so later download or install
                // messages are logged and dropped, then report failure.
                @Override
                public void onPositiveButtonClick() {
                    LogC.info(KitLoadTask.TAG, "cancelDialog, onPositiveButtonClick");
                    KitLoadTask.this.hideCancelDialog();
                    KitLoadTask.this.hideLoadDialog();
                    KitDownloadOperator.getInstance().cancelDownload(KitLoadTask.this.downloadTask);
                    TaskProcessor.destroyProcessor(KitLoadTask.this.taskProcessor);
                    KitLoadTask.this.notifyResult(KitCallback.RESULT_FAILURE);
                }

                // Declining only closes the prompt; the download and the load dialog carry on.
                @Override
                public void onNegativeButtonClick() {
                    LogC.info(KitLoadTask.TAG, "cancelDialog, onNegativeButtonClick");
                    KitLoadTask.this.hideCancelDialog();
                }

                // Back acts like declining and leaves the download running.
                @Override
                public void onKeyBack() {
                    LogC.info(KitLoadTask.TAG, "cancelDialog, onKeyBack");
                    KitLoadTask.this.hideCancelDialog();
                }
            });
        this.cancelDialog.show();
    }

    private void postShowLoadDialog() {
        if (this.activityRef.get() == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> showLoadDialog());
    }

    /**
     * The lambda passed to KitLoadDialog posts the cancel prompt when the dialog invokes it.
     */
    private void showLoadDialog() {
        this.loadDialog = new KitLoadDialog(this.activityRef.get(), () -> postShowCancelDialog());
        this.loadDialog.showDialog();
    }

    /**
     * Skipped when the activity is gone or the load dialog has not been created yet.
     */
    private void postProgress(int progress) {
        if (this.activityRef.get() == null) {
            return;
        }
        if (this.loadDialog == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> updateLoadProgress(progress));
    }

    private void updateLoadProgress(int progress) {
        this.loadDialog.setProgress(progress);
    }

    private void showToastRes(int stringId) {
        if (this.activityRef.get() == null) {
            return;
        }
        ToastManager.showToast(this.activityRef.get(), stringId);
    }

    private void showToast(String message) {
        if (this.activityRef.get() == null) {
            return;
        }
        ToastManager.showToastText(this.activityRef.get(), message);
    }

    /**
     * Positive starts the download. Negative or back dismisses the dialog and reports failure, so
     * the caller learns of a user decline.
     */
    private void showDownloadConfirmDialog(String accessUrl) {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        this.downloadConfirmDialog = DialogUtils.createDialog(activity, activity.getString(R.string.wb_hicloud_show_dialog_prompt),
            activity.getString(R.string.wb_kit_download_tip), activity.getString(R.string.down_btn),
            activity.getString(R.string.wb_hicloud_show_dialog_cancel), true,
            new DialogUtils.OnDialogListener() {
                @Override
                public void onPositiveButtonClick() {
                    LogC.info(KitLoadTask.TAG, "downloadConfirmDialog, onPositiveButtonClick");
                    KitLoadTask.this.startDownload(accessUrl);
                }

                @Override
                public void onNegativeButtonClick() {
                    LogC.info(KitLoadTask.TAG, "downloadConfirmDialog, onNegativeButtonClick");
                    KitLoadTask.this.hideDownloadConfirmDialog();
                    KitLoadTask.this.notifyResult(KitCallback.RESULT_FAILURE);
                }

                @Override
                public void onKeyBack() {
                    LogC.info(KitLoadTask.TAG, "downloadConfirmDialog, onKeyBack");
                    KitLoadTask.this.hideDownloadConfirmDialog();
                    KitLoadTask.this.notifyResult(KitCallback.RESULT_FAILURE);
                }
            });
        this.downloadConfirmDialog.show();
    }

    /**
     * KitCheckUpdateCallBack
     */
    public static class KitCheckUpdateCallBack implements CheckUpdateCallBack {

        private final KitLoadTask task;

        private KitCheckUpdateCallBack(KitLoadTask task) {
            this.task = task;
        }

        /**
         * The market and store error callbacks only log.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
            LogC.info(KitLoadTask.TAG, "checkKitVersionFromMarket, onMarketInstallInfo");
        }

        @Override
        public void onMarketStoreError(int i) {
            LogC.info(KitLoadTask.TAG, "checkKitVersionFromMarket, onMarketStoreError");
        }

        @Override
        public void onUpdateStoreError(int i) {
            LogC.info(KitLoadTask.TAG, "checkKitVersionFromMarket, onUpdateStoreError");
        }

        /**
         * The status extra defaults to -99 when missing. Status 2 shows the no-network toast and
         * status 3 the no-upgrade-info toast. Status 7 with an ApkUpgradeInfo payload continues,
         * and any other status or payload falls through to a plain failure.
         */
        @Override
        public void onUpdateInfo(Intent intent) {
            int status = SecureCommonUtil.getIntExtra(intent, "status", -99);
            LogC.info(KitLoadTask.TAG, "queryKitFromMarket, onUpdateInfo, status is: " + status);
            if (status == 2) {
                this.task.showToastRes(R.string.no_network);
                this.task.notifyResult(KitCallback.RESULT_FAILURE);
                return;
            }
            if (status == 3) {
                this.task.showToastRes(R.string.wb_kit_no_upgrade_info_tip);
                this.task.notifyResult(KitCallback.RESULT_FAILURE);
                return;
            }
            if (status == 7) {
                Serializable serializable = new SafeIntent(intent).getSerializableExtra("updatesdk_update_info");
                LogC.debug(KitLoadTask.TAG, "queryKitFromMarket, onUpdateInfo, info is: " + serializable);
                if (serializable instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo)serializable;
                    LogC.info(KitLoadTask.TAG,
                        "queryKitFromMarket, onUpdateInfo, apkUpgradeInfo versionCode is: " + apkUpgradeInfo
                            .getVersionCode_());
                    // Market versions below 10001306 fail. For example, 10001400 opens the
                    // download confirm dialog with the full download URL.
                    if (apkUpgradeInfo.getVersionCode_() < 10001306L) {
                        this.task.showToastRes(R.string.wb_kit_no_upgrade_info_tip);
                        this.task.notifyResult(KitCallback.RESULT_FAILURE);
                        return;
                    } else {
                        this.task.showDownloadConfirmDialog(apkUpgradeInfo.getFullDownUrl_());
                        return;
                    }
                }
            }
            this.task.notifyResult(KitCallback.RESULT_FAILURE);
        }
    }

    /**
     * TaskProcessor
     */
    public static class TaskProcessor implements KitCallback {

        /**
         * Weak so the operators holding this processor do not keep the task alive; a cleared or
         * collected reference makes onResult drop the message.
         */
        private final WeakReference<KitLoadTask> taskRef;

        private TaskProcessor(KitLoadTask task) {
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void onResult(int msgType, Object object) {
            KitLoadTask task = this.taskRef.get();
            if (task == null) {
                LogC.error(KitLoadTask.TAG, "TaskProcessor, onResult, task is null");
                return;
            }
            task.handleMessage(msgType, object);
        }

        /**
         * Called from the cancel prompt. After clearing, the processor may still be held by the
         * operators but forwards nothing.
         */
        private static void destroyProcessor(TaskProcessor processor) {
            processor.destroy();
        }

        private void destroy() {
            LogC.info(KitLoadTask.TAG, "TaskProcessor, destroy");
            this.taskRef.clear();
        }
    }
}
