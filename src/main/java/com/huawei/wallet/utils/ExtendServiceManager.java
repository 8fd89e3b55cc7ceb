/*
 * Switches the extend service on or off behind a progress dialog. showProgressDialog swaps the
 * preference backups, shows the dialog, reports the state, updates the agreement flags and posts a
 * task on the shared handler. Two seconds later that task saves the state, dismisses the dialog,
 * and then either finishes the settings activity or kills the process and restarts it through a
 * service. dismissProgressDialog clears every pending handler task, so a dialog dismissed early
 * also cancels the pending save.
 */
package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.ui.util.FullServiceDialog;
import com.huawei.wallet.base.utils.DesktopIconUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletAgreementUtil;

public class ExtendServiceManager {
    public static final String TAG = "ExtendServiceManager";

    public static final int POST_DELAY_MS = 2000;

    /**
     * The agreement is always marked accepted. When switching off, the local agreement is cleared
     * first. The argument is returned unchanged.
     */
    public static boolean updateAgreementFlag(boolean extendServiceOpenState) {
        LogC.info(TAG, "changeAgreementFlagToSp extendServiceOpenStat: " + extendServiceOpenState);
        if (extendServiceOpenState) {
            WalletAgreementUtil.setAgreementAccepted(true);
            return true;
        }
        WalletAgreementUtil.setLocalAgreementAccepted(false);
        WalletAgreementUtil.setAgreementAccepted(true);
        return false;
    }

    public Context context;

    /**
     * Passed to the restart service as the "isFromMinimalActivity" extra.
     */
    public boolean fromMinimalActivity = false;

    public HwProgressDialogInterface progressDialog;

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds this
     * manager, which must have one.
     */
    public Handler handler = new Handler();

    public ExtendServiceManager(Context context) {
        this.context = context;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Only finishes the activity when the context is an Activity inside the settings stack. In
     * every other case the whole process restarts.
     */
    public final void finishOrRestart() {
        if (DesktopIconUtil.isInSettingStack(this.context) && this.context instanceof Activity) {
            LogC.info(TAG, "In setting stack.not restart process");
            Activity activity = (Activity)this.context;
            activity.finish();
        } else {
            killProcessAndRestart();
        }
    }

    /**
     * The state is saved before finishOrRestart because the restart kills the process.
     */
    public final void applyExtendServiceState(boolean extendServiceOpenState) {
        ExtendServiceUtil.getInstance(this.context).saveExtendServiceOpenState(extendServiceOpenState);
        dismissProgressDialog();
        finishOrRestart();
    }

    /**
     * Always opens the service.
     */
    public final void startOpenWithProgress(String title) {
        LicenseCommonUtil.saveAcceptAgreementFlag();
        showProgressDialog(title, true);
    }

    public final void reportOpenState(boolean openState) {
        LogC.info(TAG, "reportExtendServiceStateAction extendServiceOpenState = " + openState);
        SwitchReportManager.reportSwitchBi(this.context, "wallet_extend_service_open_state", openState);
    }

    public final void scheduleStateApply(boolean openState) {
        reportOpenState(openState);
        // The 2000 ms delay equals POST_DELAY_MS. The task captures openState.
        this.handler.postDelayed(() -> {
                    this.applyExtendServiceState(openState);
                }, 2000L);
    }

    /**
     * The restart service is started before the activities are finished and the process is killed.
     * It carries the package name and the minimal-activity flag as extras.
     */
    public final void killProcessAndRestart() {
        LogC.info(TAG, "killProcess and restartSelf " + this.fromMinimalActivity);
        Intent intent = new Intent(this.context, RestartSelfService.class);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(268468224);
        intent.putExtra("PackageName", this.context.getPackageName());
        intent.putExtra("isFromMinimalActivity", this.fromMinimalActivity);
        this.context.startService(intent);
        WalletActivityManager.finishAllActivities();
        ProcessKillUtil.killWalletProcess(TAG);
    }

    public void setFromMinimalActivity(boolean isFromMinimalActivity) {
        // Logs the old value, before it is replaced.
        LogC.info(TAG, "setFromMinimalActivity " + this.fromMinimalActivity);
        this.fromMinimalActivity = isFromMinimalActivity;
    }

    /**
     * Does the same preference work as the dialog path, but without a dialog, a delay or a
     * restart.
     */
    public void updateExtendServiceState(boolean openState) {
        ExtendServiceUtil.getInstance(this.context).switchConfigBackup(openState);
        reportOpenState(openState);
        ExtendServiceUtil.getInstance(this.context).saveExtendServiceOpenState(openState);
        updateAgreementFlag(openState);
    }

    /**
     * The dialog is created once. A call made while the dialog is already showing returns before
     * any state changes, so the apply task cannot be scheduled twice.
     */
    public void showProgressDialog(String titleStr, boolean openState) {
        if (this.progressDialog == null) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this.context);
        }
        if (this.progressDialog.isShowing()) {
            return;
        }
        ExtendServiceUtil.getInstance(this.context).switchConfigBackup(openState);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(titleStr);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
        scheduleStateApply(openState);
        updateAgreementFlag(openState);
        this.progressDialog.setOnKeyListener(new DialogKeyListener());
    }

    /**
     * Swallows only a back-key press, so the dialog stays up for the whole delay. Other keys get
     * the default handling.
     */
    public static class DialogKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // consume the back key press while the progress dialog is shown
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                LogC.info(TAG, "DialogKeyListener system back click");
                return true;
            }
            return false;
        }
    }

    public final void dismissProgressDialog() {
        if (this.handler != null) {
            // Removing every callback cancels a pending applyExtendServiceState, so the state is
            // neither saved nor applied.
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Opening needs the full-service agreement dialog first, and its agree button starts the
     * progress. Closing goes straight to the progress dialog.
     */
    public void openExtendService(Activity activity, String title, boolean openState) {
        if (openState) {
            FullServiceDialog dialog = new FullServiceDialog(activity);
            dialog.show();
            dialog.setAgreeClickListener(() -> {
                        this.startOpenWithProgress(title);
                    });
        } else {
            showProgressDialog(title, openState);
        }
    }
}
