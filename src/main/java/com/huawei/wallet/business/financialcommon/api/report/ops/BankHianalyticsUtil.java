/*
 * Helpers for two kinds of analytics reports. Scene reports go through HianalyticsManage: a scene
 * is created, stamped with a start time and optionally given an APDU error. It is then stamped
 * with an end time and sent asynchronously. Log reports send a description plus the current log
 * content through WalletHiAnalytics, and reportMap can flatten a map into that description. The
 * many short methods below are other names that forward to one of these helpers, and each helper
 * that takes a scene ignores a null one.
 */
package com.huawei.wallet.business.financialcommon.api.report.ops;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BankHianalyticsUtil
{
  public static HianalyticsSceneInfo createSceneInfo(String sceneId, String detail, int type)
  {
    return HianalyticsManage.getInstance().createSceneInfo(sceneId, detail, type);
  }
  
  // Maps the stored open-card channel to the entrance channel code used in reports.
  public static int getEntranceChannel(Context context)
  {
    // The channel string is one such as OpenCardEntranceTransferUtil writes, for example "5" for
    // entrance type 500001.
    String openCardChannel = LogUploadOperator.getInstance(context).getOpenCardChannel();
    LogC.infoWithFlag("BankHianalyticsUtil", "getEntranceChannel openCardChannel : " + openCardChannel, false);
    byte index = -1;
    // Each case label is the hashCode of the one string it then checks with equals, so "10" hashes
    // to 1567 and gets index 8. Channels with no case, such as "4" or "26", keep index -1.
    switch (openCardChannel.hashCode())
    {
    case 49:
      if (openCardChannel.equals("1"))
        index = 0; 
      break;
    case 50:
      if (openCardChannel.equals("2"))
        index = 1; 
      break;
    case 51:
      if (openCardChannel.equals("3"))
        index = 2; 
      break;
    case 53:
      if (openCardChannel.equals("5"))
        index = 3; 
      break;
    case 54:
      if (openCardChannel.equals("6"))
        index = 4; 
      break;
    case 55:
      if (openCardChannel.equals("7"))
        index = 5; 
      break;
    case 56:
      if (openCardChannel.equals("8"))
        index = 6; 
      break;
    case 57:
      if (openCardChannel.equals("9"))
        index = 7; 
      break;
    case 1567:
      if (openCardChannel.equals("10"))
        index = 8; 
      break;
    case 1568:
      if (openCardChannel.equals("11"))
        index = 9; 
      break;
    case 1569:
      if (openCardChannel.equals("12"))
        index = 10; 
      break;
    case 1570:
      if (openCardChannel.equals("13"))
        index = 11; 
      break;
    case 1571:
      if (openCardChannel.equals("14"))
        index = 12; 
      break;
    case 1572:
      if (openCardChannel.equals("15"))
        index = 13; 
      break;
    case 1573:
      if (openCardChannel.equals("16"))
        index = 14; 
      break;
    default:
      index = -1;
      break;
    } 
    // From index to report code: "10" ends at 19, and "6" and "7" both give 16. An unmatched
    // channel falls to StringUtil.parseInt with 10 as its second argument.
    switch (index)
    {
    case 0:
      return 17;
    case 1:
      return 20;
    case 2:
      return 10;
    case 3:
      return 15;
    case 4:
    case 5:
      return 16;
    case 6:
      return 18;
    case 7:
      return 11;
    case 8:
      return 19;
    case 9:
      return 22;
    case 10:
      return 21;
    case 11:
      return 12;
    case 12:
      return 13;
    case 13:
      return 14;
    case 14:
      return 23;
    default:
      return StringUtil.parseInt(openCardChannel, 10);
    } 
  }
  
  /**
   * The end time is taken at this call, just before the scene is handed to HianalyticsManage for
   * the asynchronous send; a null scene is ignored.
   */
  public static void reportSceneInfo(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
    {
      sceneInfo.setEndTime(System.currentTimeMillis());
      HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    } 
  }
  
  /**
   * The log field holds LogUtil's log content as of this call, and desc is sent as given.
   */
  public static void reportLog(String eventId, String desc)
  {
    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
    linkedHashMap.put("log", LogUtil.getLogContent());
    linkedHashMap.put("desc", desc);
    WalletHiAnalytics.reportLogEvent(0, eventId, linkedHashMap);
  }
  
  /**
   * Example: entries a=1 then b=2 give "a : 1; b : 2; ". The order follows the map's iteration
   * order.
   */
  public static void reportMap(String eventId, Map<String, String> map)
  {
    StringBuffer stringBuffer = new StringBuffer();
    for (Map.Entry<String, String> entry : map.entrySet())
    {
      stringBuffer.append(entry.getKey());
      stringBuffer.append(" : ");
      stringBuffer.append(entry.getValue());
      stringBuffer.append("; ");
    } 
    reportLog(eventId, stringBuffer.toString());
  }
  
  /**
   * A null scene is ignored here and in setStartTime, so callers can pass a scene without checking
   * it.
   */
  public static void setApduError(HianalyticsSceneInfo sceneInfo, String value)
  {
    if (sceneInfo != null)
      sceneInfo.setApduError(value); 
  }
  
  public static void setStartTime(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
      sceneInfo.setStartTime(System.currentTimeMillis()); 
  }

  // Scene start: stamps the start time, as setStartTime does.
  public static void startScene(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  /**
   * Another name for the start stamp; like each method after it up to fillCommonInfo, it only
   * calls setStartTime.
   */
  public static void reportSceneStart(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void reportStart(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void initSceneInfo(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void fillBaseInfo(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void fillCommonInfo(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  // Scene end: stamps the end time and sends the scene.
  public static void report(HianalyticsSceneInfo sceneInfo)
  {
    reportSceneInfo(sceneInfo);
  }

  public static void reportScene(HianalyticsSceneInfo sceneInfo)
  {
    reportSceneInfo(sceneInfo);
  }

  public static void reportSceneResult(HianalyticsSceneInfo sceneInfo)
  {
    reportSceneInfo(sceneInfo);
  }

  public static void reportEnd(HianalyticsSceneInfo sceneInfo)
  {
    reportSceneInfo(sceneInfo);
  }

  /**
   * Unlike report(HianalyticsSceneInfo), this overload sends a log event with the current log
   * content, not a scene.
   */
  public static void report(String eventId, String desc)
  {
    reportLog(eventId, desc);
  }

  public static void reportEvent(String eventId, String desc)
  {
    reportLog(eventId, desc);
  }

  public static void reportAction(String eventId, String desc)
  {
    reportLog(eventId, desc);
  }

  /**
   * Flattens the map into one description string through reportMap before sending.
   */
  public static void onEvent(String eventId, Map<String, String> map)
  {
    reportMap(eventId, map);
  }

  // The names callers use for the same three steps: the entrance channel, a new scene, the start
  // stamp and the final report.
  public static int getChannel(Context context)
  {
    // Each of these nine methods returns getEntranceChannel's code and reads the stored channel
    // again on every call.
    return getEntranceChannel(context);
  }

  public static int getSource(Context context)
  {
    return getEntranceChannel(context);
  }

  public static int getCommonInfo(Context context)
  {
    return getEntranceChannel(context);
  }

  public static int getCardBiInfo(Context context)
  {
    return getEntranceChannel(context);
  }

  public static int getCallerSource(Context context)
  {
    return getEntranceChannel(context);
  }

  public static int getSceneParam(Context context)
  {
    return getEntranceChannel(context);
  }

  public static int getPageName(Context context)
  {
    return getEntranceChannel(context);
  }

  public static int getUserTag(Context context)
  {
    return getEntranceChannel(context);
  }

  public static int getCommonParam(Context context)
  {
    return getEntranceChannel(context);
  }

  /**
   * These three pass their arguments unchanged to createSceneInfo and so to HianalyticsManage.
   */
  public static HianalyticsSceneInfo newSceneInfo(String sceneId, String detail, int type)
  {
    return createSceneInfo(sceneId, detail, type);
  }

  public static HianalyticsSceneInfo buildEvent(String sceneId, String detail, int type)
  {
    return createSceneInfo(sceneId, detail, type);
  }

  public static HianalyticsSceneInfo buildSceneInfo(String sceneId, String detail, int type)
  {
    return createSceneInfo(sceneId, detail, type);
  }

  /**
   * More start-stamp names: these four call setStartTime, and the three after them send the scene
   * through reportSceneInfo.
   */
  public static void startTiming(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void startStamp(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void beginScene(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void startReport(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void reportResult(HianalyticsSceneInfo sceneInfo)
  {
    reportSceneInfo(sceneInfo);
  }

  public static void reportEventInfo(HianalyticsSceneInfo sceneInfo)
  {
    reportSceneInfo(sceneInfo);
  }

  public static void reportSceneFailure(HianalyticsSceneInfo sceneInfo)
  {
    reportSceneInfo(sceneInfo);
  }

  /**
   * Same as onEvent: reportMap flattens the map and sends it as a log event.
   */
  public static void reportOpsEvent(String eventId, Map<String, String> map)
  {
    reportMap(eventId, map);
  }
}
