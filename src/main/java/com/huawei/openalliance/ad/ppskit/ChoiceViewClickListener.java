/*
 * Handles a tap on the reward ad's choice view by showing information about the bound content.
 * When the content lists no compliance entries, a plain ad-info screen opens; otherwise the
 * compliance activity opens, anchored on the tapped view.
 */
package com.huawei.openalliance.ad.ppskit;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.ppskit.activity.ComplianceActivity;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

/**
 * Click listener for the choice view of a reward ad
 */
public class ChoiceViewClickListener implements View.OnClickListener {

    private static final String TAG = "ChoiceViewOCL";

    private final PPSRewardView rewardView;

    public ChoiceViewClickListener(PPSRewardView view) {
        this.rewardView = view;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The ad and its content data must both exist; otherwise only a warning is logged and
        // nothing is opened.
        if (rewardView.getRewardAd() != null && rewardView.getRewardAd().getContentData() != null) {
            if (CollectionUtils.isEmpty(rewardView.getRewardAd().getContentData().getCompliance())) {
                ReceiverUtils.showAdInfo(rewardView.getContext(), rewardView.getRewardAd().getContentData());
            } else {
                ComplianceActivity.start(rewardView.getContext(), v,
                        rewardView.getRewardAd().getContentData(), true);
            }
        } else {
            AdLogger.warn(TAG, "AdInfo is null or contentData is null");
        }

        // This runs on every path, including the warning path, so the analytics click is recorded
        // even when nothing opened.
        ViewClickInstrumentation.clickOnView(v);
    }
}
