package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.utils.DialogUtils;

public class AdPresenterTaskListener implements DialogUtils.DialogCallback {
    private final BaseAdView presenter;

    public AdPresenterTaskListener(BaseAdView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPresentStarted() {
        this.presenter.onDialogCancelled();
    }

    @Override
    public void onPresentStopped() {
        this.presenter.onDialogConfirmed();
    }
}
