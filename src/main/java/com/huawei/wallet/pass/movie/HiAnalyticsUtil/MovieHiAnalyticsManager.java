/*
 * Wraps the HianalyticsManage singleton: buildEvent creates a scene record, startStamp sets its
 * start time, and reportEventInfo fills in the result, codes, description and end time, then sends
 * it. Both startStamp and reportEventInfo ignore a null record.
 */
package com.huawei.wallet.pass.movie.HiAnalyticsUtil;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class MovieHiAnalyticsManager
{
  public MovieHiAnalyticsManager() {}
  
  public static HianalyticsSceneInfo buildEvent(String eventId, String sceneId, int channel)
  {
    return HianalyticsManage.getInstance().buildEvent(eventId, sceneId, channel);
  }
  
  public static void reportEventInfo(HianalyticsSceneInfo sceneInfo, String eventResult, int internalCode, String externalCode, String resultDes, String sceneResult)
  {
    if (sceneInfo != null)
    {
      LogC.i("MovieHiAnalyticsManager", "reportEventInfo " + eventResult, false);
      // an empty result or a failed scene is reported as the event's failure code
      if ((TextUtils.isEmpty(eventResult)) || ("-1".equals(sceneResult))) {
        sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
      } else {
        sceneInfo.setEventResult(eventResult);
      }
      sceneInfo.setInternalErrcode(internalCode);
      sceneInfo.setExternalErrcode(externalCode);
      sceneInfo.setEventResutlDes(resultDes);
      // The scene result passes through only when the event result is "0". For example, ("0",
      // "-2") reports "0" and "-2", while ("", "-2") reports eventId plus "001" and "-1".
      if ("0".equals(eventResult)) {
        sceneInfo.setSceneResult(sceneResult);
      } else {
        sceneInfo.setSceneResult("-1");
      }
      sceneInfo.setEndTime(System.currentTimeMillis());
      // A failed send is caught and logged without the exception, so it does not reach the caller.
      try
      {
        HianalyticsManage.getInstance().reportEvent(sceneInfo);
      }
      catch (Exception e)
      {
        LogC.i("MovieHiAnalyticsManager", "reportEventInfo Exception ", false);
      }
      return;
    }
    LogC.i("MovieHiAnalyticsManager", "reportEventInfo is null", false);
  }
  
  public static void startStamp(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null) {
      sceneInfo.setStartTime(System.currentTimeMillis());
    }
  }
}
