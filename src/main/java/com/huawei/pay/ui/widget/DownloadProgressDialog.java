package com.huawei.pay.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress dialog of a download: the percentage done on the bar and the downloaded size as its
 * text. It closes on the back key or a touch outside only where allowed.
 */
public class DownloadProgressDialog {
    private static final int MAX_PROGRESS = 100;

    private final ProgressDialog dialog;

    public DownloadProgressDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(MAX_PROGRESS);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public boolean isProgressShowing() {
        return dialog.isShowing();
    }

    /** Shows the percentage done, 0 to 100, and the size text beside it. */
    public void updateProgress(int progress, String sizeText) {
        dialog.setProgress(Math.max(0, Math.min(MAX_PROGRESS, progress)));
        dialog.setMessage(sizeText);
    }

    public void setDialogCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setBackCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
