/*
 * String names for analytics and ad-tracking events, covering app download and install steps,
 * intent and FA launches, sound toggles, VAST playback quartiles, and ad display, click, web page
 * and playback actions, plus a nested set of numbered report types. The strings are plain values,
 * and two of them are equal: APP_OPEN_UPPER and APP_OPEN both hold "appOpen", so either constant
 * yields the same event name.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * event
 *
 */
public interface AnalyticsEvents {


    /**
     * Four integer report types numbered 1 to 4 that are named only by their position, with no
     * further meaning given here.
     */
    interface ReportType {
        /**
         * report type: FIRST
         */
        int FIRST = 1;

        /**
         * report type: SECOND
         */
        int SECOND = 2;

        /**
         * report type: THIRD
         */
        int THIRD = 3;

        /**
         * report type: FOURTH
          */
        int FOURTH = 4;
    }

    /**
     * 应用打开
     */
    String APP_OPEN_UPPER = "appOpen";

    /**
     * 下载
     */
    String DOWNLOAD_EVENT = "download";

    /**
     * 安装
     */
    String INSTALL_EVENT = "install";

    /**
     * 安装开始
     */
    String INSTALL_START = "installStart";

    /**
     * 安装失败
     */
    String INSTALL_FAIL = "installFail";

    /**
     * 下载开始
     */
    String DOWNLOAD_START = "downloadstart";

    /**
     * 下载取消
     */
    String DOWNLOAD_CANCEL = "downloadCancel";

    /**
     * 下载暂停
     */
    String DOWNLOAD_PAUSE = "downloadPause";

    /**
     * 下载继续
     */
    String DOWNLOAD_RESUME = "downloadResume";

    /**
     * 下载失败
     */
    String DOWNLOAD_FAIL = "downloadFail";

    /**
     * 异常
     */
    String EXCEPTION = "exception";

    /**
     * Intent 调用成功
     */
    String INTENT_SUCCESS = "intentSuccess";

    /**
     * Intent 调用失败
     */
    String INTENT_FAIL = "intentFail";

    /**
     * FA拉起成功
     */
    String FA_OPEN_SUCCESS = "faOpenSuccess";

    /**
     * FA拉起失败
     */
    String FA_OPEN_FAIL = "faOpenFail";

    /**
     * 广告预检查
     */
    String AD_PRE_CHECK = "adPreCheck";

    /**
     * 声音开启上报
     */
    String SOUND_CLICK_ON = "soundClickOn";

    /**
     * 声音关闭上报
     */
    String SOUND_CLICK_OFF = "soundClickOff";

    /**
     * 应用安装
     */
    String APP_INSTALL = "appInstall";

    /**
     * 应用更新
     */
    String APP_UPDATE = "appUpdate";

    /**
     * 应用卸载
     */
    String APP_UNINSTALL = "appUninstall";

    /**
     * 应用使用
     */
    String APP_USAGE = "appUsage";

    /**
     * 应用打开
     */
    String APP_OPEN = "appOpen";

    /**
     * 响应事件
     */
    String RESPONSE = "response";

    /**
     * 设备联系人列表上报事件
     */
    String DEV_CNT_LIST = "devCntList";

    /**
     * 三方安装监测
     */
    String THIRD_APP_INSTALL = "thirdAppInstall";

    /**
     * 三方拉起深链监测
     */
    String DEEPLINK_OPEN_APP = "deeplinkOpenApp";

    /**
     * 应用市场安装
     */
    String MARKET_INSTALL = "marketInstall";

    /**
     * 广告奖励发放
     */
    String AD_REWARDED = "adRewarded";

    /**
     * 广告下发
     */
    String SERVE = "serve";

    /**
     * 广告加载成功
     */
    String AD_LOADED = "adLoaded";

    /**
     * 重复展示
     */
    String REPEATED_IMP = "repeatedImp";

    /**
     * 重复点击
     */
    String REPEATED_CLICK = "repeatedClick";

    /**
     * POI定位
     */
    String POI = "poi";

    /**
     * 播放首四分之一位置
     */
    String VAST_FIRST_QUART = "vastFirstQuart";

    /**
     * 中间位置
     */
    String VAST_MID_POINT = "vastMidPoint";

    /**
     * 首四分之三位置
     */
    String VAST_THIRD_QUART = "vastThirdQuart";

    /**
     * 播放开始
     */
    String VAST_PLAY_START = "vastPlayStart";

    /**
     * 播放完成
     */
    String VAST_PLAY_COMPLETE = "vastPlayComplete";

    /**
     * The event names from here on have no comments, and their casing is mixed: most are
     * camelCase, but some are all lowercase, such as "showstart", "userclose" and "swipeup". Java
     * string comparison is case-sensitive, so "showStart" would be a different value from
     * "showstart".
     */
    String SUPPLEMENT_IMP = "supplementImp";
    String EASTER_EGG_CLICK = "easterEggClick";
    String PLAY_TIME = "playTime";
    String SKIP = "skip";
    /**
     * The value is "clickLandingpage", with a lowercase "p", even though the constant name splits
     * the words.
     */
    String CLICK_LANDING_PAGE = "clickLandingpage";
    String REQUEST = "request";
    String IMP = "imp";
    /**
     * PHY_IMP ("phyImp") and IMP ("imp") are separate strings, so an event sent under one does not
     * match the other.
     */
    String PHY_IMP = "phyImp";
    String SHOW_START = "showstart";
    String CLICK = "click";
    String EASTER_EGG_IMP = "easterEggImp";
    String CLICK_PLAY = "clickPlay";
    String USER_CLOSE = "userclose";
    String EASTER_EGG_CLOSE = "easterEggClose";
    String POSITIVE_FEEDBACK = "positiveFeedback";
    /**
     * The three web events, "webopen", "webclose" and "webloadfinish", are all lowercase.
     */
    String WEB_OPEN = "webopen";
    String WEB_CLOSE = "webclose";
    String WEB_LOAD_FINISH = "webloadfinish";
    String SWIPE_UP = "swipeup";
    String REMOVE = "remove";
    String SHARE = "share";
    String FAVORITE = "favorite";
    String LINKED_CONTINUE_PLAY = "linkedContinuePlay";
    String PLAY_END = "playEnd";
    String PLAY_START = "playStart";
    /**
     * The button-driven start and pause events ("playBtnStart", "playBtnPause") are separate
     * values from PLAY_START, PLAY_PAUSE and PLAY_RESUME.
     */
    String PLAY_BTN_START = "playBtnStart";
    String PLAY_BTN_PAUSE = "playBtnPause";
    String RE_PLAY = "rePlay";
    String EASTER_EGG_END = "easterEggEnd";
    /**
     * The interact events pair an impression ("interactImp") with an end ("interactEnd"), the same
     * pattern the easter egg events use.
     */
    String INTERACT_IMP = "interactImp";
    String INTERACT_END = "interactEnd";
    String PLAY_PAUSE = "playPause";
    String PLAY_RESUME = "playResume";
}
