/*
 * Forwards every click on its view to the reward view's own click handling. After that, the click
 * is recorded with the analytics instrumentation, in that order.
 */
package com.huawei.openalliance.ad.ppskit;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

/**
 * RewardClickListener
 */
public class RewardClickListener implements View.OnClickListener {
    private final PPSRewardView rewardView;

    public RewardClickListener(PPSRewardView view) {
        this.rewardView = view;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        rewardView.onViewClick();
        ViewClickInstrumentation.clickOnView(v);
    }
}
