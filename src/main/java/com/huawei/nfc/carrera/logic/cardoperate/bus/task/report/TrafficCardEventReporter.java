/*
 * Reports the outcome of opening and recharging traffic cards: each method gathers issuer, order,
 * account and device data and sends it to the CloudEye logger, the log-upload operator, analytics
 * or the card-lost manager. All open-card failure paths go through reportOpenCardFailureInternal,
 * while success and recharge have their own upload calls. The static startTimeMillis is shared
 * state: markStartTime sets it, reportOpenCardSuccess turns it into elapsed seconds, and every
 * failure report resets it to 0. For the duration to be meaningful, markStartTime must run before
 * reportOpenCardSuccess. Every upload converts the integer pay type with getPayTypeName.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

public class TrafficCardEventReporter
{
  public static final String TAG = "TrafficCardEventReporter";
  
  /**
   * Start of the current open-card attempt in epoch milliseconds; it is 0 before markStartTime
   * runs and again after any failure report.
   */
  public static long startTimeMillis;
  
  /**
   * Codes 2 to 9 each map to their own label; any other value, such as 0, 1, 10 or a negative
   * number, falls through to the final default label.
   */
  public static String getPayTypeName(int paramInt)
  {
    LogC.info(TAG, "payType:" + paramInt);
    if (paramInt == 2) {
      return "wechat";
    }
    if (paramInt == 3) {
      return "huaweipayonline";
    }
    if (paramInt == 4) {
      return "IAP";
    }
    if (paramInt == 5) {
      return "alipay";
    }
    if (6 == paramInt) {
      return "coinpay";
    }
    if (7 == paramInt) {
      return "jdpay";
    }
    if (8 == paramInt) {
      return "linepay";
    }
    if (9 == paramInt) {
      return "rtaPay";
    }
    return "huaweipay";
  }
  
  public static void reportOpenCardFailure(Context paramContext, IssuerInfoItem paramIssuerInfoItem, String paramString1, String paramString2, TrafficCardOperateException paramTrafficCardOperateException, int paramInt)
  {
    int errorCode;
    String str;
    // A sub code of zero means there is none, so the exception's main code and detail are
    // reported; with sub code 3 the report would instead carry code 3 and description "3".
    if (paramTrafficCardOperateException.getErrorSubCode() == 0)
    {
      errorCode = paramTrafficCardOperateException.getErrorCode();
      str = paramTrafficCardOperateException.getErrorDetail();
    }
    else
    {
      // a non-zero sub code takes the place of the error code and detail
      errorCode = paramTrafficCardOperateException.getErrorSubCode();
      str = String.valueOf(errorCode);
    }
    // paramString2 ends up as orderNo and paramString1 as hwOrderNo, and no suffix is passed, so
    // the extra log field is null.
    reportOpenCardFailureInternal(paramContext, paramTrafficCardOperateException, paramIssuerInfoItem, str, errorCode, paramString2, paramString1, null, paramInt);
  }
  
  /**
   * Shared failure sink: paramString1 is the result description, paramInt1 the result code,
   * paramString2 the order number, paramString3 the other order number, paramString4 an extra log
   * field and paramInt2 the pay type.
   */
  public static void reportOpenCardFailureInternal(Context paramContext, TrafficCardOperateException paramTrafficCardOperateException, IssuerInfoItem paramIssuerInfoItem, String paramString1, int paramInt1, String paramString2, String paramString3, String paramString4, int paramInt2)
  {
    String str = paramTrafficCardOperateException.getMessage();
    String accountName = NFCAccountManager.getAccountName2();
    if (paramIssuerInfoItem != null)
    {
      // The CloudEye event is keyed by issuer id and carries the current account name as uid plus
      // the exception's original base error code.
      CloudEyeLogger.build(907125871, paramIssuerInfoItem.getIssuerId()).setResultDesc(paramString1).setResultCode(paramInt1).setMessage(str).putInt("mode", paramIssuerInfoItem.getMode()).putString("orderNo", paramString2).putString("hwOrderNo", paramString3).putString("aid", paramIssuerInfoItem.getAid()).putString("uid", accountName).putInt("baseErrorCd", paramTrafficCardOperateException.getOriErrorCode()).upload();
      String startSource = ExpandReportUtil.getInstance().getStartSource();
      String deviceId = ExpandReportUtil.getInstance().getDeviceId();
      // The duration slot gets 0 here, while the success path passes the elapsed seconds in the
      // same position.
      LogUploadOperator.getInstance(paramContext).uploadOpenCardLog(paramIssuerInfoItem.getIssuerId(), paramString1, str, 11, paramString2, paramString3, 0, startSource, deviceId, paramString4, getPayTypeName(paramInt2));
    }
    else
    {
      LogC.info(TAG, "IssuerInfoItem is null , reportOpenTrafficCardFailedEventByRepeat Failed");
    }
    // This runs in both branches, so a null issuer item still clears the start time.
    startTimeMillis = 0L;
  }
  
  /**
   * Unlike reportOpenCardFailure, this ignores any sub code and always reports the main code and
   * detail, and it forwards paramString3 as the extra log field.
   */
  public static void reportOpenCardFailureWithSuffix(Context paramContext, IssuerInfoItem paramIssuerInfoItem, String paramString1, String paramString2, TrafficCardOperateException paramTrafficCardOperateException, String paramString3, int paramInt)
  {
    int errorCode = paramTrafficCardOperateException.getErrorCode();
    reportOpenCardFailureInternal(paramContext, paramTrafficCardOperateException, paramIssuerInfoItem, paramTrafficCardOperateException.getErrorDetail(), errorCode, paramString2, paramString1, paramString3, paramInt);
  }
  
  /**
   * paramIssuerInfoItem must be non-null because it is dereferenced without a check; paramString1
   * is logged as the second order id, paramString2 as the order number, and paramString3 goes only
   * to the card-lost manager.
   */
  public static void reportOpenCardSuccess(Context paramContext, IssuerInfoItem paramIssuerInfoItem, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    // seconds elapsed since markStartTime()
    int k = (int)((System.currentTimeMillis() - startTimeMillis) / 1000L);
    String str2 = paramIssuerInfoItem.getAid();
    String str3 = paramIssuerInfoItem.getIssuerId();
    String str1 = paramIssuerInfoItem.getName();
    BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(paramContext).getCard(str2);
    WalletCardInfoDBManager localWalletCardInfoDBManager = WalletCardInfoDBManager.getInstance(paramContext);
    // The name fallback applies only when the issuer item has no name and the TA holds a card for
    // this aid; the name is then taken from the issuer record found by the card's bank issuer id.
    if (TextUtils.isEmpty(str1) && cardInfo != null && localWalletCardInfoDBManager != null)
    {
      LogC.info(TAG, "reportOpenTrafficCardSuccessEvent, cardName is null.");
      IssuerInfoItem issuerInfo = localWalletCardInfoDBManager.getIssuerInfo(cardInfo.getBankIssuerId());
      if (issuerInfo != null) {
        str1 = issuerInfo.getName();
      }
      if (TextUtils.isEmpty(str1)) {
        LogC.info(TAG, "reportOpenTrafficCardSuccessEvent, issuerInfo getName is null.");
      }
    }
    // The opened card is reported available (status report of the card-lost manager).
    Router.getCardLostManager(paramContext).reportCardOpenedAvailableStatus(str2, null, str1, paramString3, str3, 11);
    NfcHianalyticsUtil.reportCardOpened(paramContext, str2, str1, str3, 11);
    // Issuer modes 20 and 22 skip both log uploads, though the card-lost status and analytics
    // event above have already been sent.
    if ((paramIssuerInfoItem.getMode() != 20) && (paramIssuerInfoItem.getMode() != 22))
    {
      String startSource = ExpandReportUtil.getInstance().getStartSource();
      String str5 = ExpandReportUtil.getInstance().getDeviceId();
      // The two uploads differ only in result code, "1000" then "0"; str3 and getIssuerId() are
      // the same issuer id, and both carry the elapsed seconds k.
      LogUploadOperator.getInstance(paramContext).uploadOpenCardLog(str3, "1000", "open card success", 11, paramString2, paramString1, k, startSource, str5, null, getPayTypeName(paramInt));
      LogUploadOperator.getInstance(paramContext).uploadOpenCardLog(paramIssuerInfoItem.getIssuerId(), "0", "open card success", 11, paramString2, paramString1, k, startSource, str5, null, getPayTypeName(paramInt));
    }
  }
  
  /**
   * Unlike the other failure paths, this sends a different CloudEye event id with the error detail
   * as description, uploads through uploadRechargeLog, and does not reset startTimeMillis.
   */
  public static void reportOpenCardFailureDetail(Context paramContext, IssuerInfoItem paramIssuerInfoItem, String paramString1, String paramString2, TrafficCardOperateException paramTrafficCardOperateException, String paramString3, int paramInt)
  {
    int i = paramTrafficCardOperateException.getErrorCode();
    String str = paramTrafficCardOperateException.getMessage();
    // The CPLC is queried from the secure element on every call and attached to the recharge log.
    String str2 = ESEApiFactory.createApi(paramContext).queryCplc();
    String str1 = NFCAccountManager.getAccountName2();
    CloudEyeLogger.buildWithDesc(907125872, paramTrafficCardOperateException.getErrorDetail(), paramIssuerInfoItem.getIssuerId()).setResultCode(i).setMessage(str).putInt("mode", paramIssuerInfoItem.getMode()).putString("orderNo", paramString2).putString("hwOrderNo", paramString1).putString("aid", paramIssuerInfoItem.getAid()).putString("uid", str1).putInt("baseErrorCd", paramTrafficCardOperateException.getOriErrorCode()).upload();
    String startSource = ExpandReportUtil.getInstance().getStartSource();
    String str3 = ExpandReportUtil.getInstance().getDeviceId();
    LogUploadOperator.getInstance(paramContext).uploadRechargeLog(paramIssuerInfoItem.getIssuerId(), paramTrafficCardOperateException.getErrorDetail(), paramTrafficCardOperateException.getMessage(), str, paramString2, paramString1, str2, startSource, str3, paramString3, getPayTypeName(paramInt), null);
  }
  
  /**
   * paramIssuerInfoItem must be non-null; the card number is read by aid with argument 2 and sent
   * as the final log field, with fixed result "0" and code "1502".
   */
  public static void reportRechargeSuccess(Context paramContext, IssuerInfoItem paramIssuerInfoItem, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    String str3 = paramIssuerInfoItem.getIssuerId();
    String str1 = BusCardNumUtil.getCardNum(paramContext, paramIssuerInfoItem.getAid(), 2);
    String str2 = ESEApiFactory.createApi(paramContext).queryCplc();
    String str4 = ExpandReportUtil.getInstance().getStartSource();
    String str5 = ExpandReportUtil.getInstance().getDeviceId();
    LogUploadOperator.getInstance(paramContext).uploadRechargeLog(str3, "0", "1502", "recharge Success", paramString2, paramString1, str2, str4, str5, paramString3, getPayTypeName(paramInt), str1);
  }
  
  /**
   * Must be called at the start of an open-card attempt so that reportOpenCardSuccess measures
   * from here.
   */
  public static void markStartTime()
  {
    startTimeMillis = System.currentTimeMillis();
  }
}
