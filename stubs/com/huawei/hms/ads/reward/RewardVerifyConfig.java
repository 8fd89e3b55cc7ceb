/*
 * Stand-in for the ad SDK's reward verification settings (handed on as a value).
 */
package com.huawei.hms.ads.reward;

public class RewardVerifyConfig {
}
