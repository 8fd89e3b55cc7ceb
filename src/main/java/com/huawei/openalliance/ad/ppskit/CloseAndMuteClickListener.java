package com.huawei.openalliance.ad.ppskit;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;
import com.huawei.openalliance.adscore.R;

public class CloseAndMuteClickListener implements View.OnClickListener {
    private final PPSRewardView rewardView;

    public CloseAndMuteClickListener(PPSRewardView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (R.id.reward_close == v.getId()) {
            rewardView.closeAd(true);
        } else if (R.id.reward_mute_icon == v.getId()) {
            if (rewardView.isMuted()) {
                rewardView.unmute();
            } else {
                rewardView.mute();
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
