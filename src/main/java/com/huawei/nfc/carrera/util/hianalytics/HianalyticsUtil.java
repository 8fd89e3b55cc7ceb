/*
 * Builds and sends analytics records for card and payment flows along two paths. In the scene
 * path, HianalyticsManage creates a HianalyticsSceneInfo. The helpers here stamp its start time,
 * order and payment fields and end time, and reportScene writes the result fields and report time
 * before handing it back to HianalyticsManage. In the event path, a string map or text goes to
 * WalletHiAnalytics: reportMap adds a log time and sometimes the log content, and reportSegmented
 * cuts long text into numbered pieces that share one group time. The class keeps no state of its
 * own, and most other methods forward unchanged to these few.
 */
package com.huawei.nfc.carrera.util.hianalytics;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder;
import cn.com.melrevik.util.FM_Bytes;

import com.huawei.nfc.carrera.logic.alipay.AliPayInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.PayInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.UnionPayInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.TrafficCardBaseDistinctUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.PaymentOrder;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayInfo;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HianalyticsUtil
{
  public static final String TAG = "HianalyticsUtil";
  /**
   * reportSegmented splits on the literal 24576, not on this constant, so changing this value
   * alone leaves the segment size as it is.
   */
  public static final int MAX_SEGMENT_LENGTH = 24576;
  /**
   * These three key values match the string literals reportSegmented puts into each segment map;
   * keep the two in step if either changes.
   */
  public static final String SUBINDEX_KEY = "subindex";
  public static final String TOTAL_SEGMENT_KEY = "total_segment";
  public static final String GROUP_TIME_KEY = "group_time";

  /**
   * Takes the scene's order id from the first source present: the business order for orderType,
   * then a base-distinct order, then the payment order's request id, then the apply orders. It
   * returns false only when all four are missing, and then leaves the order id unchanged. Neither
   * argument is null-checked here; fillPaymentInfo checks both before calling.
   */
  public static boolean fillOrderId(HianalyticsSceneInfo sceneInfo, TrafficOrder order, int orderType)
  {
    NfcosBusinessOrder businessOrder = order.getBusinessOrder(orderType);
    boolean filled = true;
    if (businessOrder != null)
    {
      // FM_Bytes reads the business order's order bytes as one long, which is stored as decimal
      // text.
      sceneInfo.setOrderId(String.valueOf(FM_Bytes.bytesToLong(businessOrder.order)));
    }
    else if (order.isBaseDistinctOrder())
    {
      sceneInfo.setOrderId(TrafficCardBaseDistinctUtil.getInstance().getOrderId(order));
    }
    else
    {
      List<ApplyOrder> applyOrders = order.getApplyOrders();
      if (order.getPaymentOrder() != null)
      {
        sceneInfo.setOrderId(order.getPaymentOrder().getRequestId());
      }
      else if (applyOrders != null && applyOrders.size() >= 1)
      {
        // Each pass overwrites the previous id, so the last apply order wins: ids A then B leave
        // B.
        for (ApplyOrder applyOrder : applyOrders)
          sceneInfo.setOrderId(applyOrder.getOrderId());
      }
      else
      {
        LogC.e(TAG, "IssueTrafficCardSAOperator issueTrafficCard, query orders err!");
        // False makes fillPaymentInfo stop before it writes any pay channel or pay order number.
        filled = false;
      }
    }
    return filled;
  }

  /**
   * Sends one log event with the keys log, desc and crash_message in that order; the full log
   * content goes out in a single event and is not split as reportSegmented splits desc.
   */
  public static void reportCrash(String eventId, String crashMessage, String description)
  {
    LinkedHashMap<String, String> crashMap = new LinkedHashMap<>();
    crashMap.put("log", LogUtil.getLogContent());
    crashMap.put("desc", description);
    crashMap.put("crash_message", crashMessage);
    WalletHiAnalytics.reportLogEvent(0, eventId, crashMap);
  }

  /**
   * Writes into the caller's map, so existing log_time and log entries are overwritten. A null map
   * passes the first try, whose catch takes any Exception, and then throws at the resultCd lookup.
   */
  public static void reportMap(String eventId, LinkedHashMap<String, String> map)
  {
    try
    {
      map.put("log_time", new Date(System.currentTimeMillis()).toString());
    }
    catch (Exception e)
    {
      LogC.warn(TAG, "Failed to get logtime Exception", false);
    }
    try
    {
      // a non-zero result code also attaches the log
      if (!StringUtil.isEmpty(map.get("resultCd"), true) && Integer.parseInt(map.get("resultCd")) != 0)
      {
        map.put("log", LogUtil.getLogContent());
      }
    }
    catch (NumberFormatException e)
    {
      LogC.info(TAG, "reportHashMap,numberFormatException");
    }
    WalletHiAnalytics.reportEvent(0, eventId, map);
  }

  /**
   * Flattens the map in its iteration order, so {a=1, b=2} becomes "a : 1; b : 2; ", and sends the
   * text through reportSegmented. A null value appears as null. An empty map gives empty text,
   * which goes out as one unsegmented event.
   */
  public static void reportMapAsText(String eventId, LinkedHashMap<String, String> map)
  {
    StringBuffer textBuffer = new StringBuffer();
    for (Map.Entry<String, String> entry : map.entrySet())
    {
      textBuffer.append(entry.getKey());
      textBuffer.append(" : ");
      textBuffer.append(entry.getValue());
      textBuffer.append("; ");
    }
    reportSegmented(eventId, textBuffer.toString());
  }

  /**
   * Writes the result, code, error fields and remark, stamps the report time and sends the scene.
   * The end time is not touched, so setEndTime has to run first if the scene needs one. resultCode
   * is stored as decimal text, so -1 becomes "-1". A null sceneInfo sends nothing.
   */
  public static void reportScene(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    if (sceneInfo != null)
    {
      sceneInfo.setResult(result);
      sceneInfo.setResultCode(String.valueOf(resultCode));
      sceneInfo.setErrorCode(errorCode);
      sceneInfo.setErrorMessage(errorMessage);
      sceneInfo.setRemark(remark);
      sceneInfo.setReportTime(System.currentTimeMillis());
      HianalyticsManage.getInstance().reportSceneInfo(sceneInfo);
    }
  }

  /**
   * Same steps as reportScene, plus the extra field, which is set before sending so the sent scene
   * carries it.
   */
  public static void reportSceneWithExtra(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark, String extra)
  {
    if (sceneInfo != null)
    {
      sceneInfo.setResult(result);
      sceneInfo.setResultCode(String.valueOf(resultCode));
      sceneInfo.setErrorCode(errorCode);
      sceneInfo.setErrorMessage(errorMessage);
      sceneInfo.setRemark(remark);
      sceneInfo.setExtra(extra);
      sceneInfo.setReportTime(System.currentTimeMillis());
      HianalyticsManage.getInstance().reportSceneInfo(sceneInfo);
    }
  }

  // Splits the content into segments of at most 24576 characters; all segments share one group time.
  public static void reportSegmented(String eventId, String content)
  {
    int length = content.length();
    int segmentCount;
    // Ceiling division: 50000 characters gives 50000 / 24576 = 2 with remainder 848, so 3
    // segments, while exactly 49152 characters gives 2.
    if (length % 24576 == 0)
      segmentCount = length / 24576;
    else
      segmentCount = length / 24576 + 1;
    long currentTime = System.currentTimeMillis();
    // One map instance is reused; each loop pass overwrites group_time, total_segment, subindex
    // and desc, then passes the same instance again.
    LinkedHashMap segmentMap = new LinkedHashMap();
    // The log content is read once and sent with every segment.
    segmentMap.put("log", LogUtil.getLogContent());
    // Empty text makes segmentCount 0, so this branch still sends one event with group_time and an
    // empty desc, but with no total_segment or subindex.
    if (length == 0)
    {
      segmentMap.put("group_time", "" + currentTime);
      segmentMap.put("desc", content);
      WalletHiAnalytics.reportLogEvent(0, eventId, segmentMap);
    }
    else
    {
      int index = 0;
      while (index < segmentCount)
      {
        // Segment i covers [i*24576, (i+1)*24576), and the last one runs to length: [49152, 50000)
        // in the 50000 example.
        String segment = index == segmentCount - 1 ? content.substring(index * 24576, length) : content.substring(index * 24576, (index + 1) * 24576);
        segmentMap.put("group_time", "" + currentTime);
        segmentMap.put("total_segment", "" + segmentCount);
        // Incrementing before writing subindex makes it 1-based, so segments are numbered 1 to
        // total_segment.
        index++;
        segmentMap.put("subindex", "" + index);
        segmentMap.put("desc", segment);
        WalletHiAnalytics.reportLogEvent(0, eventId, segmentMap);
      }
    }
  }

  /**
   * Stamps the end time with the current clock, and a later call overwrites it. markSceneInfoUsed,
   * prepareSceneInfo, prepareReport, the one-argument endScene and updateEndTime all come here.
   */
  public static void setEndTime(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
      sceneInfo.setEndTime(System.currentTimeMillis());
  }

  /**
   * Closes the scene before its report, as the report helpers do: the end time is stamped now.
   */
  public static void markSceneInfoUsed(HianalyticsSceneInfo sceneInfo)
  {
    // Only the end time changes here and nothing is sent; reportScene stamps the report time, not
    // the end time.
    setEndTime(sceneInfo);
  }

  /**
   * Like setSceneDescription, setSceneStatus and setSessionId, this writes one field and does
   * nothing when sceneInfo is null.
   */
  public static void setOrderId(HianalyticsSceneInfo sceneInfo, String orderId)
  {
    if (sceneInfo != null)
      sceneInfo.setOrderId(orderId);
  }

  public static void setSceneDescription(HianalyticsSceneInfo sceneInfo, String description)
  {
    if (sceneInfo != null)
      sceneInfo.setSceneDescription(description);
  }

  public static void setSceneStatus(HianalyticsSceneInfo sceneInfo, String status)
  {
    if (sceneInfo != null)
      sceneInfo.setSceneStatus(status);
  }

  public static void setSessionId(HianalyticsSceneInfo sceneInfo, String sessionId)
  {
    if (sceneInfo != null)
      sceneInfo.setSessionId(sessionId);
  }

  /**
   * Fills the order id and payment fields, and does nothing if either argument is null or no order
   * id is found. The pay channel comes from the first source present, checked in this order:
   * payment order, pay info ("IAP"), WX pay info ("WX"), union pay info ("UNION") and ali pay info
   * ("ALIPAY"). If none is present, only the order id is set.
   */
  public static void fillPaymentInfo(HianalyticsSceneInfo sceneInfo, TrafficOrder order)
  {
    if ((sceneInfo == null) || (order == null))
      return;
    // Scene id "Wallet_002" asks fillOrderId for business order type 1; any other id, null
    // included, asks for type 2.
    if (!fillOrderId(sceneInfo, order, "Wallet_002".equals(sceneInfo.getSceneId()) ? 1 : 2))
      return;
    PayInfo payInfo = order.getPayInfo();
    WXPayInfo wxPayInfo = order.getWXPayInfo();
    UnionPayInfo unionPayInfo = order.getUnionPayInfo();
    AliPayInfo aliPayInfo = order.getAliPayInfo();
    PaymentOrder paymentOrder = order.getPaymentOrder();
    if (paymentOrder != null)
    {
      // Both values come from the payment order, even when a business or base-distinct order
      // supplied the order id.
      sceneInfo.setPayChannel(paymentOrder.getPayChannel());
      sceneInfo.setPayOrderNo(paymentOrder.getOrderNo());
      return;
    }
    if (payInfo != null)
    {
      sceneInfo.setPayChannel("IAP");
      sceneInfo.setPayOrderNo(payInfo.getOrderNo());
      return;
    }
    if (wxPayInfo != null)
    {
      sceneInfo.setPayChannel("WX");
      sceneInfo.setPayOrderNo(wxPayInfo.getPayOrderNo());
      return;
    }
    if (unionPayInfo != null)
    {
      sceneInfo.setPayChannel("UNION");
      // For this channel the card number, not an order number, goes into the pay order number.
      sceneInfo.setPayOrderNo(unionPayInfo.getCardNo());
      return;
    }
    if (aliPayInfo != null)
    {
      sceneInfo.setPayChannel("ALIPAY");
      sceneInfo.setPayOrderNo(aliPayInfo.getOrderNo());
      return;
    }
  }

  public static HianalyticsSceneInfo createSceneInfo(String sceneId, String sceneName, int sceneType)
  {
    return HianalyticsManage.getInstance().createSceneInfo(sceneId, sceneName, sceneType);
  }

  public static void reportWallet(LinkedHashMap<String, String> map)
  {
    // Fixes the event id to "Wallet_api"; the map is changed in place as reportMap describes, and
    // onEvent also comes here.
    reportMap("Wallet_api", map);
  }

  // Other names callers use for the reports above.
  public static void reportSceneResult(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    // This alias and the ones down to reportRechargeResult pass their arguments to reportScene
    // unchanged, so a behaviour change belongs there.
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void reportEvent(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void reportEventInfo(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void reportResult(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void endScene(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    // This overload reports the scene; the one-argument endScene below only sets the end time and
    // sends nothing.
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void report(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void reportSceneStep(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void reportSceneEvent(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void reportSceneEnd(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void reportRechargeResult(HianalyticsSceneInfo sceneInfo, String result, int resultCode, String errorCode, String errorMessage, String remark)
  {
    reportScene(sceneInfo, result, resultCode, errorCode, errorMessage, remark);
  }

  public static void reportEvent(String eventId, String content)
  {
    reportSegmented(eventId, content);
  }

  public static void reportLog(String eventId, String content)
  {
    reportSegmented(eventId, content);
  }

  public static void reportInfo(String eventId, String content)
  {
    reportSegmented(eventId, content);
  }

  public static void reportMessage(String eventId, String content)
  {
    reportSegmented(eventId, content);
  }

  public static void reportAnalysis(String eventId, String content)
  {
    reportSegmented(eventId, content);
  }

  public static void report(String eventId, String content)
  {
    reportSegmented(eventId, content);
  }

  public static void logEvent(String eventId, String content)
  {
    reportSegmented(eventId, content);
  }

  public static void logAnalysis(String eventId, String content)
  {
    reportSegmented(eventId, content);
  }

  public static void reportEvent(String eventId, Map<String, String> map)
  {
    // Copying into a new LinkedHashMap keeps log_time and log out of the caller's map and keeps
    // its order; a null map throws here. A call such as reportEvent(id, null) does not compile,
    // because both the String and the Map overloads fit.
    reportMap(eventId, new LinkedHashMap<>(map));
  }

  public static void reportLog(String eventId, Map<String, String> map)
  {
    reportMap(eventId, new LinkedHashMap<>(map));
  }

  /** A recharge starts now and is paid by the order's payment. */
  public static void reportRechargeStart(HianalyticsSceneInfo sceneInfo, TrafficOrder order)
  {
    // The start time is stamped even when the order is null or yields no order id; in that case
    // fillPaymentInfo changes nothing.
    startStamp(sceneInfo);
    fillPaymentInfo(sceneInfo, order);
  }

  public static void startStamp(HianalyticsSceneInfo sceneInfo)
  {
    // This helper and startScene, beginScene, reportStart, reportSceneStart, markSceneStart and
    // initSceneInfo each overwrite the start time with the current time and send nothing.
    if (sceneInfo != null)
      sceneInfo.setStartTime(System.currentTimeMillis());
  }

  public static void startScene(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
      sceneInfo.setStartTime(System.currentTimeMillis());
  }

  public static void beginScene(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
      sceneInfo.setStartTime(System.currentTimeMillis());
  }

  public static void reportStart(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
      sceneInfo.setStartTime(System.currentTimeMillis());
  }

  public static void reportSceneStart(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
      sceneInfo.setStartTime(System.currentTimeMillis());
  }

  public static void markSceneStart(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
      sceneInfo.setStartTime(System.currentTimeMillis());
  }

  /** Called just before the scene is reported, as its twins call setEndTime: stamps the scene's end. */
  public static void prepareSceneInfo(HianalyticsSceneInfo sceneInfo)
  {
    setEndTime(sceneInfo);
  }

  /** Called just before the scene is reported, as its twins call setEndTime: stamps the scene's end. */
  public static void prepareReport(HianalyticsSceneInfo sceneInfo)
  {
    setEndTime(sceneInfo);
  }

  public static void initSceneInfo(HianalyticsSceneInfo sceneInfo)
  {
    if (sceneInfo != null)
      sceneInfo.setStartTime(System.currentTimeMillis());
  }

  public static void endScene(HianalyticsSceneInfo sceneInfo)
  {
    setEndTime(sceneInfo);
  }

  public static void updateEndTime(HianalyticsSceneInfo sceneInfo)
  {
    setEndTime(sceneInfo);
  }

  public static void reportSceneInfo(HianalyticsSceneInfo sceneInfo)
  {
    // Sends the scene as it stands; unlike reportScene, it sets no result fields and no report
    // time.
    if (sceneInfo != null)
      HianalyticsManage.getInstance().reportSceneInfo(sceneInfo);
  }

  public static HianalyticsSceneInfo buildEvent(String sceneId, String sceneName, int sceneType)
  {
    return createSceneInfo(sceneId, sceneName, sceneType);
  }

  public static void setSceneOrderNo(HianalyticsSceneInfo sceneInfo, String orderId)
  {
    // Both order-number aliases write the same order id field that fillOrderId fills, so whichever
    // runs last wins.
    setOrderId(sceneInfo, orderId);
  }

  public static void setOrderNumber(HianalyticsSceneInfo sceneInfo, String orderId)
  {
    setOrderId(sceneInfo, orderId);
  }

  public static void onEvent(LinkedHashMap<String, String> map)
  {
    reportWallet(map);
  }
  // The names callers use for the scene setters and builders above.
  public static HianalyticsSceneInfo createScene(String sceneId, String sceneName, int sceneType)
  {
    return createSceneInfo(sceneId, sceneName, sceneType);
  }

  public static HianalyticsSceneInfo buildSceneInfo(String sceneId, String sceneName, int sceneType)
  {
    return createSceneInfo(sceneId, sceneName, sceneType);
  }

  public static HianalyticsSceneInfo newSceneInfo(String sceneId, String sceneName, int sceneType)
  {
    return createSceneInfo(sceneId, sceneName, sceneType);
  }

  public static void setSceneOrder(HianalyticsSceneInfo sceneInfo, TrafficOrder order)
  {
    // This and the three aliases below run fillPaymentInfo unchanged; reportOrderInfo sends
    // nothing.
    fillPaymentInfo(sceneInfo, order);
  }

  public static void updateSceneOrder(HianalyticsSceneInfo sceneInfo, TrafficOrder order)
  {
    fillPaymentInfo(sceneInfo, order);
  }

  public static void setOrderInfo(HianalyticsSceneInfo sceneInfo, TrafficOrder order)
  {
    fillPaymentInfo(sceneInfo, order);
  }

  public static void reportOrderInfo(HianalyticsSceneInfo sceneInfo, TrafficOrder order)
  {
    fillPaymentInfo(sceneInfo, order);
  }

  public static void setTransactionId(HianalyticsSceneInfo sceneInfo, String transactionId)
  {
    if (sceneInfo != null)
      sceneInfo.setTransactionId(transactionId);
  }

  public static void setSrcTransactionId(HianalyticsSceneInfo sceneInfo, String transactionId)
  {
    // Writes the same transaction id field as setTransactionId.
    setTransactionId(sceneInfo, transactionId);
  }

  public static void setErrorDetail(HianalyticsSceneInfo sceneInfo, String detail)
  {
    // Goes to the error info field, which is separate from the error code and message that
    // reportScene writes.
    if (sceneInfo != null)
      sceneInfo.setErrorInfo(detail);
  }

  public static void setApduError(HianalyticsSceneInfo sceneInfo, String apduError)
  {
    if (sceneInfo != null)
      sceneInfo.setApduError(apduError);
  }

  public static void setAPDUError(HianalyticsSceneInfo sceneInfo, String apduError)
  {
    setApduError(sceneInfo, apduError);
  }

  public static void setServerErrorCode(HianalyticsSceneInfo sceneInfo, int errorCode)
  {
    // The int is stored as decimal text, so 4001 becomes "4001", in the external error code field,
    // not the one reportScene sets.
    if (sceneInfo != null)
      sceneInfo.setExternalErrcode(String.valueOf(errorCode));
  }
}
