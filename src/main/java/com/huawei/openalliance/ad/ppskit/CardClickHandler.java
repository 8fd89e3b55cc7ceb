package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

public class CardClickHandler implements StateCallback {
    private static final String TAG = "RewardViewECCL";
    private final String clickDestinationTag;

    private final PPSRewardView rewardView;

    public CardClickHandler(PPSRewardView rewardView, String clickDestinationTag) {
        this.clickDestinationTag = clickDestinationTag;
        this.rewardView = rewardView;
    }

    @Override
    public void onStateChanged(boolean isAppMarket, boolean isHandled, String so, boolean nclick) {
        AdLogger.info(TAG, "onCardClick, isAppRelated: %s, isHanlded: %s"
                        + ", destination: %s, isButtonClicked: %s",
                isAppMarket, isHandled, so, nclick);
        ConfigItem configItem = new ConfigItem(isAppMarket, true,
                so, 20);
        if (!isAppMarket) {
            rewardView.handleCardClick(new ConfigItem(false, isHandled,
                    so, 20));
        } else if ("app".equals(so)) {
            rewardView.setClickType("4");
            rewardView.handleCardClick(configItem);
            if (!nclick) {
                rewardView.getEndCardView().onAppClick();
            }
        } else if (nclick) {
            rewardView.setClickType("3");
            rewardView.handleCardClick(configItem);
        } else {
            rewardView.handleCardClick(new ConfigItem(true, false, so, 20));
        }
        rewardView.setClickInfo(null);
    }
}
