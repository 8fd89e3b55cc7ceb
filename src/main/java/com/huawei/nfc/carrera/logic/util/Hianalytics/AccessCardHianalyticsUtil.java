/*
 * Reports the outcome of reading an access card to the analytics service. reportCardReadResult
 * creates a scene through getSceneInfo, stamps its start with setStartTime, picks success or
 * failure codes from the desc text, and hands everything to reportEventInfo. reportEventInfo fills
 * the result fields, stamps the report time and sends the scene asynchronously through
 * HianalyticsManage. Because start and report are stamped within the same call, the two times are
 * nearly equal.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

public class AccessCardHianalyticsUtil
{
    public static final String TAG = "AccessCardHianalyticsUtil";
    
    /**
     * reportCardReadResult
     * 
     * @param userId userId
     * @param descCode descCode
     * @param desc desc
     * @param codeInfo codeInfo
     */
    public static void reportCardReadResult(String userId, int descCode, String desc, String codeInfo)
    {
        // No device id is passed, and the entrance is ENTRANCE_TYPE_10 on every call.
        HianalyticsSceneInfo sceneInfo = getSceneInfo(userId, null,
                AccessCardHianalyticsConstant.EntranceChannel.ENTRANCE_TYPE_10);
        setStartTime(sceneInfo);
        // The branch rests on exact text: only SUCCESS_DESCRIPTION counts as success, while a
        // failure sends the scene code followed by 001 as event result and -1 as scene result,
        // with the same description format.
        if (TextUtils.equals(desc, AccessCardHianalyticsConstant.EventResultDes.SUCCESS_DESCRIPTION))
        {
            //操作结果，0表示成功，非0表示失败
            String eventResult = AccessCardHianalyticsConstant.ResultCode.SUCCESS;
            //详情描述，成功或者失败，
            String eventResultDes = desc + "|result = " + codeInfo;
            //操作结果类型
            String sceneResult = AccessCardHianalyticsConstant.ResultCode.SUCCESS;
            // For example, desc "Get accesscard RF success" with codeInfo "x" is sent as result 0,
            // scene result 0 and description "Get accesscard RF success|result = x"; no external
            // error code is sent on either path.
            reportEventInfo(sceneInfo, eventResult, descCode, null, eventResultDes, sceneResult);
        }
        else
        {
            //操作结果，0表示成功，非0表示失败
            String eventResult = sceneInfo.getSceneCode() + AccessCardHianalyticsConstant.ResultCode.ERROR_001;
            //详情描述，成功或者失败，
            String eventResultDes = desc + "|result = " + codeInfo;
            //操作结果类型
            String sceneResult = AccessCardHianalyticsConstant.ResultCode.ERROR_MINUS_1;
            //操作结果内部错误码
            reportEventInfo(sceneInfo, eventResult, descCode, null, eventResultDes, sceneResult);
        }
    }
    
    public static HianalyticsSceneInfo getSceneInfo(String userId, String deviceId, int entranceType)
    {
        //创建场景公共参数
        return HianalyticsManage.getInstance().createSceneInfo(userId, deviceId, entranceType);
    }

    public static void reportEventInfo(HianalyticsSceneInfo sceneInfo, String eventResult, int descCode,
            String externalErrCode, String desc, String sceneResult)
    {
        // A null scene is only logged, and nothing is sent.
        if (sceneInfo != null)
        {
            LogC.infoWithFlag(TAG,"reportEventInfo "+eventResult, false);
            //上报结果 0表示成功 非0表示失败（需要带上场景的错误码）
            sceneInfo.setEventResult(eventResult);
            //内部错误码，根据需要自己定义
            sceneInfo.setInternalErrorCode(descCode);
            //底层或第三方错误码，没有可以不填
            sceneInfo.setExternalErrorCode(externalErrCode);
            //详情描述，成功或者失败，
            sceneInfo.setResultDescription(desc);
            //操作结果类型
            sceneInfo.setSceneResult(sceneResult);
            // 上报时间
            sceneInfo.setReportTime(System.currentTimeMillis());
            // An Exception thrown by sendReportAsync is logged without its details and is not
            // passed on to the caller.
            try
            {
                HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
            }
            catch (Exception e)
            {
                LogC.infoWithFlag(TAG,"reportEventInfo Exception ", false);
            }
        }
        else
        {
            LogC.infoWithFlag(TAG,"reportEventInfo is null", false);
        }
        return;
    }

    /**
     * Does nothing for a null scene, in line with how reportEventInfo handles null.
     */
    public static void setStartTime(HianalyticsSceneInfo sceneInfo)
    {
        if (sceneInfo != null)
        {
            //设置开始时间
            sceneInfo.setStartTime(System.currentTimeMillis());
        }
    }
    

}
