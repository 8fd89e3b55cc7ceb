/*
 * Restores the download dialog view when its dialog is cancelled: the view is resumed, its dialog
 * reference is cleared, an event is reported, the button text is reset and playback resumes.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.DialogInterface;

/**
 * Cancel listener of the download dialog
 */
public class DownloadDialogCancelListener implements DialogInterface.OnCancelListener {

    private DownloadDialogView view;

    public DownloadDialogCancelListener(DownloadDialogView view) {
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        view.onResume();
        view.setDownloadDialog(null);
        view.reportEvent("130");
        view.setButtonText("showDownloadConfirm");
        view.resumePlay();
    }
}
