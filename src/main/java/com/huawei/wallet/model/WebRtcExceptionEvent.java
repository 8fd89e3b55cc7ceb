/*
 * Carries an error message and an optional channel string as an event object, and exposes three
 * public string constants to callers. Both fields can still be changed through setters after
 * construction.
 */
package com.huawei.wallet.model;

public class WebRtcExceptionEvent {
    public static final String WEB_RTC_CHANNEL_CRASH_HANDLER = "web_rtc_channel_crash_handler";
    public static final String WEB_RTC_CHANNEL_SP_CACHE = "web_rtc_channel_sp_cache";
    public static final String WEB_RTC_ERROR_FLAG = "web_rtc_error_flag";

    private String errorMsg;
    private String channel;

    /**
     * Leaves channel null; use the two-argument constructor or setChannel to set it.
     */
    public WebRtcExceptionEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public WebRtcExceptionEvent(String errorMsg, String channel) {
        this.errorMsg = errorMsg;
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
