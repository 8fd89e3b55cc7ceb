package com.huawei.openalliance.ad.constant;

/**
 * 广播接收的种类
 */
public interface ReceiveAction {

    /**
     * 开屏负反馈
     */
    String feedbackReceiveAction = "feedback_receive";

    /**
     * 激励广告奖励状态
     */
    String rewardStatusReceiveAction = "reward_status_receive";

    /**
     * 联动落地页状态
     */
    String linkedLandingStatusReceiveAction = "linked_landing_status_receive";


    /**
     * 插屏拉取广告返回的shouldShow字段
     */
    String interstitialStatusReceiveAction = "interstitial_status_receive";

    /**
     * 开屏关闭按钮和开屏区域action
     */
    String splashInteractCloseConfigReceiveAction = "splash_interact_close_config_receive";
}
