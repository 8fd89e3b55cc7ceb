package com.huawei.oto.ui;

import android.view.View;

/** The rights screen's refresh button: hides the error and asks the server again. */
class RefreshClickListener implements View.OnClickListener {
    private final OTOMyRightErrorActivity activity;

    RefreshClickListener(OTOMyRightErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.netErrorView != null) {
            activity.netErrorView.setVisibility(View.GONE);
        }
        OTOMyRightErrorActivity.asyncGetMyRightFromServer(activity);
    }
}
