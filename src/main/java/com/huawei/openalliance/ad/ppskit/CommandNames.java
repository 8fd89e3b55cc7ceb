/*
 * Defines the strings that name commands. A command class passes one of them to the BaseCmd
 * constructor, as StartVideoCacheCommand and UpdateContentOnAdLoadCommand do, so each value is the
 * key that identifies its command. The constants sit in loose blocks by area: ad requests, event
 * reports, downloads, splash, web and install flows.
 */
package com.huawei.openalliance.ad.ppskit;

/**
 * Constants in an interface are implicitly public, static and final, so any class can read them as
 * CommandNames.x or by implementing the interface. Most values are spelled exactly like their
 * constant names; the exceptions are noted below.
 */
public interface CommandNames {

    /**
     * The value string identifies a command, not the constant name. Renaming a constant leaves the
     * command name unchanged, but editing a value changes it.
     */
    String continueInstall = "continueInstall";
    String trafficReminderExceptionEvent = "trafficReminderExceptionEvent";
    String rptPlacePlayErr = "rptPlacePlayErr";
    String rptAdInvalidEvt = "rptAdInvalidEvt";
    String downSourceFetcher = "downSourceFetcher";
    String startVideoCache = "startVideoCache";
    String stopVideoCache = "stopVideoCache";
    String reqRewardAd = "reqRewardAd";
    String openDetailPage = "openDetailPage";
    String showReward = "showReward";

    String reportWebOpen = "reportWebOpen";
    String reportClickLandingpage = "reportClickLandingpage";
    String reportWebClose = "reportWebClose";
    String reportWebLoadFinish = "reportWebLoadFinish";

    String installDialogException = "installDialogException";
    /**
     * This value starts with a capital letter and keeps the Cmd suffix, so it must be written
     * exactly this way wherever the name is matched.
     */
    String AppNotificationExceptionCmd = "AppNotificationExceptionCmd";
    String syncAgProtocolStatus = "syncAgProtocolStatus";
    String setAutoOpen = "setAutoOpen";
    String apistatistics = "apistatistics";
    String adOnRewarded = "adOnRewarded";
    /**
     * These two values are lower case with underscores and do not match the camel-case constant
     * names interstitialAdLoad and interstitialAdShow.
     */
    String interstitialAdLoad = "interstitial_ad_load";
    String interstitialAdShow = "interstitial_ad_show";

    String queryUUID = "queryUUID";
    String rptAdServe = "rptAdServe";
    String rptVastProgress = "rptVastProgress";
    String rptSplashFailedEvt = "rptSplashFailedEvt";
    String reqConfig = "reqConfig";
    String oaidSettingException = "oaidSettingException";
    String queryAdContentData = "queryAdContentData";
    String delContentById = "delContentById";
    String handleUriAction = "handleUriAction";
    String reportFullScreenNotify = "reportFullScreenNotify";
    String remoteSharedPrefSet = "remoteSharedPrefSet";
    String reportEventFullScreenNotify = "reportEventFullScreenNotify";
    String buildApiRequestBody = "buildApiRequestBody";

    String recommendationSettingException = "recommendationSettingException";

    String preRequest = "preRequest";
    String preloadWebView = "preloadWebView";
    String reportInstallPermission = "reportInstallPermission";
    String rptFeedbackAction = "rptFeedbackAction";
    String rptFeedbackEvt = "rptFeedbackEvt";
    String queryContentPath = "queryContentPath";
    String rptDynamicLoaderResult = "rptDynamicLoaderResult";
    /**
     * SecondaryCommandNames also declares commonException with the same value, so both constants
     * give one string.
     */
    String commonException = "commonException";
    String reportNoCachePlayInCacheMode = "reportNoCachePlayInCacheMode";
    @Deprecated
    String reportCommonException = "reportCommonException";
    String triggerQueryCachedContent = "triggerQueryCachedContent";

    String openTransparencyPage = "openTransparencyPage";
    String rptEsterEggClickEvent = "rptEsterEggClickEvent";
    String queryUninstalledAppInfo = "queryUninstalledAppInfo";
    String restoreAppByPackageName = "restoreAppByPackageName";
    String rptVideoPlayTime = "rptVideoPlayTime";
    String setInformationController = "setInformationController";

    String startFatDownloadApp = "startFatDownloadApp";

    /**
     * These two values use underscores and match their constant names, unlike the camel-case names
     * around them.
     */
    String message_notify_handler = "message_notify_handler";
    String message_notify_send = "message_notify_send";

    String rptInnerErrorEvent = "rptInnerErrorEvent";

    String rptPraise = "rptPraise";

    String rptVideoStartCostTime = "rptVideoStartCostTime";
    String reportVideoPlayException = "reportVideoPlayException";
    String checkCachedVideo = "checkCachedVideo";
    String downTContent = "downTContent";
    String rptSplashDismissForExSplash = "rptSplashDismissForExSplash";
    String rptLandingEvent = "rptLandingEvent";
    String rptReqAgPendingIntent = "rptReqAgPendingIntent";
    String rptAgApiCalledEvt = "rptAgApiCalledEvt";

    String rptKitVersion = "rptKitVersion";
    String queryPkgInfo = "queryPkgInfo";
    String queryActivityExist = "queryActivityExist";
    String openAppMainPage = "openAppMainPage";
    String queryAdvertiserID = "queryAdvertiserID";
    String queryAppPermissions = "queryAppPermissions";
    String getSpareSplashAd = "getSpareSplashAd";
    String rptStartSpareSplashAd = "rptStartSpareSplashAd";
    String rptImageLoadFailedEvent = "rptImageLoadFailedEvent";
    String getNormalSplashAd = "getNormalSplashAd";
    String rptExLinkedEvent = "rptExLinkedEvent";
    String rptArLandingPageResult = "rptArLandingPageResult";
    String rptSplashAdTagClick = "rptSplashAdTagClick";
    String apiReqConfig = "apiReqConfig";
    String openFaAction = "openFaAction";
    String preloadFaAction = "preloadFaAction";
    String callbackFaAction = "callbackFaAction";
    String rptEngineInfo = "rptEngineInfo";
    String rptShareClick = "rptShareClick";
    /**
     * Both the value and the constant name start with a capital letter.
     */
    String QueryAccountInfo = "QueryAccountInfo";
    String refreshTptSp = "refreshTptSp";
    String rptSplashEvent = "rptSplashEvent";
    String rptUpdateUiengine = "rptUpdateUiengine";

    /**
     * SecondaryCommandNames.dcBridge declares the same value.
     */
    String dcBridge = "dcBridge";
    String rptStartActivityExceptionEvent = "rptStartActivityExceptionEvent";
    String rptCommonEvent = "rptCommonEvent";
    String rptCommonAnalysis = "rptCommonAnalysis";
    String rptBiddingResult = "rptBiddingResult";

    /**
     * This block names requests for native, API, placement and splash ads, plus queries and
     * updates on cached content.
     */
    String reqNativeAd = "reqNativeAd";
    String reqAdViaApi = "reqAdViaApi";
    String reqPlaceAd = "reqPlaceAd";
    String reqPreSplashAd = "reqPreSplashAd";
    String reqSplashAd = "reqSplashAd";
    String queryCacheSplashAd = "queryCacheSplashAd";
    /**
     * UpdateContentOnAdLoadCommand passes this name to BaseCmd.
     */
    String updateContentOnAdLoad = "updateContentOnAdLoad";
    String resetDisplayDateAndCount = "resetDisplayDateAndCount";

    String reportShowEvent = "reportShowEvent";
    String reportShowStartEvent = "reportShowStartEvent";
    String rptSoundBtnEvent = "rptSoundBtnEvent";
    String rptVideoStateEvent = "rptVideoStateEvent";
    String reportClickPlayEvent = "reportClickPlayEvent";
    String rptClickEvent = "rptClickEvent";
    String rptCloseEvt = "rptCloseEvt";
    String rptIntentOpenEvt = "rptIntentOpenEvt";
    String rptAppOpenEvt = "rptAppOpenEvt";
    String rptAppInstallEvt = "rptAppInstallEvt";

    /**
     * Names for app download control: start, pause, resume, cancel, reserve and status query.
     */
    String startDownloadApp = "startDownloadApp";
    String pauseDownloadApp = "pauseDownloadApp";
    String resumeDownloadApp = "resumeDownloadApp";
    String cancelDownloadApp = "cancelDownloadApp";
    String reserveDownloadApp = "reserveDownloadApp";
    String getDownloadStatus = "getDownloadStatus";

}
