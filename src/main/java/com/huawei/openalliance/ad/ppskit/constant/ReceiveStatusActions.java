/*
 * Five action strings, each ending in _receive; every value is its constant name converted to
 * snake_case.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ReceiveStatusActions {
    String rewardStatusReceive = "reward_status_receive";
    String interstitialStatusReceive = "interstitial_status_receive";
    String linkedLandingStatusReceive = "linked_landing_status_receive";
    String splashInteractCloseConfigReceive = "splash_interact_close_config_receive";
    String feedbackReceive = "feedback_receive";
}
