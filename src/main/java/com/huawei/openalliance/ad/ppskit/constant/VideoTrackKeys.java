/*
 * String names for playback and impression events, and the keys of the fields reported with them.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 视频追踪/上报相关键名常量
 */
public interface VideoTrackKeys {

    /**
     * Event names for the playback lifecycle (end, start, resume, pause) and for impression.
     */
    String PLAY_END_EVENT = "playEnd";
    String PLAY_START_EVENT = "playStart";
    String PLAY_RESUME_EVENT = "playResume";
    String PLAY_PAUSE_EVENT = "playPause";
    String IMP_EVENT = "imp";

    /**
     * Field keys follow; their values mix camelCase and snake_case and are matched as exact
     * strings.
     */
    String PLAY_TIME_KEY = "playTime";
    String BTN_HANDLED_FLAG_KEY = "is_btn_handled";
    String ITE_AD_CA_KEY = "ite_ad_ca";
    /**
     * The value shortens time to tm, while the constant name spells it out.
     */
    String ITE_AD_CLOSE_TIME_KEY = "ite_ad_close_tm";
    String INTERACTIVE_IMP_KEY = "isInteractiveImp";
    /**
     * Start and end each have a _ts key and a _time key, giving four distinct strings.
     */
    String VIDEO_START_TS_KEY = "video_start_ts";
    String VIDEO_END_TS_KEY = "video_end_ts";
    String VIDEO_START_TIME_KEY = "video_start_time";
    String VIDEO_END_TIME_KEY = "video_end_time";
    String CLICK_SOURCE_KEY = "click_source";
    String SHOW_DURATION_KEY = "show_duration";
    String SHOW_RATIO_KEY = "show_ratio";
    String SHOW_POSITION_KEY = "show_position";
    String IMP_SOURCE_KEY = "imp_source";
    String ORIGINAL_URL_KEY = "originalUrl";
    /**
     * Same string as CacheConfigKeys.SHA256_KEY_ALT.
     */
    String SHA256_KEY = "sha256";
    String PROXY_URL_KEY = "proxyUrl";
    String STREAM_ERROR_CODE_KEY = "stream_error_code";
    String STREAM_DATA_CONSUME_KEY = "stream_data_consume";
    String IS_MUTE_KEY = "is_mute";
    String CLICK_DESTINATION_KEY = "click_destination";
    String CLICK_INFO_KEY = "click_info";
    String VIDEO_PROGRESS_KEY = "video_progress";
    String VIDEO_PLAYED_TIME_KEY = "video_played_time";
    String BTN_SOURCE_KEY = "btn_source";
    String BTN_TEXT_KEY = "btn_text";
    /**
     * Event names resume here, after the field keys, so not every event sits in the first group.
     */
    String SOUND_CLICK_EVENT = "onSoundClick";
    String CLICK_EVENT = "click";
    /**
     * The value is all lower case, unlike playStart above.
     */
    String SHOW_START_EVENT = "showstart";
    String PHY_IMP_EVENT = "phyImp";
}
