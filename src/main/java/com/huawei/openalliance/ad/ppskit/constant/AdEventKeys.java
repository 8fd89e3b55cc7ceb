/*
 * String keys for ad event data, held as interface constants and so implicitly public, static and
 * final. Each is a compile-time constant, so Java copies its value into every class that reads it,
 * and an edit here reaches those classes only after they are recompiled.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface AdEventKeys {
	String isForeground = "is_foreground";
	String clickDestination = "click_destination";
	String errorCode = "error_code";
	String errorExtra = "error_extra";
	String appStatusMethod = "app_status_method";
	String appStatus = "app_status";
	String btnSource = "btn_source";
	String isBtnOnceSource = "is_btn_once_source";
	String isHandled = "is_handled";
	String showTime = "show_time";
	String streamErrorCode = "stream_error_code";
	String streamDataConsume = "stream_data_consume";
	/**
	 * The value is camelCase, unlike most keys here, which are snake_case. The exact characters
	 * form the key, so keep them as written.
	 */
	String rewardGainTime = "rewardGainTime";
	String dialogClickType = "dialog_click_type";
	/**
	 * The value "eventType" differs from eventTypeKey's "event_type" below. They are two separate
	 * keys, not spellings of one.
	 */
	String eventTypeLabel = "eventType";

	/**
	 * This value is camelCase too.
	 */
	String isInteractiveImp = "isInteractiveImp";

	String eventTypeKey = "event_type";

	String closeBtnClicked = "close_btn_clicked";

	String isWifi = "is_wifi";

	String adShowAlert = "ad_show_alert";

	String needRemindData = "need_remind_data";

	String videoStartTs = "video_start_ts";

	String videoEndTs = "video_end_ts";

	String videoStartTime = "video_start_time";

	String videoEndTime = "video_end_time";

	String videoProgress = "video_progress";

	String videoPlayedTime = "video_played_time";

	String analysisInfo = "analysis_info";

	String eventRecord = "event_record";

	String isReportNow = "is_report_now";

	String isCheckDiscard = "is_check_discard";

	String clickSource = "click_source";

	String clickInfo = "click_info";

	String rewardItem = "reward_item";

	String dialogType = "dialog_type";

	String isDisplaying = "is_displaying";

	String stateCode = "state_code";

	String showDuration = "show_duration";

	String showRatio = "show_ratio";

	String showPosition = "show_position";

	String impSource = "imp_source";

	String isMute = "is_mute";
}
