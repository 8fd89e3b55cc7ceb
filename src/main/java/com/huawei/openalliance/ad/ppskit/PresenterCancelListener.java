package com.huawei.openalliance.ad.ppskit;

import android.content.DialogInterface;

public class PresenterCancelListener implements DialogInterface.OnCancelListener {
    private final BaseAdView presenter;

    public PresenterCancelListener(BaseAdView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.presenter.onDialogCancelled();
    }
}
