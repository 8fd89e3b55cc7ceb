package com.huawei.pay.ui.setting.security;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

/**
 * Confirm button of AccountInfoInitCompleteActivity: reports the finished account setup and
 * closes the screen, as the back key does.
 */
final class ConfirmClickListener implements View.OnClickListener {
    private final AccountInfoInitCompleteActivity activity;

    ConfirmClickListener(AccountInfoInitCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitInitComplete();
        ViewClickInstrumentation.clickOnView(v);
    }
}
