package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.constant.ActionCallback;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;

public class AdPresenterProgressListener implements ActionCallback {
    private final BaseAdView presenter;

    public AdPresenterProgressListener(BaseAdView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                presenter.onActionFinished(true);
            }
        });
    }

    @Override
    public void onFinishWithCode(final int code) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (code == 100) {
                    presenter.onActionFinished(false);
                }
            }
        });
    }
}
