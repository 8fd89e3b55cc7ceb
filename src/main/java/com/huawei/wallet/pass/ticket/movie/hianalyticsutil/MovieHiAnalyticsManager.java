/*
 * Static layer over HianalyticsManage for movie ticket scenes: createSceneInfo opens a scene,
 * markEndTime stamps a time on it, and reportEventInfo fills in the results and sends the scene.
 * reportEventInfo logs and skips a null scene, and markEndTime ignores one.
 */
package com.huawei.wallet.pass.ticket.movie.hianalyticsutil;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class MovieHiAnalyticsManager
{
  public static final String LOG_TAG = "MovieHiAnalyticsManager";

  public static HianalyticsSceneInfo createSceneInfo(String eventId, String serviceName, int entranceChannel)
  {
    return HianalyticsManage.getInstance().createSceneInfo(eventId, serviceName, entranceChannel);
  }

  /**
   * Example: code "0" with status "0" reports both as given; code "002" with status "0" reports
   * "002" with status "-1"; code "0" with status "-1" reports the scene code plus "001" with
   * status "-1".
   */
  public static void reportEventInfo(HianalyticsSceneInfo sceneInfo, String resultCode, int internalCode, String resultDesc, String resultRemark, String resultStatus)
  {
    if (sceneInfo != null)
    {
      LogC.infoWithFlag("MovieHiAnalyticsManager", "reportEventInfo " + resultCode, false);
      // Without a usable result code, fall back to the scene code with the "001" suffix
      if (!TextUtils.isEmpty(resultCode) && !"-1".equals(resultStatus))
        sceneInfo.setResultCode(resultCode);
      else
        sceneInfo.setResultCode(sceneInfo.getSceneCode() + "001");
      sceneInfo.setInternalCode(internalCode);
      sceneInfo.setResultDesc(resultDesc);
      sceneInfo.setResultRemark(resultRemark);
      if ("0".equals(resultCode))
        sceneInfo.setResultStatus(resultStatus);
      else
        sceneInfo.setResultStatus("-1");
      sceneInfo.setEndTime(System.currentTimeMillis());
      // Reporting failures are logged and swallowed, so analytics never breaks the caller's flow.
      try
      {
        HianalyticsManage.getInstance().reportSceneInfo(sceneInfo);
      }
      catch (Exception e)
      {
        LogC.infoWithFlag("MovieHiAnalyticsManager", "reportEventInfo Exception ", false);
      }
    }
    else
    {
      LogC.infoWithFlag("MovieHiAnalyticsManager", "reportEventInfo is null", false);
    }
  }

  /**
   * Sets the scene's start time to the current time; a null scene is ignored.
   */
  public static void markEndTime(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
      sceneInfo.setStartTime(System.currentTimeMillis());
  }
}
