package com.huawei.openalliance.ad.ppskit;

import android.content.DialogInterface;

import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

public class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
    private final PPSRewardView rewardView;

    public ConfirmDialogCancelListener(PPSRewardView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        rewardView.setConfirmDialogShow(false);
        rewardView.setWebPopUpView(null);
        if (null != rewardView.getRewardPresenter()) {
            rewardView.getRewardPresenter().reportPopUpEvent("130");
        }
    }
}
