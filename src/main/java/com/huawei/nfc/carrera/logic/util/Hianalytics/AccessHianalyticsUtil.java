/*
 * Builds analytics scenes and sends them through HianalyticsManage. A caller creates a scene with
 * getSceneInfo or one of its same-body aliases, stamps the start with setStartTime or its aliases,
 * and later fills the result with one of the report methods. Each report method stamps the report
 * time and calls sendReportAsync. They differ only in the extra fields they set: cplc, card auid,
 * card type, a given start time, or card id, uid and key. A null scene makes each method do
 * nothing, and unlike AccessCardHianalyticsUtil no method here catches exceptions from sending.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

public class AccessHianalyticsUtil
{
    public static HianalyticsSceneInfo getSceneInfo(String userId, String deviceId, int entranceType)
    {
        //创建场景公共参数
        return HianalyticsManage.getInstance().createSceneInfo(userId, deviceId, entranceType);
    }

    /**
     * Sets the five common result fields and the report time, then sends; any exception from
     * sendReportAsync reaches the caller.
     */
    public static void reportEvent(HianalyticsSceneInfo sceneInfo, String eventResult, int InternalErrCode,
            String externalErrCode, String desc, String sceneResult)
    {
        if (sceneInfo != null)
        {
            //上报结果 0表示成功 非0表示失败（需要带上场景的错误码）
            sceneInfo.setEventResult(eventResult);
            //内部错误码，根据需要自己定义
            sceneInfo.setInternalErrorCode(InternalErrCode);
            //底层或第三方错误码，没有可以不填
            sceneInfo.setExternalErrorCode(externalErrCode);
            //详情描述，成功或者失败，
            sceneInfo.setResultDescription(desc);
            //操作结果类型
            sceneInfo.setSceneResult(sceneResult);
            // 上报时间
            sceneInfo.setReportTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        }
        return;
    }

    /**
     * Takes the start time from the caller instead of the clock, overwriting any start stamped by
     * setStartTime, and also sets cplc.
     */
    public static void reportEventWithTime(HianalyticsSceneInfo sceneInfo, String eventResult, int InternalErrCode, String externalErrCode, String desc,String sceneResult,String cplc, long startTime)
    {
        if(sceneInfo!=null)
        {
            //上报结果 0表示成功 非0表示失败（需要带上场景的错误码）
            sceneInfo.setEventResult(eventResult);
            //内部错误码，根据需要自己定义
            sceneInfo.setInternalErrorCode(InternalErrCode);
            //底层或第三方错误码，没有可以不填
            sceneInfo.setExternalErrorCode(externalErrCode);
            //详情描述，成功或者失败，第三方请求的时候可以把请求和返回的错误码放进去
            sceneInfo.setResultDescription(desc);
            //操作结果类型
            sceneInfo.setSceneResult(sceneResult);
            // 用户cplc
            sceneInfo.setCplc(cplc);
            //设置开始时间
            sceneInfo.setStartTime(startTime);
            // 上报时间
            sceneInfo.setReportTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        }
        return;
    }

    /**
     * The common fields plus cplc and the card auid; the start time keeps whatever value the scene
     * already has.
     */
    public static void reportEventWithExtra(HianalyticsSceneInfo sceneInfo, String eventResult, int InternalErrCode, String externalErrCode,
            String desc,String sceneResult,String cplc, String cardAuid) {
        if(sceneInfo!=null)
        {
            //上报结果 0表示成功 非0表示失败（需要带上场景的错误码）
            sceneInfo.setEventResult(eventResult);
            //内部错误码，根据需要自己定义
            sceneInfo.setInternalErrorCode(InternalErrCode);
            //底层或第三方错误码，没有可以不填
            sceneInfo.setExternalErrorCode(externalErrCode);
            //详情描述，成功或者失败，第三方请求的时候可以把请求和返回的错误码放进去
            sceneInfo.setResultDescription(desc);
            //操作结果类型
            sceneInfo.setSceneResult(sceneResult);
            // 用户cplc
            sceneInfo.setCplc(cplc);
            sceneInfo.setCardAuid(cardAuid);
            // 上报时间
            sceneInfo.setReportTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        }
        return;
    }

    /**
     * The common fields plus cplc; reportSceneResult and reportEventInfo forward here with their
     * arguments unchanged.
     */
    public static void reportEventWithDetail(HianalyticsSceneInfo sceneInfo, String eventResult, int InternalErrCode, String externalErrCode, String desc,String sceneResult,String cplc)
    {
        if(sceneInfo!=null)
        {
            //上报结果 0表示成功 非0表示失败（需要带上场景的错误码）
            sceneInfo.setEventResult(eventResult);
            //内部错误码，根据需要自己定义
            sceneInfo.setInternalErrorCode(InternalErrCode);
            //底层或第三方错误码，没有可以不填
            sceneInfo.setExternalErrorCode(externalErrCode);
            //详情描述，成功或者失败，第三方请求的时候可以把请求和返回的错误码放进去
            sceneInfo.setResultDescription(desc);
            //操作结果类型
            sceneInfo.setSceneResult(sceneResult);
            // 用户cplc
            sceneInfo.setCplc(cplc);
            // 上报时间
            sceneInfo.setReportTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        }
        return;
    }

    /**
     * Does nothing for a null scene.
     */
    public static void setStartTime(HianalyticsSceneInfo sceneInfo)
    {
        if(sceneInfo!=null)
        {
            //设置开始时间
            sceneInfo.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * createSceneInfo, buildEvent and a make the same call as getSceneInfo; only the argument
     * names differ, and the values land in the same positions of
     * HianalyticsManage.createSceneInfo.
     */
    public static HianalyticsSceneInfo createSceneInfo(String sceneId, String eventId, int channel) {
        return HianalyticsManage.getInstance().createSceneInfo(sceneId, eventId, channel);
    }

    public static HianalyticsSceneInfo buildEvent(String sceneId, String eventId, int channel) {
        return HianalyticsManage.getInstance().createSceneInfo(sceneId, eventId, channel);
    }

    public static HianalyticsSceneInfo a(String sceneId, String eventId, int channel) {
        return HianalyticsManage.getInstance().createSceneInfo(sceneId, eventId, channel);
    }

    /**
     * startScene, startStamp and reportSceneStart only forward to setStartTime; reportSceneStart
     * sends nothing despite its name.
     */
    public static void startScene(HianalyticsSceneInfo sceneInfo) {
        setStartTime(sceneInfo);
    }

    public static void startStamp(HianalyticsSceneInfo sceneInfo) {
        setStartTime(sceneInfo);
    }

    public static void reportSceneStart(HianalyticsSceneInfo sceneInfo) {
        setStartTime(sceneInfo);
    }

    /**
     * Same call as reportEventInfo below, both reaching reportEventWithDetail.
     */
    public static void reportSceneResult(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrCode, String externalErrCode, String desc, String sceneResult, String cplc) {
        reportEventWithDetail(sceneInfo, eventResult, internalErrCode, externalErrCode, desc, sceneResult, cplc);
    }

    public static void reportEventInfo(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrCode, String externalErrCode, String desc, String sceneResult, String cplc) {
        reportEventWithDetail(sceneInfo, eventResult, internalErrCode, externalErrCode, desc, sceneResult, cplc);
    }

    /**
     * Ends a scene started with startScene: the result fields as reportEvent sets them, plus the
     * reported card type, then sends it.
     */
    public static void endScene(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrCode,
            String externalErrCode, String desc, String sceneResult, String cardType) {
        // The card type must be set before reportEvent, because reportEvent sends the scene.
        if (sceneInfo != null) {
            sceneInfo.setCardTypeInfo(cardType);
            reportEvent(sceneInfo, eventResult, internalErrCode, externalErrCode, desc, sceneResult);
        }
    }

    /**
     * Ends the scene of a read access card: the result fields, the card id and masked uid, and
     * the card's cell key, then sends it.
     */
    public static void endSceneWithCellKey(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrCode,
            String externalErrCode, String desc, String cardId, String cardUid, String cellKey) {
        // Scene result and cplc are not set here, so they keep whatever values the scene already
        // holds when it is sent.
        if (sceneInfo != null) {
            sceneInfo.setEventResult(eventResult);
            sceneInfo.setInternalErrorCode(internalErrCode);
            sceneInfo.setExternalErrorCode(externalErrCode);
            sceneInfo.setResultDescription(desc);
            sceneInfo.setCardId(cardId);
            sceneInfo.setCardUid(cardUid);
            sceneInfo.setAccessCardKey(cellKey);
            // The report time is stamped last, just before sending, as in the other report
            // methods.
            sceneInfo.setReportTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        }
    }
}
