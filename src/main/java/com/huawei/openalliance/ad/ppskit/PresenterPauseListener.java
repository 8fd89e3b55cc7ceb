package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.utils.DialogUtils;

public class PresenterPauseListener implements DialogUtils.DialogCallback {
    private final BaseAdView presenter;

    public PresenterPauseListener(BaseAdView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPresentStarted() {
        this.presenter.onAlertCancelled();
    }

    @Override
    public void onPresentStopped() {
        this.presenter.onAlertConfirmed();
    }
}
