package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * After the e-account is opened: goes on to set the login password when the page offers that
 * (online opening, or a flow whose password flag is set); otherwise closes, back to buying.
 */
final class FinishClickListener implements View.OnClickListener {
    private final SuccessActivity activity;

    FinishClickListener(SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String flowType = activity.sessionState.getFlowType().get();
        boolean setPassword = !"Buy".equals(flowType)
                && ("OnlineOpenAccount".equals(flowType) || activity.sessionState.getPasswordFlag().get());
        if (setPassword) {
            activity.startActivity(new Intent(activity, SettingPwdActivity.class));
        }
        activity.finish();
    }
}
