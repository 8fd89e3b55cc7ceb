/*
 * Builds bank-card operation events and sends them to WalletHiAnalytics. A caller fills a
 * ReportParam, optionally through fillErrorParam, and calls reportEventAsync, which posts
 * buildAndReportEvent to the report handler thread. That method looks up the issuer by issuer id,
 * or failing that by card id, and fills an ordered key map. It then adds scene-result fields
 * through putSceneResult and sends the map under the scene id.
 */
package com.huawei.wallet.business.financialcommon.api.report.ops;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BankCardReportUtil
{
  public static final String TAG = "BankCardReportUtil";
  
  /**
   * Fills and returns the same param. With server error info, the external code is the server
   * return code and the description joins its error code and message with "|". Without it,
   * errorCode fills both codes and desc becomes the description; for example, a null errorInfo
   * with errorCode 7 gives external 7 and internal 7.
   */
  public static ReportParam fillErrorParam(@NonNull ReportParam param, int errorCode, ErrorInfo errorInfo, String desc)
  {
    if (errorInfo != null)
    {
      param.setExternalErrCode(errorInfo.getReturnCode());
      param.setInternalErrCode(errorCode);
      String str = errorInfo.getErrorCode() + "|" + errorInfo.getErrorMessage();
      param.setEventResultDesc(str);
    }
    else
    {
      param.setExternalErrCode(errorCode);
      param.setInternalErrCode(errorCode);
      param.setEventResultDesc(desc);
    }
    return param;
  }
  
  public static Context getContext()
  {
    return BaseCommonContext.getInstance().getContext();
  }
  
  /**
   * SUCCESS gives "0", FAIL appends "001" to the event id, and CANCEL or null appends "002"; for
   * example, "Wallet_023001" failing yields "Wallet_023001001".
   */
  public static String buildEventResult(EventResult result, String eventId)
  {
    if (result == EventResult.SUCCESS) {
      return "0";
    }
    if (result == EventResult.FAIL) {
      return eventId + "001";
    }
    return eventId + "002";
  }
  
  /**
   * Tries the issuer id first; if it is empty or unknown, uses the bank issuer id of the card
   * stored under cardId. Returns null when both fail.
   */
  public static IssuerInfoItem getIssuerInfo(String issuerId, String cardId)
  {
    IssuerInfoItem issuerInfoItem = null;
    if (!TextUtils.isEmpty(issuerId)) {
      issuerInfoItem = Router.getInstance(getContext()).queryIssuerInfo(issuerId);
    }
    if (issuerInfoItem == null && !TextUtils.isEmpty(cardId))
    {
      BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getInstance(getContext()).queryCardInfo(cardId);
      if (baseCardInfo != null) {
        issuerInfoItem = Router.getInstance(getContext()).queryIssuerInfo(baseCardInfo.getBankIssuerId());
      }
    }
    return issuerInfoItem;
  }
  
  /**
   * A provider of 0 counts as unset and is replaced by the issuer's provider string parsed to an
   * int; any non-zero value is kept.
   */
  public static int resolveCardProvider(int cardProvider, IssuerInfoItem issuerInfoItem)
  {
    if (cardProvider == 0 && issuerInfoItem != null) {
      return StringUtil.parseInt(issuerInfoItem.getCardProvider(), 0);
    }
    return cardProvider;
  }
  
  public static void buildAndReportEvent(String sceneId, ReportParam param, String eventId, EventResult result)
  {
    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
    linkedHashMap.put("logtime", System.currentTimeMillis() + "");
    linkedHashMap.put("cplc", ESEInfoManager.getInstance(getContext()).getAppVersion());
    linkedHashMap.put("scene_id", sceneId);
    linkedHashMap.put("scene_name", param.getSceneName());
    linkedHashMap.put("issue_id", param.getIssueId());
    IssuerInfoItem issuerInfoItem = getIssuerInfo(param.getIssueId(), param.getCardId());
    if (issuerInfoItem != null)
    {
      linkedHashMap.put("issue_name", issuerInfoItem.getIssuerName());
      linkedHashMap.put("issue_type", String.valueOf(issuerInfoItem.getIssuerType()));
    }
    linkedHashMap.put("card_provider", String.valueOf(resolveCardProvider(param.getCardProvider(), issuerInfoItem)));
    linkedHashMap.put("entrance", param.getEntrance());
    linkedHashMap.put("event_id", eventId);
    linkedHashMap.put("event_name", param.getEventName());
    linkedHashMap.put("event_result", buildEventResult(result, eventId));
    linkedHashMap.put("internal_errcode", param.getInternalErrCode() + "");
    // A non-empty text code takes precedence over the numeric external code.
    linkedHashMap.put("external_errcode", TextUtils.isEmpty(param.getExternalErrCodeText()) ? (param.getExternalErrCode() + "") : param.getExternalErrCodeText());
    linkedHashMap.put("event_result_des", param.getEventResultDesc());
    linkedHashMap.put("original_des", param.getOriginalDesc());
    linkedHashMap.put("environment", WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product"));
    // This second "issue_type" put replaces the value taken from the issuer record. The key keeps
    // its first position in the LinkedHashMap but carries the param's issue type.
    linkedHashMap.put("issue_type", param.getIssueType() + "");
    linkedHashMap.put("order_type", param.getOrderType());
    putSceneResult(linkedHashMap, param, result);
    // Only non-success events carry the collected log content.
    if (result != EventResult.SUCCESS) {
      linkedHashMap.put("log", LogUtil.getLogContent());
    }
    if (!TextUtils.isEmpty(param.getSrcTranId())) {
      linkedHashMap.put("srcTranID", param.getSrcTranId());
    }
    WalletHiAnalytics.reportEvent(0, sceneId, linkedHashMap);
  }
  
  public static void reportEventAsync(@NonNull String sceneId, @NonNull String eventId, @NonNull EventResult result, @NonNull ReportParam param)
  {
    if (param == null) {
      return;
    }
    // Posting moves the issuer and card lookups off the caller's thread. The param is read only
    // when the task runs, so later changes to it can still show in the event.
    WalletHandlerManager.getInstance().getReportHandler().post(() -> buildAndReportEvent(sceneId, param, eventId, result));
  }
  
  /**
   * Scene-result fields are written when the param asks for them or the result is FAIL or CANCEL.
   * For example, SUCCESS with the flag off gives only sceneResult_flag "0", while CANCEL gives
   * flag "1" and scene_result "-2".
   */
  public static void putSceneResult(Map<String, String> map, ReportParam param, EventResult result)
  {
    if (param.isSceneResultFlag() || result == EventResult.FAIL || result == EventResult.CANCEL)
    {
      map.put("sceneResult_flag", "1");
      if (EventResult.SUCCESS == result) {
        map.put("scene_result", "0");
      } else if (EventResult.FAIL == result) {
        map.put("scene_result", "-1");
      } else if (EventResult.CANCEL == result) {
        map.put("scene_result", "-2");
      } else {
        // Reached only when result is null and the param flag is set.
        LogC.infoWithFlag("BankCardReportUtil", "unreachable case", false);
      }
    }
    else
    {
      map.put("sceneResult_flag", "0");
    }
  }
  
  public enum EventResult
  {
    SUCCESS,FAIL,CANCEL;
  }
}
