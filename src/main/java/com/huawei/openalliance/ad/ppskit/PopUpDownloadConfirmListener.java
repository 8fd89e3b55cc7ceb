/*
 * When the reward pop-up confirms a download, resets the download dialog view's button text to
 * "showDownloadConfirm", the same key its cancel listener sets.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.views.PPSRewardPopUpView;

/**
 * PopUpDownloadConfirmListener
 */
public class PopUpDownloadConfirmListener implements PPSRewardPopUpView.OnDownloadConfirmListener {

    DownloadDialogView view;

    public PopUpDownloadConfirmListener(DownloadDialogView view) {
        this.view = view;
    }

    @Override
    public void onDownloadConfirmed() {
        view.setButtonText("showDownloadConfirm");
    }
}
