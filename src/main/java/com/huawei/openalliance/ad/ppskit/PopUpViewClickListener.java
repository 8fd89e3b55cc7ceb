/*
 * Routes the reward pop-up's three callbacks to the reward view: confirm, cancel, and a click
 * outside the buttons. The outside click is handled only when the listener was created clickable.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.views.AppDownloadButton;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

/**
 * PopUpViewClickListener
 */
public class PopUpViewClickListener implements PopUpClickCallback {

    private static final String TAG = "PopUpViewClickListener";

    private final boolean clickable;

    private final PPSRewardView rewardView;

    public PopUpViewClickListener(PPSRewardView view, boolean clickable) {
        this.clickable = clickable;
        this.rewardView = view;
    }

    @Override
    public void onConfirm() {
        // The pop-up's click info is passed to the download button, which has its own confirm
        // dialog turned off and source 16 set before the click is performed. The event is reported
        // only when a button exists, but the pop-up is dismissed either way.
        AppDownloadButton button = rewardView.getAppDetailView().getAppDownloadButton();
        if (button != null) {
            button.setClickInfo(rewardView.getPopUpView().getClickInfo());
            button.setNeedShowConfirmDialog(false);
            button.setSource(16);
            button.performClick();
            rewardView.reportEvent("128");
        }
        rewardView.dismissPopUp(true, "popUp");
    }

    @Override
    public void onCancel() {
        rewardView.reportEvent("129");
        rewardView.dismissPopUp(true, "cancel");
    }

    @Override
    public void onOutsideClick() {
        AdLogger.info(TAG, "popUpView, non button area clicked, is clickable: %s", clickable);
        if (!clickable) {
            return;
        }
        rewardView.handleClick(rewardView.getPopUpView().getClickInfo());
    }
}
