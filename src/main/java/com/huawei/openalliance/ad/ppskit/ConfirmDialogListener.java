package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.views.AppDownloadButton;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

public class ConfirmDialogListener implements PopUpClickCallback {
    private final PPSRewardView rewardView;

    public ConfirmDialogListener(PPSRewardView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public void onConfirm() {
        AppDownloadButton appDownloadButton =
                rewardView.getAppDetailView().getAppDownloadButton();
        if (null != rewardView.getRewardPresenter()) {
            rewardView.getRewardPresenter().reportPopUpEvent("128");
        }
        if (null != appDownloadButton) {
            appDownloadButton.updateClickInfo(rewardView.getWebPopUpView().getClickInfo());
            appDownloadButton.setSource(5);
            appDownloadButton.performClick();
        }
        rewardView.getWebPopUpView().dismiss();
        rewardView.setWebPopUpView(null);
        rewardView.setConfirmDialogShow(false);
    }

    @Override
    public void onCancel() {
        if (null != rewardView.getRewardPresenter()) {
            rewardView.getRewardPresenter().reportPopUpEvent("129");
        }
        rewardView.getWebPopUpView().dismiss();
        rewardView.setWebPopUpView(null);
        rewardView.setConfirmDialogShow(false);
    }

    @Override
    public void onOutsideClick() {

    }
}
