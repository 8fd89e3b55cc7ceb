/*
 * Sends a tap on a bank-card bind channel to the screen for that channel. handleChannelClick logs
 * the click, reports it to analytics, checks the channel with isChannelAvailable, and then
 * branches on the main channel. "loan" fetches a URL whose callback builds a wallet deep link in
 * jumpToLoanH5. "coin" opens the pay-change card list for a result. "coinLite" starts a repayment
 * activity by class name. "hcard" starts the card flow for a bank. Every member is static, and the
 * class keeps no state between calls.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoanDisManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class BankCardBindServiceUtil
{
  public static final String CLICK_EVENT_NAME = "bankCardBindChannelClick";
  
  public static final String LOG_TAG = "BankCardBindServiceUtil";
  
  public static final String KEY_ACTION = "action";
  
  public static final String FINANCIAL_OPEN = "cardDetail_financial_open";
  
  public static final String KEY_BANK_ID = "bankId";
  
  public static final String HUAWEI_CARD_ACTION_USE_BANK_CARD_LIST = "com.huawei.huaweicard.intent.action.BINDCARD_LIST";
  
  public static final String PETAL_LOAN_H5_PREFIX = "wallet://com.huawei.wallet/openwallet?biz=financial_bankcard&action=com.huawei.wallet.intent.action.petalloan&url=";
  
  public static final String PETAL_LOAN_H5_SUFFIX = "?action=CARD_MANAGE&mainChannel=wallet&subChannel=cardDetail";
  
  /**
   * Gives the subtitle shown under a bind channel: a string resource for "loan" and "coin", a
   * resource looked up by name for "hcard", and the empty string for any other channel.
   */
  public static String getBindChannelSubtitle(String channel)
  {
    String emptySubtitle = "";
    String subtitle;
    // Switching on a String throws NullPointerException when channel is null, so callers must pass
    // a non-null value.
    switch (channel)
    {
    default: 
      subtitle = emptySubtitle;
      break;
    case "loan": 
      subtitle = BaseCommonContext.getAppContext().getResources().getString(R.string.bankcard_loan_bind_channel_subtitle);
      break;
    case "coin": 
      subtitle = BaseCommonContext.getAppContext().getResources().getString(R.string.bankcard_coin_bind_channel_subtitle);
      break;
    case "hcard": 
      subtitle = ResourceUtil.getStringByName("huaweicard_repay_set_bank");
    }
    return subtitle;
  }
  
  /**
   * "pay", "nopay" and "petal" pass with no checks. Any other channel first needs the extend
   * service open, otherwise the open dialog is shown. It is then refused while elder mode is
   * active. When both checks fail, only the dialog appears, because the service check returns
   * first.
   */
  public static boolean isChannelAvailable(Activity activity, String channel)
  {
    if (TextUtils.equals(channel, "pay"))
    {
      return true;
    }
    if (TextUtils.equals(channel, "nopay"))
    {
      return true;
    }
    if (TextUtils.equals(channel, "petal"))
    {
      return true;
    }
    if (!ExtendServiceUtil.getInstance(activity).isExtendServiceOpen())
    {
      BasicServiceEnableControlUtil.getInstance().showOpenDialog(activity, "basic_service_keys");
      return false;
    }
    if (ElderModeUtil.isElderModeActive())
    {
      ToastManager.showToastText(activity, ResourceUtil.getStringByName("wb_child_account_hcard_unsupport_tips"));
      return false;
    }
    return true;
  }
  
  public static void jumpToHcard(Activity activity, String bankId)
  {
    LogC.info(LOG_TAG, "jumpToHcard, bankId = " + bankId);
    // The keys and the action value are the same text as KEY_ACTION, KEY_BANK_ID and
    // HUAWEI_CARD_ACTION_USE_BANK_CARD_LIST.
    Map<String, String> params = new HashMap<>();
    params.put("action", "com.huawei.huaweicard.intent.action.BINDCARD_LIST");
    params.put("bankId", bankId);
    FinancialRouter.getHuaweiCardManager(activity).startCardFlow(activity, params);
  }
  
  public static void jumpToLiteHCard()
  {
    LogC.info(LOG_TAG, "jumpToLiteHCard");
    // The activity is named by class and started from the application context, so this path needs
    // no Activity argument.
    Intent intent = new SafeIntent(new Intent());
    intent.setClassName(BaseCommonContext.getAppContext(), "com.huawei.wallet.business.huaweicard.function.financing.ui.FinancialRepaymentActivity");
    SafeStartActivityUtil.startContextActivity(BaseCommonContext.getAppContext(), intent);
  }
  
  public static void jumpToLoan(final Activity activity, final String spId)
  {
    LogC.info(LOG_TAG, "jumpToLoan, spId = " + spId);
    // Nothing is opened here. Navigation happens in the callback, which receives the loan URL, and
    // the manager instance is not kept.
    new LoanDisManager("PetalLoanH5", "loanH5urlDependVer", loanUrl -> jumpToLoanH5(spId, activity, loanUrl));
  }
  
  public static void jumpToCoinCardList(Activity activity, String bankId)
  {
    PayChangeCommonInfo payChangeInfo = new PayChangeCommonInfo();
    payChangeInfo.setSource("cardDetail_financial_open");
    payChangeInfo.setBankId(bankId);
    payChangeInfo.setAction("cardList");
    // 1000 is passed as the request code, so the calling activity's result handling must match on
    // that value.
    FinancialRouter.getPayChangeManager(activity).startPayChangeForResult(activity, payChangeInfo, 1000);
  }
  
  public static void jumpToLoanH5(String spId, Activity activity, String loanUrl)
  {
    if (!TextUtils.isEmpty(loanUrl))
    {
      String uri = "wallet://com.huawei.wallet/openwallet?biz=financial_bankcard&action=com.huawei.wallet.intent.action.petalloan&url=" + loanUrl + "?action=CARD_MANAGE&mainChannel=wallet&subChannel=cardDetail" + "&extend" + "={\"spId\":" + "\"" + spId + "\"}";
      SafeIntent intent = new SafeIntent(new Intent());
      intent.setData(Uri.parse(uri));
      // Pinning the package means only this app's own components can resolve the VIEW deep link.
      // NEW_TASK is set because the flags are replaced outright.
      intent.setPackage(activity.getPackageName());
      intent.setAction("android.intent.action.VIEW");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      SafeStartActivityUtil.startActivityPlain(activity, intent);
      return;
    }
    // When the loan URL is null or empty, nothing is started and only this log line is written.
    LogC.infoWithFlag(LOG_TAG, "jumpToLoan  from sp or dic  is empty", false);
  }
  
  public static void onBindChannelClick(Activity activity, @NonNull BindChannel bindChannel)
  {
    handleChannelClick(activity, bindChannel, false, null);
  }
  
  /**
   * isToDeleteCard and the channel fields reach only the log and the analytics report. Dispatch
   * depends only on the main channel and passes the sub channel as bank id or sp id.
   */
  public static void handleChannelClick(Activity activity, @NonNull BindChannel bindChannel, boolean isToDeleteCard, UniCardInfo uniCardInfo)
  {
    if (activity == null) {
      return;
    }
    String logMessage = "onclick, isToDeleteCard = " + isToDeleteCard + ", mainChannel = " + bindChannel.getMainChannel() + ", subChannel = " + bindChannel.getSubChannel();
    LogC.info(LOG_TAG, logMessage);
    // The report is sent before the availability check, so every click with a non-null activity is
    // counted, including clicks that are then refused.
    HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("bankCardBindChannelClick", "", 0);
    sceneInfo.setSource("mIsToDeleteCard=" + isToDeleteCard);
    sceneInfo.setIssueId(bindChannel.getMainChannel());
    sceneInfo.setIssueName(bindChannel.getMainChannelName());
    sceneInfo.setOrderNumber(bindChannel.getSubChannel());
    sceneInfo.setOrderType(bindChannel.getSubChannelName());
    sceneInfo.setDesc(logMessage);
    WalletHiAnalytics.reportEvent(0, "BankCardBindChannelClick", sceneInfo.toLogMap());
    // Only "loan", "coin", "coinLite" and "hcard" have a branch below. Any other channel that
    // passes this check ends after the report.
    if (!isChannelAvailable(activity, bindChannel.getMainChannel()))
    {
      LogC.info(LOG_TAG, "onclick, current mode not support channel");
      return;
    }
    if (TextUtils.equals(bindChannel.getMainChannel(), "loan"))
    {
      jumpToLoan(activity, bindChannel.getSubChannel());
      return;
    }
    if (TextUtils.equals(bindChannel.getMainChannel(), "coin"))
    {
      jumpToCoinCardList(activity, bindChannel.getSubChannel());
      return;
    }
    if (TextUtils.equals(bindChannel.getMainChannel(), "coinLite"))
    {
      jumpToLiteHCard();
      return;
    }
    if (TextUtils.equals(bindChannel.getMainChannel(), "hcard")) {
      jumpToHcard(activity, bindChannel.getSubChannel());
    }
  }
}
