/*
 * String keys, fixed values and small integer codes for portrait service calls; the nested
 * interfaces group numbered query states, dispatch modes and sort modes so each set of codes stays
 * apart.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 画像服务（portrait service）相关的常量。
 */
public interface PortraitServiceConstants {

    /**
     * Names ending in Key are key names, while those ending in Value are literal values; mixing
     * the two sets would send a value where a key is expected.
     */
    String namespaceKey = "namespace";
    String nameKey = "name";
    String snapshotInfoKey = "snapshotInfo";
    String identifierKey = "identifier";
    String modeKey = "mode";
    String resultKey = "result";

    String snapshotValue = "Snapshot";
    String serviceCode = "100000473";

    int defaultType = 1;

    String abilityDispatchValue = "AbilityDispatch";
    String decisionEngineValue = "DecisionEngine";
    String contextAwarenessValue = "ContextAwareness";
    String queryProfileLabelValue = "QueryProfileLabel";
    String adsDataFeedbackValue = "AdsDataFeedback";
    String shareIntentValue = "ShareIntent";
    String querySnapshotValue = "QuerySnapshot";
    String sortServicesValue = "SortServices";
    String queryIntentValue = "QueryIntent";
    String intentsKey = "intents";
    String intentKey = "intent";
    String portraitServiceName = "com.huawei.hms.ads.PpsPortraitService";
    String contentKey = "content";
    String contentDataKey = "contentData";
    String contentDatasKey = "contentDatas";
    String payloadKey = "payload";
    String servicesKey = "services";
    String sessionKey = "session";
    String headerKey = "header";
    String versionString = "1.0.0";
    String traceIdKey = "TraceId";
    /**
     * Paired with recsysPackage on the next line, so a change to one usually needs checking
     * against the other.
     */
    int recsysVersionCode = 141107361;
    String recsysPackage = "com.huawei.recsys";
    // session timeout, 2 hours
    long sessionTimeoutMillis = 2 * 60 * 60 * 1000L;
    /**
     * trueFlag is the text form "1", while integerOne and integerZero are boxed Integer objects
     * rather than int, so they fit where an object is required.
     */
    String trueFlag = "1";
    Integer integerOne = 1;
    Integer integerZero = 0;

    /**
     * The number sets below are plain codes whose meaning comes from the code that reads them;
     * keep the values unchanged, since stored or sent codes depend on them.
     */
    interface QueryStates {
        int zeroState = 0;
        int oneState = 1;
        int twoState = 2;
    }

    interface DispatchModes {
        int firstDispatch = 1;
        int secondDispatch = 2;
    }
    interface SortModes {
        int firstMode = 1;
        int secondMode = 2;
        int thirdMode = 3;
    }
}
