/*
 * Holds a second set of command name strings in the same style as CommandNames. They cover data
 * collection, consent, splash control, recommendation engine and download commands.
 */
package com.huawei.openalliance.ad.ppskit;

public interface SecondaryCommandNames {

    /**
     * This name and rptDcAnalysis, declared at the end, are two separate strings.
     */
    String rptDcAnalysis2 = "rptDcAnalysis2";
    /**
     * This value and commonException below repeat CommandNames.dcBridge and
     * CommandNames.commonException, so either interface's constant gives the same string.
     */
    String dcBridge = "dcBridge";
    String netRequest = "netRequest";
    String checkNetSupport = "checkNetSupport";

    String rptFastAppEvent = "rptFastAppEvent";

    String updateAppOpenPredictTime = "updateAppOpenPredictTime";
    String queryPredictApp = "queryPredictApp";

    String commonException = "commonException";

    String kitPreloadSplashAd = "kitPreloadSplashAd";
    String updateMediaConfig = "updateMediaConfig";

    String caLabelsCollect = "caLabelsCollect";
    String queryUserTag = "queryUserTag";

    String queryAudId = "queryAudId";
    String queryOdid = "queryOdid";

    String fileDownload = "fileDownload";

    String apkDownload = "apkDownload";

    String reportRecEngine = "reportRecEngine";
    String recallAdByRecEngine = "recallAdByRecEngine";
    String recallApiAdByRecEngine = "recallApiAdByRecEngine";

    String openIntroduceActivity = "openIntroduceActivity";

    String syncAppTargetLabel = "syncAppTargetLabel";

    String delSyncedAppData = "delSyncedAppData";

    String syncTag = "syncTag";

    String queryStyleConfig = "queryStyleConfig";

    String queryCaLocation = "queryCaLocation";

    String oaidMoreSettingException = "oaidMoreSettingException";

    /**
     * Unlike its neighbours, this value begins with a capital letter, and it must be matched
     * exactly as written.
     */
    String AidlConnectMonitorMethod = "AidlConnectMonitorMethod";

    /**
     * Casing in the consent group is mixed. consentlookup, reportconfirmresult and
     * reportconsenttokit are all lower case, while reportConsent is camel case, so each value must
     * be copied exactly.
     */
    String reportSettingConfirmResult = "reportSettingConfirmResult";
    String consentlookup = "consentlookup";
    String reportconfirmresult = "reportconfirmresult";
    String reportConsent = "reportConsent";
    String reportconsenttokit = "reportconsenttokit";

    String syncConsentStatus = "syncConsentStatus";

    String enableLinkedVideo = "enableLinkedVideo";
    String reqLinkedVideo = "reqLinkedVideo";

    String showSplash = "showSplash";

    String dismissSlogan = "dismissSlogan";
    String dismissExSplashSlogan = "dismissExSplashSlogan";
    String setSloganTimeNoAd = "setSloganTimeNoAd";
    String dismissExSplash = "dismissExSplash";

    String setSplashTime = "setSplashTime";

    String setTCFConsentString = "setTCFConsentString";

    String queryClctWifi = "queryClctWifi";
    String queryClctDyncData = "queryClctDyncData";
    String queryClctStatData = "queryClctStatData";
    String queryCacheRefreshIntvl = "queryCacheRefreshIntvl ";
    String queryFilePath = "queryFilePath";
    String queryChildMode = "queryChildMode";
    String queryCachedContent = "queryCachedContent";

    String removeExSplashBlock = "removeExSplashBlock";

    String rptDcAnalysis = "rptDcAnalysis";
}
