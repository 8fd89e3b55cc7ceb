package com.huawei.openalliance.ad.ppskit;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

public class EndCardShowClickListener implements View.OnClickListener {
    private final PPSRewardView rewardView;

    public EndCardShowClickListener(PPSRewardView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        rewardView.setEndCardShowing(true);
        if (!rewardView.isPlayCompleted()) {
            rewardView.setShowLpBeforeEnd(true);
        }
        rewardView.stopVideo();
        rewardView.getMuteIcon().setVisibility(View.GONE);
        rewardView.setBottomViewVisibility(View.GONE);
        if (rewardView.getEndCardView() != null) {
            rewardView.getEndCardView().show();
        }
        if (rewardView.getRewardAd() != null) {
            rewardView.reportEndCardEvent(1, rewardView.getRewardAd().getShowId());
        }
        if (rewardView.getRewardPresenter() != null) {
            rewardView.getRewardPresenter().reportEvent(
                    24,
                    rewardView.getClickInfo());
            rewardView.setClickInfo(null);
        }
        rewardView.onEndCardShown();
        ViewClickInstrumentation.clickOnView(v);
    }
}
