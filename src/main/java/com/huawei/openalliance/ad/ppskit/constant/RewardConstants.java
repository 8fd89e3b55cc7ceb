/*
 * Reward-related string constants, held as static final fields of a class rather than an
 * interface. One value is a dotted, package-qualified name; the rest are short snake_case keys.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public class RewardConstants {
	public static final String rewardNonWifiActionPlay = "reward_key_nonwifi_action_play";
	public static final String rewardNonWifiActionDownload = "reward_key_nonwifi_action_download";
	/**
	 * Unlike its neighbours, this value is a fully qualified dotted name.
	 */
	public static final String rewardStatusChangedAction = "com.huawei.hms.pps.action.PPS_REWARD_STATUS_CHANGED";
	public static final String rewardAdStatus = "reward_ad_status";
	public static final String showId = "show_id";
	public static final String rewardAdError = "reward_ad_error";
	public static final String rewardAdExtra = "reward_ad_extra";
}
