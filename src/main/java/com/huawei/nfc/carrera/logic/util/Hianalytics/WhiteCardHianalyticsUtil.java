/*
 * Static helpers that build analytics scene records, stamp their start and end times, fill in
 * result fields and hand them to the HianalyticsManage singleton for sending. The usual path is to
 * obtain a HianalyticsSceneInfo from createSceneInfo or createSceneInfoWithExtra, call
 * setStartTime when the step begins, then call reportScene, reportSceneBasic or
 * reportSceneWithCardUid, which set the end time and send. Those three report methods do nothing
 * when the scene info is null. A separate path, reportBiEvent, reportLog and reportMapAsLog, sends
 * plain key-value maps with no scene info. Most remaining methods are one-line aliases that
 * forward to these.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WhiteCardHianalyticsUtil
{
  /**
   * Delegates to HianalyticsManage.getInstance(); this method itself sets no start time, so call
   * setStartTime or one of its aliases before the step being measured.
   */
  public static HianalyticsSceneInfo createSceneInfo(String sceneId, String eventId, int channel)
  {
    return HianalyticsManage.getInstance().createSceneInfo(sceneId, eventId, channel);
  }

  /**
   * Same as createSceneInfo but passes the extra string through unchanged to HianalyticsManage.
   */
  public static HianalyticsSceneInfo createSceneInfoWithExtra(String sceneId, String eventId, int channel, String extra)
  {
    return HianalyticsManage.getInstance().createSceneInfoWithExtra(sceneId, eventId, channel, extra);
  }

  /**
   * Wraps desc in a one-entry map under the key "desc" and sends it through WalletReportUtil; no
   * scene info or timing is involved.
   */
  public static void reportBiEvent(String eventId, String desc)
  {
    LinkedHashMap map = new LinkedHashMap();
    map.put("desc", desc);
    WalletReportUtil.reportBIEvent(eventId, map);
  }

  /**
   * Shorthand for the asynchronous form, with sync false.
   */
  public static void reportScene(HianalyticsSceneInfo sceneInfo, WhiteCardReportBean reportBean)
  {
    reportScene(sceneInfo, reportBean, false);
  }

  /**
   * Copies the bean's seven constructor fields and its srcPassTypeId into the scene info, stamps
   * the end time and sends. With a null sceneInfo nothing happens and the bean is never read; with
   * a non-null sceneInfo and a null reportBean the first getter call throws NullPointerException.
   * The fields are overwritten on each call, so reusing one scene info for two reports sends the
   * second bean's values with a fresh end time.
   */
  public static void reportScene(HianalyticsSceneInfo sceneInfo, WhiteCardReportBean reportBean, boolean sync)
  {
    if (sceneInfo != null)
    {
      sceneInfo.setEventResult(reportBean.getEventResult());
      sceneInfo.setInternalErrcode(reportBean.getInternalErrcode());
      sceneInfo.setExternalErrcode(reportBean.getExternalErrcode());
      sceneInfo.setEventResultDes(reportBean.getEventResultDes());
      sceneInfo.setSceneResult(reportBean.getSceneResult());
      sceneInfo.setCardUid(reportBean.getCardUid());
      // The end time is taken at report time, after the fields are set; a scene info whose start
      // time was never set still gets an end time.
      sceneInfo.setEndTime(System.currentTimeMillis());
      sceneInfo.setPassTypeId(reportBean.getPassTypeId());
      sceneInfo.setSrcPassTypeId(reportBean.getSrcPassTypeId());
      // The sync branch returns right after sendReportSync, so the record is not also sent
      // asynchronously.
      if (sync)
      {
        HianalyticsManage.getInstance().sendReportSync(sceneInfo);
        return;
      }
      HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    }
  }

  /**
   * Sets only the five result fields and the end time, then always sends asynchronously; cardUid,
   * passTypeId and srcPassTypeId keep whatever the scene info already held. A null sceneInfo makes
   * it a no-op.
   */
  public static void reportSceneBasic(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult)
  {
    if (sceneInfo != null)
    {
      sceneInfo.setEventResult(eventResult);
      sceneInfo.setInternalErrcode(internalErrcode);
      sceneInfo.setExternalErrcode(externalErrcode);
      sceneInfo.setEventResultDes(eventResultDes);
      sceneInfo.setSceneResult(sceneResult);
      sceneInfo.setEndTime(System.currentTimeMillis());
      HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    }
  }

  /**
   * Like reportSceneBasic plus cardUid; passTypeId and srcPassTypeId are left as they were.
   */
  public static void reportSceneWithCardUid(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    if (sceneInfo != null)
    {
      sceneInfo.setEventResult(eventResult);
      sceneInfo.setInternalErrcode(internalErrcode);
      sceneInfo.setExternalErrcode(externalErrcode);
      sceneInfo.setEventResultDes(eventResultDes);
      sceneInfo.setSceneResult(sceneResult);
      sceneInfo.setCardUid(cardUid);
      sceneInfo.setEndTime(System.currentTimeMillis());
      HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    }
  }

  /**
   * Builds a map with "log" first, holding LogUtil.getLogContent(), then "desc", and sends it
   * through WalletHiAnalytics.reportOperationEventForVoc; LinkedHashMap keeps that key order.
   */
  public static void reportLog(String eventId, String desc)
  {
    LinkedHashMap map = new LinkedHashMap();
    map.put("log", LogUtil.getLogContent());
    map.put("desc", desc);
    WalletHiAnalytics.reportOperationEventForVoc(0, eventId, map);
  }

  /**
   * Flattens params into one string of "key : value; " pairs in the map's insertion order and
   * sends it as the desc of reportLog. For example {a=1, b=2} becomes "a : 1; b : 2; " with a
   * trailing separator; an empty map sends an empty desc, and a null params throws
   * NullPointerException at entrySet().
   */
  public static void reportMapAsLog(String eventId, LinkedHashMap<String, String> params)
  {
    StringBuffer buffer = new StringBuffer();
    Iterator iterator = params.entrySet().iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        reportLog(eventId, buffer.toString());
        return;
      }
      Map.Entry entry = (Map.Entry)iterator.next();
      // A null key or value is appended as the text "null" by StringBuffer.append.
      buffer.append((String)entry.getKey()).append(" : ").append((String)entry.getValue()).append("; ");
    }
  }

  /**
   * Null-guarded like the report methods; it only stores the APDU error on the scene info and
   * sends nothing.
   */
  public static void setApduError(HianalyticsSceneInfo sceneInfo, String apduError)
  {
    if (sceneInfo != null)
      sceneInfo.setApduError(apduError);
  }

  /**
   * Stamps the current time as the start; call it before one of the report methods, which stamp
   * the end. A null sceneInfo is ignored.
   */
  public static void setStartTime(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo == null)
      return;
    sceneInfo.setStartTime(System.currentTimeMillis());
  }

  /**
   * This method and the five below it do exactly what setStartTime does.
   */
  public static void startStamp(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void startScene(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  public static void initSceneInfo(HianalyticsSceneInfo sceneInfo)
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

  public static void reportSceneStart(HianalyticsSceneInfo sceneInfo)
  {
    setStartTime(sceneInfo);
  }

  /**
   * These four build methods forward to createSceneInfo or, when extra is given, to
   * createSceneInfoWithExtra.
   */
  public static HianalyticsSceneInfo buildEvent(String sceneId, String eventId, int channel)
  {
    return createSceneInfo(sceneId, eventId, channel);
  }

  public static HianalyticsSceneInfo buildEvent(String sceneId, String eventId, int channel, String extra)
  {
    return createSceneInfoWithExtra(sceneId, eventId, channel, extra);
  }

  public static HianalyticsSceneInfo buildSceneInfo(String sceneId, String eventId, int channel)
  {
    return createSceneInfo(sceneId, eventId, channel);
  }

  public static HianalyticsSceneInfo buildSceneInfo(String sceneId, String eventId, int channel, String extra)
  {
    return createSceneInfoWithExtra(sceneId, eventId, channel, extra);
  }

  /**
   * From here to the bean form of report, each six-argument overload forwards to reportSceneBasic
   * and each seven-argument overload to reportSceneWithCardUid, so all of them send
   * asynchronously.
   */
  public static void reportResult(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult)
  {
    reportSceneBasic(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
  }

  public static void reportResult(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  public static void reportEventInfo(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult)
  {
    reportSceneBasic(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
  }

  public static void reportEventInfo(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  public static void reportSceneResult(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult)
  {
    reportSceneBasic(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
  }

  public static void reportSceneResult(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  public static void reportEvent(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult)
  {
    reportSceneBasic(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
  }

  public static void reportEvent(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  public static void report(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult)
  {
    reportSceneBasic(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
  }

  public static void report(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  /**
   * Bean form, always asynchronous; use the overload with a sync flag for a synchronous send.
   */
  public static void report(HianalyticsSceneInfo sceneInfo, WhiteCardReportBean reportBean)
  {
    reportScene(sceneInfo, reportBean);
  }
  // The names below are the forms callers use for the methods above.
  public static HianalyticsSceneInfo createSceneInfo(String sceneId, String eventId, int channel, String extra)
  {
    // Overload of createSceneInfo that takes extra and forwards to createSceneInfoWithExtra.
    return createSceneInfoWithExtra(sceneId, eventId, channel, extra);
  }

  /**
   * Plain aliases: those with three arguments call createSceneInfo, those with extra call
   * createSceneInfoWithExtra.
   */
  public static HianalyticsSceneInfo createEvent(String sceneId, String eventId, int channel) { return createSceneInfo(sceneId, eventId, channel); }
  public static HianalyticsSceneInfo createBaseSceneInfo(String sceneId, String eventId, int channel) { return createSceneInfo(sceneId, eventId, channel); }
  public static HianalyticsSceneInfo buildEventParams(String sceneId, String eventId, int channel) { return createSceneInfo(sceneId, eventId, channel); }
  public static HianalyticsSceneInfo getSceneInfo(String sceneId, String eventId, int channel) { return createSceneInfo(sceneId, eventId, channel); }
  public static HianalyticsSceneInfo buildParamsSceneInfo(String sceneId, String eventId, int channel, String extra) { return createSceneInfoWithExtra(sceneId, eventId, channel, extra); }
  public static HianalyticsSceneInfo createSceneInfoWithGroup(String sceneId, String eventId, int channel, String extra) { return createSceneInfoWithExtra(sceneId, eventId, channel, extra); }

  /**
   * Alias of reportLog.
   */
  public static void addLog(String eventId, String desc) { reportLog(eventId, desc); }

  /**
   * Every method from here through logSceneInfo only sets the start time, even those named
   * reportSceneInfo or fillCommonInfo; none of them sends anything or fills other fields.
   */
  public static void begin(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void start(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void startEvent(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void markSceneStart(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void initScene(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void reportSceneBegin(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void reportSceneInfo(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void fillCommonInfo(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void fillBaseInfo(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void fillSceneInfo(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void prepareSceneInfo(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void setSceneInfo(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }
  public static void logSceneInfo(HianalyticsSceneInfo sceneInfo) { setStartTime(sceneInfo); }

  /**
   * Same as reportScene with the sync flag, including the early return after a synchronous send.
   */
  public static void report(HianalyticsSceneInfo sceneInfo, WhiteCardReportBean reportBean, boolean sync)
  {
    reportScene(sceneInfo, reportBean, sync);
  }

  /**
   * Forwards to reportSceneBasic; the seven-argument methods below all forward to
   * reportSceneWithCardUid.
   */
  public static void endReport(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult)
  {
    reportSceneBasic(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult);
  }

  public static void endScene(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  public static void reportSceneEnd(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  public static void reportErrorEvent(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  public static void reportEventWithParams(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  /**
   * This goes through reportSceneWithCardUid, not reportLog, so no log content is attached.
   */
  public static void reportLogForVoc(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  public static void reportOperateEvent(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }

  public static void reportWhiteCardEvent(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid)
  {
    reportSceneWithCardUid(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
  }
}
