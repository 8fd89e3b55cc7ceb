/*
 * Shows a non-cancelable guide dialog that sends the next-step button to callback.onPositive and
 * the cancel button or back key to callback.onNegative, recording each button click for analytics.
 * The dlg field tracks the dialog on screen and is cleared whenever this code dismisses it. So
 * showing again first closes the earlier dialog, and dismissGuideDownloadDlg only acts on a dialog
 * that is showing.
 */
package com.huawei.fastengine.fastview.download.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.fastapp.fastview.sdk.R;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;

/**
 *
 * 第三方外投闪应用插件下载引导对话框
 *
 */

public class ThirdPartyGuideDownloadDlg extends GuideDownloadDlg {
    private static final String TAG = "ThirdPartyGuideDownloadDlg";
    /**
     * The dialog currently shown, or null; both public methods and the button and key listeners
     * read and clear it.
     */
    private AlertDialog dlg = null;

    public ThirdPartyGuideDownloadDlg() {
        super();
    }

    @Override
    public void dismissGuideDownloadDlg() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
            dlg = null;
        }
    }

    @Override
    public void showGuideDownloadDlg(Context context, final Callback callback) {
        // Closes any previous dialog before building another, so at most one dialog is tracked.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
            dlg = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the back key does not simply cancel the dialog; it reaches the key
        // listener below, which notifies the callback.
        builder.setCancelable(false);
        builder.setMessage(R.string.fastapp_guide_download_apk);
        builder.setPositiveButton(R.string.fastapp_guide_download_next_step,
                (dialog, which) -> {
                    if (callback != null) {
                        callback.onPositive();
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });

        builder.setNegativeButton(R.string.fastapp_exit_cancel,
                (dialog, which) -> {
                    // Clears the field so a later dismiss call or back key does not act on a
                    // closed dialog; a null callback skips the notification.
                    if (dlg != null) {
                        dlg.dismiss();
                        dlg = null;
                    }
                    if (callback != null) {
                        callback.onNegative();
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });

        dlg = builder.create();
        // Consumes the first back key event while showing. Because dlg is cleared, a following event
        // such as key-up returns false.
        dlg.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && dlg != null && dlg.isShowing()) {
                LogC.info(TAG, "click key back, cancel guide down dialog dismiss.");
                dlg.dismiss();
                dlg = null;
                if (callback != null) {
                    callback.onNegative();
                }
                return true;
            } else {
                LogC.info(TAG, "click key back, other case.");
                return false;
            }
        });
        dlg.show();
    }
}
