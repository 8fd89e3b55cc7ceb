/*
 * Queries the server for a traffic card's unfinished orders, filters them by the business type
 * given at construction, and then either finishes them or only reports what it found, depending on
 * the isDeal flag. Finishing can mean re-issuing, re-personalizing, recharging, buying a product,
 * activating the card or deleting the applet. queryAndHandleUnfinishedOrders is the entry point:
 * it checks the issuer's aid and product id, calls queryOrders, whose filterUnfinishedOrders
 * builds trafficOrder, and then branches on whether trafficOrder exists. Outcomes go to the
 * QueryAndHandleUnfinishedOrderResultHandler, and most paths also send events to
 * TrafficCardEventReporter and analytics scenes. Fields such as trafficOrder, mOrderCount,
 * mHasOpenCardOrder and the removal counters carry state between the query, the handlers and the
 * uninstall callback, so the query must run before any handler that reads trafficOrder.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardReportCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryAndHandleUnfinishedOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.report.TrafficCardEventReporter;
import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.TrafficCardBaseDistinctUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ActivatedRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.recharge.RechargeUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Also acts as the UninstallTrafficCardReportCallback for the uninstalls that
 * cleanTrafficCardApplet starts, so onUninstallReported can gather their results and report the
 * personalization failure that caused them.
 */
public class QueryAndHandleUnfinishedOrdersSAOperator
  implements UninstallTrafficCardReportCallback
{
  public static final int STATE_DONE = 2;
  public static final int STATE_IDLE = 0;
  public static final int STATE_RUNNING = 1;
  public static final String TAG = "QueryAndHandleUnfinishedOrdersSAOperator";
  /**
   * Read once in the constructor from ESEInfoManager.queryCplc; every QueryOrderRequest and
   * ActivatedRequest built here carries this value.
   */
  public final String cplc;
  /**
   * Number of uninstalls started by the latest cleanTrafficCardApplet run; onUninstallReported
   * compares the size of removedIssueIds with it to detect the last callback.
   */
  public int expectedRemovalCount;
  /**
   * When false, found orders are only described to the handler through doNotDeal and are not
   * processed; queryOrders also starts its analytics scene only when this is true.
   */
  public boolean isDeal;
  /**
   * Set by filterUnfinishedOrders when, for business type 1 or 2, the only kept order is an
   * open-card order; doNotDeal reads it for business type 1 and resets it to false after
   * reporting.
   */
  public boolean isOnlyOneOpenCardRechargeFailedOrder = false;
  /**
   * Set to true by filterNormalOrder when a kept order has type "2" and read by isOnlyOneOrder;
   * nothing in this class sets it back to false.
   */
  public boolean mHasOpenCardOrder = false;
  /**
   * Results gathered by onUninstallReported, each entry being the issuer id joined with the
   * success flag, for example an id followed by "true"; cleanTrafficCardApplet sets it to null
   * before a new batch.
   */
  public List<String> removedIssueIds;
  public Context mContext;
  public IssuerInfoItem mIssuerInfoItem;
  public QueryAndHandleUnfinishedOrderResultHandler mResultHandler;
  /**
   * Selects how filterUnfinishedOrders keeps orders and which handler runs afterwards; the values
   * tested in this class are 0, 1, 2, 3, 10, 11, 13 and 17.
   */
  public int mBusinessType;
  /**
   * Started by queryOrders only when isDeal is true; handleOpenCardOrders later closes it with the
   * open-card order id. It is not set when isDeal is false, so the handler may receive null here.
   */
  public HianalyticsSceneInfo mHianalyticsSceneInfo;
  /**
   * Unfinished order count from the last successful query, copied only when the server reports
   * more than zero, so it can be non-zero even when filtering left no trafficOrder;
   * isSingleRechargeRetry and handleDefaultRechargeOrder use it in that case.
   */
  public int mOrderCount;
  /**
   * Set through setOrderId; activateTaCard uses it as the analytics transaction id on the restore
   * path.
   */
  public String orderId;
  /**
   * Built by filterUnfinishedOrders only when at least one order survives filtering; null sends
   * queryAndHandleUnfinishedOrders to the no-order branches. Many handlers read it without a null
   * check and are only reached once it is set.
   */
  public TrafficOrder trafficOrder;
  /**
   * Retryable personalization failure saved by retryPersonalize before cleanTrafficCardApplet
   * uninstalls other cards; onUninstallReported reports it once every uninstall has called back.
   */
  public TrafficCardOperateException lastOperateException;
  
  /**
   * paramInt is the business type and paramBoolean the isDeal flag. The eSE value is fetched here
   * once, at construction time, and not again for each query.
   */
  public QueryAndHandleUnfinishedOrdersSAOperator(Context paramContext, IssuerInfoItem paramIssuerInfoItem, int paramInt, boolean paramBoolean, QueryAndHandleUnfinishedOrderResultHandler paramQueryAndHandleUnfinishedOrderResultHandler)
  {
    this.mContext = paramContext;
    this.mIssuerInfoItem = paramIssuerInfoItem;
    this.mResultHandler = paramQueryAndHandleUnfinishedOrderResultHandler;
    this.mBusinessType = paramInt;
    this.cplc = ESEInfoManager.getInstance(paramContext).queryCplc();
    this.isDeal = paramBoolean;
  }
  
  /**
   * Runs the unfinished-order query with query type "1" and, on success, fills trafficOrder and
   * mOrderCount. It returns false only after it has already notified the handler and sent the
   * failure event, so callers simply stop.
   */
  public final boolean queryOrders()
  {
    LogC.info(TAG, "QueryOrders start");
    QueryOrderRequest localQueryOrderRequest = new QueryOrderRequest(this.mIssuerInfoItem.getIssuerId(), this.cplc, this.mIssuerInfoItem.getAid(), PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
    localQueryOrderRequest.setUserId(NFCAccountManager.getAccountName2());
    localQueryOrderRequest.setQueryType("1");
    localQueryOrderRequest.setDeviceSerial(PhoneDeviceUtil.getDeviceSerial(this.mContext));
    localQueryOrderRequest.setAppCode(getAppCode());
    // Only this issuer combined with business type 1 sets the extend flag; isSingleRechargeRetry
    // tests the same issuer and business type.
    if (("t_yct_yct".equals(this.mIssuerInfoItem.getIssuerId())) && (this.mBusinessType == 1)) {
      localQueryOrderRequest.setExtendFlag("1");
    }
    String str = getSceneId();
    if (this.isDeal)
    {
      this.mHianalyticsSceneInfo = HianalyticsUtil.createSceneInfo(str, this.mIssuerInfoItem.getIssuerId(), 0);
      HianalyticsUtil.startScene(this.mHianalyticsSceneInfo);
    }
    QueryOrderResponse localQueryOrderResponse = SPIServiceFactory.getServerAccessService(this.mContext).queryOrder(localQueryOrderRequest);
    // A non-zero result is mapped through convertResultCode with 99 as the fallback and reported
    // with status 10000, together with the scene id from getSceneId.
    if (localQueryOrderResponse.getResultCode() != 0)
    {
      String str1 = "queryOrder err : " + localQueryOrderResponse.getResultCode() + ", desc : " + localQueryOrderResponse.getResultDesc();
      int i = TrafficCardBaseDistinctUtil.getInstance().convertResultCode(localQueryOrderResponse.getResultCode(), 99);
      this.mResultHandler.handleOrderResult(i, 10000, null, str, String.valueOf(localQueryOrderResponse.getOriginResultCode()), "QueryAndHandleUnfinishedOrdersSAOperator queryOrders " + localQueryOrderResponse.getResultDesc(), this.mHianalyticsSceneInfo, null);
      reportQueryFailure(i, localQueryOrderResponse.getResultCode(), str1);
      LogC.info(TAG, "queryOrder err : " + localQueryOrderResponse.getResultCode());
      return false;
    }
    // Even with a non-empty list, filterUnfinishedOrders may leave trafficOrder unset when no
    // order passes the filters for the current business type.
    if ((localQueryOrderResponse.getOrderList() != null) && (!localQueryOrderResponse.getOrderList().isEmpty()))
    {
      LogC.info(TAG, "QueryOrders finish as exist orders");
      filterUnfinishedOrders(localQueryOrderResponse.getOrderList());
    }
    else
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator, there is no unfinished order!");
    }
    // Only a positive count overwrites mOrderCount, so a response with count 0 keeps the earlier
    // value, which is 0 on a fresh instance.
    if (localQueryOrderResponse.getUnfinishedOrderCount() > 0) {
      this.mOrderCount = localQueryOrderResponse.getUnfinishedOrderCount();
    }
    return true;
  }
  
  /**
   * Finishes personalization without a traffic order and reports the card opened under order id
   * paramString. On success the handler receives status 10002 through reportOrderResult; on
   * failure it receives the error code mapped with fallback 1199 and status 10001. Called after a
   * successful server activation, or when the refund check finds the open-card order not refunded.
   */
  public final void reUpdateTa(String paramString)
  {
    LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator reUpdateTa");
    PersonalizingBusCardOperator localPersonalizingBusCardOperator = new PersonalizingBusCardOperator(this.mContext, this.mIssuerInfoItem, null, true, false);
    try
    {
      String str = localPersonalizingBusCardOperator.finishPersonalize();
      TrafficCardEventReporter.reportOpenCardSuccess(this.mContext, this.mIssuerInfoItem, "", paramString, str, -1);
      LogC.info(TAG, "reUpdateTa success");
      OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 1, 0);
      this.mResultHandler.reportOrderResult(0, 10002, localOrderHandleResultInfo);
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator reUpdateTa fail! ");
      int i = TrafficCardBaseDistinctUtil.getInstance().convertResultCode(localTrafficCardOperateException.getErrorCode(), 1199);
      // The exception is rebuilt with this method's message, so the failure event names reUpdateTa
      // while keeping the original error code, origin code and detail.
      TrafficCardOperateException localTrafficCardOperateException1 = new TrafficCardOperateException(localTrafficCardOperateException.getErrorCode(), localTrafficCardOperateException.getOriginErrorCode(), localTrafficCardOperateException.getErrorDetail(), "QueryAndHandleUnfinishedOrdersSAOperator reUpdateTa fail! ", null);
      TrafficCardEventReporter.reportOpenCardFailure(this.mContext, this.mIssuerInfoItem, "", paramString, localTrafficCardOperateException1, -1);
      this.mResultHandler.handleOrderResult(i, 10001, null, localTrafficCardOperateException.getSceneId(), String.valueOf(localTrafficCardOperateException.getOriginErrorCode()), "QueryAndHandleUnfinishedOrdersSAOperator reUpdateTa fail! ", localTrafficCardOperateException.getSceneInfo(), localTrafficCardOperateException.getErrorInfo());
    }
  }
  
  /**
   * Reads the "logicCardNo" entry from the applet's card numbers and writes it into the TA record;
   * checkAndHandleTaStatus calls this right after updating the TA card number.
   */
  public final void refreshTALogicCardNumber()
  {
    String str = BusCardNumUtil.getAppletCardNum(this.mContext, this.mIssuerInfoItem.getAid(), this.mIssuerInfoItem.getProductId()).get("logicCardNo");
    BusCardNumUtil.refreshTALogicCardNumber(this.mIssuerInfoItem.getAid(), str, this.mContext);
    LogC.info(TAG, "refreshTALogicCardNumber success.");
  }
  
  /**
   * Picks the failure event by business type: type 0 sends an open-card failure with detail
   * "1199", and every other type sends the detailed variant with "1502". The order type comes from
   * getTrafficOrderType, which is 4 while trafficOrder is null.
   */
  public final void reportQueryFailure(int paramInt1, int paramInt2, String paramString)
  {
    if (this.mBusinessType == 0)
    {
      TrafficCardOperateException localTrafficCardOperateException = new TrafficCardOperateException(paramInt1, paramInt2, "1199", paramString, null);
      TrafficCardEventReporter.reportOpenCardFailure(this.mContext, this.mIssuerInfoItem, null, null, localTrafficCardOperateException, getTrafficOrderType());
      return;
    }
    TrafficCardOperateException localTrafficCardOperateException = new TrafficCardOperateException(paramInt1, paramInt2, "1502", paramString, null);
    TrafficCardEventReporter.reportOpenCardFailureDetail(this.mContext, this.mIssuerInfoItem, null, null, localTrafficCardOperateException, null, getTrafficOrderType());
  }
  
  /**
   * Retries a status "801" open-card order. The eSE must initialize first, which is result 100000;
   * any other result is mapped to an error code and reported, and personalization is not
   * attempted. Example: init returns 100010, so the handler receives code 25 with origin code
   * "100010".
   */
  public final void retryIssueCard(QueryOrder paramQueryOrder)
  {
    LogC.info(TAG, "do retryIssueCard");
    HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_008003", this.mIssuerInfoItem.getIssuerId(), 0);
    HianalyticsUtil.startScene(localHianalyticsSceneInfo);
    int i = new EseTsmInitLoader(this.mContext).checkAndInitEse();
    if (i != 100000)
    {
      // map the eSE init result to a card operate error code
      int j;
      switch (i)
      {
      case 100002: 
        j = 12;
        break;
      case 100005: 
      case 100010: 
        j = 25;
        break;
      case 100006: 
        j = 11;
        break;
      default: 
        j = 1199;
      }
      this.mResultHandler.handleOrderResult(j, 10001, null, "Wallet_008003", String.valueOf(i), null, localHianalyticsSceneInfo, null);
      TrafficCardOperateException localTrafficCardOperateException = new TrafficCardOperateException(j, i, "1199", "QueryAndHandleUnfinishedOrdersSAOperator retryIssueCard fail! Init eSE fail!", null);
      // trafficOrder is non-null here because this method is only reached from
      // handleOpenCardOrders, which runs only when trafficOrder exists.
      TrafficCardEventReporter.reportOpenCardFailure(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), paramQueryOrder.getOrderId(), localTrafficCardOperateException, this.trafficOrder.getCardOrderType());
      return;
    }
    // Passing true makes retryPersonalize give false as the operator's last flag, unlike the other
    // retry paths, which pass false and so give true.
    retryPersonalize(paramQueryOrder, true);
  }
  
  /**
   * Recharges the card after an open-card order; paramString is handed to
   * RechargeSAOperator.recharge unchanged. When paramInt is above zero, a recharge failure still
   * sends the failure event but then reports 10002 with one order opened, so the handler sees the
   * card-opening outcome. Both callers in this class pass 1.
   */
  public final void retryOpenCardRecharge(String paramString, QueryOrder paramQueryOrder, int paramInt)
  {
    LogC.info(TAG, "do retryOpenCardRecharge");
    HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_009002", this.mIssuerInfoItem.getIssuerId(), 0);
    HianalyticsUtil.setOrderId(localHianalyticsSceneInfo, paramQueryOrder.getOrderId());
    HianalyticsUtil.startScene(localHianalyticsSceneInfo);
    RechargeSAOperator localRechargeSAOperator = new RechargeSAOperator(this.mContext, this.mIssuerInfoItem, this.trafficOrder);
    try
    {
      localRechargeSAOperator.recharge(paramString);
      LogC.info(TAG, "retryOpenCardRecharge success");
      OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 1, 0);
      this.mResultHandler.handleOrderResult(0, 10002, localOrderHandleResultInfo, null, null, null, null, null);
      TrafficCardEventReporter.reportRechargeSuccess(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), paramQueryOrder.getOrderId(), paramQueryOrder.getOrderType(), this.trafficOrder.getCardOrderType());
      HianalyticsUtil.reportSceneResult(localHianalyticsSceneInfo, "0", 0, "0", "QueryAndHandleUnfinishedOrdersSAOperator retryOpenCardRecharge complete ", "0");
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      LogC.error(TAG, "retryOpenCardRecharge fail!");
      String str = "QueryAndHandleUnfinishedOrdersSAOperator retryOpenCardRecharge recharge failed. " + localTrafficCardOperateException.getMessage();
      TrafficCardOperateException localTrafficCardOperateException1 = new TrafficCardOperateException(localTrafficCardOperateException.getErrorCode(), localTrafficCardOperateException.getOriginErrorCode(), localTrafficCardOperateException.getErrorDetail(), str, null);
      TrafficCardEventReporter.reportOpenCardFailureDetail(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), paramQueryOrder.getOrderId(), localTrafficCardOperateException1, paramQueryOrder.getOrderType(), this.trafficOrder.getCardOrderType());
      ErrorInfo localErrorInfo = localTrafficCardOperateException.getErrorInfo();
      if (localErrorInfo != null) {
        HianalyticsUtil.setServerErrorCode(localHianalyticsSceneInfo, localErrorInfo.getCode());
      }
      HianalyticsUtil.reportSceneResult(localHianalyticsSceneInfo, "Wallet_009002001", localTrafficCardOperateException.getErrorCode(), String.valueOf(localTrafficCardOperateException.getOriginErrorCode()), str, null);
      // With paramInt of 0 or less, the failure code is mapped with fallback 1399 and reported
      // with status 10001.
      if (paramInt > 0)
      {
        OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 1, 0);
        this.mResultHandler.handleOrderResult(0, 10002, localOrderHandleResultInfo, null, null, null, null, null);
      }
      else
      {
        int i = TrafficCardBaseDistinctUtil.getInstance().convertResultCode(localTrafficCardOperateException.getErrorCode(), 1399);
        this.mResultHandler.handleOrderResult(i, 10001, null, null, null, null, null, null);
      }
    }
  }
  
  /**
   * Issues the traffic card again for paramQueryOrder. For type "2" orders it then chains into
   * retryOpenCardRecharge, unless the issuer's DB value "rechargeInPersoFlow" equals 1.
   * paramBoolean is true only on the retryIssueCard path and is passed negated to the operator.
   */
  public final void retryPersonalize(QueryOrder paramQueryOrder, boolean paramBoolean)
  {
    LogC.info(TAG, "do retryPersonalize");
    PersonalizingBusCardOperator localPersonalizingBusCardOperator = new PersonalizingBusCardOperator(this.mContext, this.mIssuerInfoItem, this.trafficOrder, true, !paramBoolean);
    try
    {
      String str = localPersonalizingBusCardOperator.issueTrafficCard();
      TrafficCardEventReporter.reportOpenCardSuccess(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), paramQueryOrder.getOrderId(), str, this.trafficOrder.getCardOrderType());
      // Only the stored value 1 counts as set; any other value leads to the recharge step for type
      // "2" orders.
      boolean bool = WalletCardInfoDBManager.getInstance(this.mContext).queryIntValue(this.mIssuerInfoItem.getIssuerId(), "rechargeInPersoFlow") == 1;
      LogC.info(TAG, "retryPersonalize success rechargeInPersoFlow=" + bool);
      if (("2".equals(paramQueryOrder.getOrderType())) && (!bool))
      {
        // The recharge reports its own result to the handler, so returning here keeps the 10002
        // success below from being sent as well.
        retryOpenCardRecharge("0", paramQueryOrder, 1);
        return;
      }
      OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 1, 0);
      this.mResultHandler.handleOrderResult(0, 10002, localOrderHandleResultInfo, null, null, null, null, null);
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator retryPersonalize fail! ");
      String str = "QueryAndHandleUnfinishedOrdersSAOperator retryPersonalize fail! " + localTrafficCardOperateException.getMessage();
      int i = TrafficCardBaseDistinctUtil.getInstance().convertResultCode(localTrafficCardOperateException.getErrorCode(), 1199);
      // A retryable failure is not reported at this point. Instead the exception is kept and the
      // other traffic card applets are uninstalled, and onUninstallReported sends the failure
      // event with the uninstall results appended. Non-retryable failures are reported immediately
      // in the else branch.
      if (localTrafficCardOperateException.isRetryable())
      {
        this.lastOperateException = localTrafficCardOperateException;
        cleanTrafficCardApplet(this.mIssuerInfoItem);
      }
      else
      {
        TrafficCardOperateException localTrafficCardOperateException1 = new TrafficCardOperateException(localTrafficCardOperateException.getErrorCode(), localTrafficCardOperateException.getOriginErrorCode(), localTrafficCardOperateException.getErrorDetail(), str, null);
        TrafficCardEventReporter.reportOpenCardFailure(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), paramQueryOrder.getOrderId(), localTrafficCardOperateException1, this.trafficOrder.getCardOrderType());
      }
      // The sub code takes precedence when it is non-zero. Example: sub code 0 with error code 25
      // gives 25; sub code 7 gives 7.
      int j = localTrafficCardOperateException.getErrorSubCode() == 0 ? localTrafficCardOperateException.getErrorCode() : localTrafficCardOperateException.getErrorSubCode();
      OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 0, 0, paramQueryOrder);
      // Unlike the other failure paths, the handler receives the order itself inside the result
      // info, plus the extra code, through handleResult.
      this.mResultHandler.handleResult(i, 10001, j, localOrderHandleResultInfo, localTrafficCardOperateException.getSceneId(), String.valueOf(localTrafficCardOperateException.getOriginErrorCode()), str, localTrafficCardOperateException.getSceneInfo(), localTrafficCardOperateException.getErrorInfo());
    }
  }
  
  /**
   * Uninstalls this issuer's applet and returns whether that worked. paramInt is the status the
   * handler receives on success; callers use 10003, 10007 or -1. On failure only the failure event
   * with code 99 is sent, so the caller decides what to tell the handler.
   */
  public final boolean deleteAppletIfNoUnfinishedOrder(int paramInt)
  {
    LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders, no unfinished issue order, delete applet");
    boolean bool = false;
    UninstallTrafficCardSAOperator localUninstallTrafficCardSAOperator = new UninstallTrafficCardSAOperator(this.mContext, this.mIssuerInfoItem, true, false);
    // The issuer's stored "collectPhone" preference is cleared before the uninstall and stays
    // cleared even if the uninstall fails.
    NFCPreferences.getInstance(this.mContext).putString(this.mIssuerInfoItem.getIssuerId() + "collectPhone", "");
    try
    {
      bool = localUninstallTrafficCardSAOperator.uninstall("CleanSpace", "Delete card(SA) because open card failed, no unfinished issue order from QueryAndHandleUnfinishedOrdersSAOperator", "6", null, null);
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      // An exception from uninstall leaves bool false and is then treated the same as an
      // unsuccessful uninstall.
      LogC.error(TAG, "queryAndHandleUnfinishedOrders TrafficCardOperateException");
    }
    if (!bool)
    {
      TrafficCardOperateException localTrafficCardOperateException = new TrafficCardOperateException(99, 99, "1199", "QueryAndHandleUnfinishedOrdersSAOperator, no unfinished issue order, delete applet failed", null);
      TrafficCardEventReporter.reportOpenCardFailure(this.mContext, this.mIssuerInfoItem, null, null, localTrafficCardOperateException, getTrafficOrderType());
    }
    else
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator, no unfinished issue order, delete applet success");
      this.mResultHandler.handleOrderResult(0, paramInt, null, null, null, null, null, null);
    }
    return bool;
  }
  
  /**
   * For three issuers the app code is fetched live through QueryAppCodeSAOperator; every other
   * issuer uses the value stored in the issuer item.
   */
  private String getAppCode()
  {
    if (("90000029".equals(this.mIssuerInfoItem.getIssuerId())) || ("t_yt_lnt".equals(this.mIssuerInfoItem.getIssuerId())) || ("t_yt_lnt_mot".equals(this.mIssuerInfoItem.getIssuerId()))) {
      return new QueryAppCodeSAOperator(this.mContext).queryAppCode(this.mIssuerInfoItem.getIssuerId(), this.mIssuerInfoItem.getAid());
    }
    return this.mIssuerInfoItem.getAppCode();
  }
  
  /**
   * Order type used in failure reports: the traffic order's card order type, or 4 before any
   * trafficOrder exists.
   */
  private int getTrafficOrderType()
  {
    if (this.trafficOrder != null) {
      return this.trafficOrder.getCardOrderType();
    }
    return 4;
  }
  
  /**
   * Filter for business types 1, 2, 3 and 17; returns the order to keep, or null. A missing TA
   * card, or one whose status is neither available nor pending, drops every order. Otherwise an
   * order passes if isUnfinishedOrderMatch accepts it, or, for type 3 only, if it is a pending
   * recharge order.
   */
  public final QueryOrder filterNormalOrder(QueryOrder paramQueryOrder)
  {
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.mContext).queryCardByWalletId(this.mIssuerInfoItem.getAid());
    if (isTaCardInvalid(localTACardInfo)) {
      return null;
    }
    if (isUnfinishedOrderMatch(paramQueryOrder, localTACardInfo))
    {
      if ("2".equals(paramQueryOrder.getOrderType())) {
        this.mHasOpenCardOrder = true;
      }
      return paramQueryOrder;
    }
    if ((this.mBusinessType == 3) && (isRechargeOrderPending(paramQueryOrder))) {
      return paramQueryOrder;
    }
    return null;
  }
  
  /**
   * Recharges every order whose status passes isRechargeOrderType and carries on after failures. k
   * counts successes; i and j keep the code of the last failure and start at 1399. Example: three
   * orders, two with recharge statuses, one succeeds and one fails with code 30, so the handler
   * gets handleResult(0, 10002, 30, info(3, 1, 0, 0)) with the first list order's id and money.
   */
  public final void handleRechargeOrders()
  {
    List<QueryOrder> localOrderList = this.trafficOrder.getOrderList();
    // A null list is treated as empty, which ends in handleResult(1399, 10002, 1399) with no
    // result info.
    List<QueryOrder> localList = localOrderList == null ? new ArrayList<QueryOrder>() : localOrderList;
    LogC.info(TAG, "handleRechargeOrders, orderList:" + localList.size());
    int i = 1399;
    int j = 1399;
    int k = 0;
    for (QueryOrder localQueryOrder : localList)
    {
      if (isRechargeOrderType(localQueryOrder))
      {
        // Wallet_009001 is opened and closed straight away as a success marker for the order; the
        // recharge itself is tracked in the separate Wallet_009002 scene.
        HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_009001", this.mIssuerInfoItem.getIssuerId(), 0);
        HianalyticsUtil.startScene(localHianalyticsSceneInfo);
        HianalyticsUtil.setOrderId(localHianalyticsSceneInfo, localQueryOrder.getOrderId());
        HianalyticsUtil.reportSceneResult(localHianalyticsSceneInfo, "0", 0, "0", "QueryAndHandleUnfinishedOrdersSAOperator handleRechargeOrders ", null);
        HianalyticsSceneInfo localRechargeSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_009002", this.mIssuerInfoItem.getIssuerId(), 0);
        HianalyticsUtil.setOrderId(localRechargeSceneInfo, localQueryOrder.getOrderId());
        HianalyticsUtil.startScene(localRechargeSceneInfo);
        try
        {
          RechargeSAOperator localRechargeSAOperator = new RechargeSAOperator(this.mContext, this.mIssuerInfoItem, this.trafficOrder);
          // Orders in status "913" are recharged with recharge scene "2"; all others keep the
          // operator's default scene.
          if ("913".equals(localQueryOrder.getOrderStatus())) {
            localRechargeSAOperator.setRechargeScene("2");
          }
          localRechargeSAOperator.rechargeOrder(localQueryOrder);
          k++;
          TrafficCardEventReporter.reportRechargeSuccess(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), localQueryOrder.getOrderId(), localQueryOrder.getOrderType(), this.trafficOrder.getCardOrderType());
          HianalyticsUtil.reportSceneResult(localRechargeSceneInfo, "0", 0, "0", "QueryAndHandleUnfinishedOrdersSAOperator handleRechargeOrders complete one", "0");
          RechargeUtils.onRechargeSuccess(BusCardNumUtil.getCardNumber(this.mContext, this.mIssuerInfoItem.getAid(), 2), localQueryOrder.getOrderId(), this.mContext);
        }
        catch (TrafficCardOperateException localTrafficCardOperateException)
        {
          String str = "QueryAndHandleUnfinishedOrdersSAOperator handleRechargeOrders recharge failed. " + localTrafficCardOperateException.getMessage();
          ErrorInfo localErrorInfo = localTrafficCardOperateException.getErrorInfo();
          if (localErrorInfo != null) {
            HianalyticsUtil.setServerErrorCode(localRechargeSceneInfo, localErrorInfo.getCode());
          }
          HianalyticsUtil.reportSceneResult(localRechargeSceneInfo, "Wallet_009002001", localTrafficCardOperateException.getErrorCode(), String.valueOf(localTrafficCardOperateException.getOriginErrorCode()), str, null);
          TrafficCardOperateException localTrafficCardOperateException1 = new TrafficCardOperateException(localTrafficCardOperateException.getErrorCode(), localTrafficCardOperateException.getOriginErrorCode(), localTrafficCardOperateException.getErrorDetail(), str, null);
          TrafficCardEventReporter.reportOpenCardFailureDetail(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), localQueryOrder.getOrderId(), localTrafficCardOperateException1, localQueryOrder.getOrderType(), this.trafficOrder.getCardOrderType());
          i = localTrafficCardOperateException.getErrorCode();
          j = localTrafficCardOperateException.getErrorCode();
          // After a failure the loop moves on to the next order, so only the last failure's code
          // remains in i and j.
          RechargeUtils.onRechargeFail(this.mIssuerInfoItem, localQueryOrder.getOrderId(), this.mContext);
        }
      }
    }
    // A single success makes the overall result code 0 even if other orders failed; j still
    // carries the last failure code, or 1399 when none failed.
    if (k > 0)
    {
      OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(localList.size(), k, 0, 0);
      if (localList.size() > 0)
      {
        localOrderHandleResultInfo.setOrderId(localList.get(0).getOrderId());
        localOrderHandleResultInfo.setRechargeMoney(localList.get(0).getRechargeMoney());
      }
      this.mResultHandler.handleResult(0, 10002, j, localOrderHandleResultInfo, null, null, null, null, null);
    }
    else
    {
      this.mResultHandler.handleResult(i, 10002, j, null, null, null, null, null, null);
    }
  }
  
  /**
   * Copies the first order that fits the business type into a TransferOrder. Type 11 takes status
   * "1101" together with its aid, type 10 takes "1001" or "1002", and type 13 takes a pending
   * recharge order with its ticket info. For any other type, or when nothing fits, an empty
   * TransferOrder is returned. trafficOrder must be set.
   */
  public final TransferOrder buildTransferOrder()
  {
    TransferOrder localTransferOrder = new TransferOrder();
    for (QueryOrder localQueryOrder : this.trafficOrder.getOrderList())
    {
      if ((11 == this.mBusinessType) && ("1101".equals(localQueryOrder.getOrderStatus())))
      {
        localTransferOrder.setOrderType(localQueryOrder.getOrderType());
        localTransferOrder.setOrderStatus(localQueryOrder.getOrderStatus());
        localTransferOrder.setOrderId(localQueryOrder.getOrderId());
        localTransferOrder.setAid(localQueryOrder.getAid());
        break;
      }
      if (10 == this.mBusinessType)
      {
        if ((!"1001".equals(localQueryOrder.getOrderStatus())) && (!"1002".equals(localQueryOrder.getOrderStatus()))) {
          continue;
        }
        localTransferOrder.setOrderType(localQueryOrder.getOrderType());
        localTransferOrder.setOrderStatus(localQueryOrder.getOrderStatus());
        localTransferOrder.setOrderId(localQueryOrder.getOrderId());
      }
      else
      {
        // Reached for every type other than 10; a type 11 order not in "1101" also continues here,
        // because 13 differs from 11.
        if ((13 != this.mBusinessType) || (!isRechargeOrderPending(localQueryOrder))) {
          continue;
        }
        localTransferOrder.setOrderType(localQueryOrder.getOrderType());
        localTransferOrder.setOrderStatus(localQueryOrder.getOrderStatus());
        localTransferOrder.setOrderId(localQueryOrder.getOrderId());
        localTransferOrder.setTicketInfo(localQueryOrder.getTicketInfo());
      }
      break;
    }
    return localTransferOrder;
  }
  
  /**
   * Compares the order's aid with the card aid looked up for this issuer. If either value is empty
   * the order counts as matching, so only two non-empty, different values reject it.
   */
  public final boolean isAidMatched(String paramString)
  {
    String str = ServerAccessOperatorUtils.queryCardAid(this.mIssuerInfoItem.getAid(), this.mContext);
    return (TextUtils.isEmpty(str)) || (TextUtils.isEmpty(paramString)) || (str.equals(paramString));
  }
  
  /**
   * True only when a status "956" order belongs to an issuer that supports reissue and the applet
   * was then deleted. The deletion runs only after the first two checks pass, and on success the
   * handler has already received 10007.
   */
  public final boolean needsAppletDeletionForOpenCard(QueryOrder paramQueryOrder)
  {
    return ("956".equals(paramQueryOrder.getOrderStatus())) && (IssuerInfoUtils.isSupportReissue(this.mContext, this.mIssuerInfoItem.getIssuerId())) && (deleteAppletIfNoUnfinishedOrder(10007));
  }
  
  /**
   * Queries the single order paramString, with no query type set, and reports whether the first
   * open-card order in the answer, of type "2" or "0", has status "907". A query error, an empty
   * list or no such order all give false, which needsOpenCardRefundCheck treats as not refunded.
   */
  public final boolean isOpenCardOrderRefunded(String paramString)
  {
    QueryOrderRequest localQueryOrderRequest = new QueryOrderRequest(this.mIssuerInfoItem.getIssuerId(), this.cplc, this.mIssuerInfoItem.getAid(), PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
    localQueryOrderRequest.setUserId(NFCAccountManager.getAccountName2());
    localQueryOrderRequest.setOrderId(paramString);
    localQueryOrderRequest.setDeviceSerial(PhoneDeviceUtil.getDeviceSerial(this.mContext));
    localQueryOrderRequest.setAppCode(getAppCode());
    QueryOrderResponse localQueryOrderResponse = SPIServiceFactory.getServerAccessService(this.mContext).queryOrder(localQueryOrderRequest);
    if (localQueryOrderResponse.getResultCode() != 0)
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator isOpenCardOrderRefunded, query open card order failed!");
      return false;
    }
    if ((localQueryOrderResponse.getOrderList() == null) || (localQueryOrderResponse.getOrderList().isEmpty()))
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator isOpenCardOrderRefunded, order list is null or empty!");
      return false;
    }
    Iterator<QueryOrder> localIterator = localQueryOrderResponse.getOrderList().iterator();
    QueryOrder localQueryOrder;
    // Stops at the first order of type "2" or "0"; if the iterator runs out first, localQueryOrder
    // is set to null.
    do
    {
      if (!localIterator.hasNext())
      {
        localQueryOrder = null;
        break;
      }
      localQueryOrder = localIterator.next();
    } while ((!"2".equals(localQueryOrder.getOrderType())) && (!"0".equals(localQueryOrder.getOrderType())));
    if (localQueryOrder == null)
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator isOpenCardOrderRefunded, order is null!");
      return false;
    }
    if (localQueryOrder.getOrderStatus().equals("907"))
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator isOpenCardOrderRefunded, open card order has been refunded.");
      return true;
    }
    return false;
  }
  
  /**
   * Order type "13" in status "1302" with a matching aid. Used by the type 3 and type 13 filters,
   * by buildTransferOrder and by handleBuyTicketOrders.
   */
  public final boolean isRechargeOrderPending(QueryOrder paramQueryOrder)
  {
    return ("13".equals(paramQueryOrder.getOrderType())) && ("1302".equals(paramQueryOrder.getOrderStatus())) && (isAidMatched(paramQueryOrder.getAid()));
  }
  
  /**
   * Statuses that handleRechargeOrders and checkUnfinishedRechargeOrder treat as recharge orders;
   * the order type itself is not checked.
   */
  public final boolean isRechargeOrderType(QueryOrder paramQueryOrder)
  {
    return ("900".equals(paramQueryOrder.getOrderStatus())) || ("906".equals(paramQueryOrder.getOrderStatus())) || ("913".equals(paramQueryOrder.getOrderStatus())) || ("1602".equals(paramQueryOrder.getOrderStatus())) || ("1603".equals(paramQueryOrder.getOrderStatus())) || ("1502".equals(paramQueryOrder.getOrderStatus())) || ("1503".equals(paramQueryOrder.getOrderStatus()));
  }
  
  /**
   * A null TA card counts as invalid, and so does any status that CardControlUtil reports as
   * neither available nor pending.
   */
  public final boolean isTaCardInvalid(TACardInfo paramTACardInfo)
  {
    return (paramTACardInfo == null) || ((!CardControlUtil.isAvailableStatus(paramTACardInfo.getCardStatus())) && (!CardControlUtil.isPendingStatus(paramTACardInfo.getCardStatus())));
  }
  
  /**
   * Business type 11 filter: status "1101", and either no TA card exists or its order id equals
   * the order's id.
   */
  public final boolean isTransitOrderMatched(QueryOrder paramQueryOrder)
  {
    if (!"1101".equals(paramQueryOrder.getOrderStatus())) {
      return false;
    }
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.mContext).queryCardByWalletId(this.mIssuerInfoItem.getAid());
    return (localTACardInfo == null) || (paramQueryOrder.getOrderId().equals(localTACardInfo.getOrderId()));
  }
  
  public final boolean isTopupOrder(QueryOrder paramQueryOrder)
  {
    return ("1001".equals(paramQueryOrder.getOrderStatus())) || ("1002".equals(paramQueryOrder.getOrderStatus()));
  }
  
  /**
   * Requires type "1" or "2", an accepted status and a matching aid. Status "908" is accepted only
   * when the TA card exists and its status is not 2. Example: a type "2" order in "908" matches
   * with TA status 13 but not with TA status 2.
   */
  public final boolean isUnfinishedOrderMatch(QueryOrder paramQueryOrder, TACardInfo paramTACardInfo)
  {
    boolean bool1 = Arrays.asList(new String[] { "1", "2" }).contains(paramQueryOrder.getOrderType());
    List<String> localList = Arrays.asList(new String[] { "900", "906", "913", "1002", "1007" });
    if ((paramTACardInfo != null) && (paramTACardInfo.getCardStatus() != 2))
    {
      // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before "908"
      // can be added.
      localList = new ArrayList<String>(localList);
      localList.add("908");
    }
    boolean bool2 = localList.contains(paramQueryOrder.getOrderStatus());
    return (bool1) && (bool2) && (isAidMatched(paramQueryOrder.getAid()));
  }
  
  /**
   * Filter for business types 10 and 11; every other type returns false.
   */
  public final boolean isOrderRelevant(QueryOrder paramQueryOrder)
  {
    if (this.mBusinessType == 10) {
      return isTopupOrder(paramQueryOrder);
    }
    if (this.mBusinessType == 11) {
      return isTransitOrderMatched(paramQueryOrder);
    }
    return false;
  }
  
  /**
   * Covers the case where no order survived filtering but the server still counted unfinished
   * orders, for this one issuer with business type 1; handleNoTrafficOrder then either recharges
   * without an order or reports the count.
   */
  public boolean isSingleRechargeRetry()
  {
    return (this.mOrderCount > 0) && ("t_yct_yct".equals(this.mIssuerInfoItem.getIssuerId())) && (this.mBusinessType == 1);
  }
  
  /**
   * An empty aid or product id ends with code 10 and status 10000 before any server call, and a
   * failed query has already been reported by queryOrders. With a trafficOrder and isDeal, type 0
   * with a valid order goes to handleOpenCardOrders, types 13 and 17 to handleBuyTicketOrders, and
   * all other types to dispatchRechargeOrders. Without isDeal, doNotDeal describes the orders.
   * Without a trafficOrder, type 11 checks its cloud transfer order and every other type goes to
   * handleNoTrafficOrder.
   */
  public void queryAndHandleUnfinishedOrders()
  {
    LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders begin bussness type=" + this.mBusinessType);
    String str1 = this.mIssuerInfoItem.getAid();
    String str2 = this.mIssuerInfoItem.getProductId();
    if (StringUtil.isAnyEmpty(true, new String[] { str1, str2 }))
    {
      String str3 = "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders failed. aid or productId is illegal. aid = " + str1 + " productId = " + str2;
      LogC.error(TAG, str3);
      this.mResultHandler.reportResult(10, 10000);
      reportQueryFailure(10, 10, str3);
      return;
    }
    if (!queryOrders())
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator, queryOrders fail!");
      return;
    }
    if (this.trafficOrder != null)
    {
      LogC.info(TAG, "queryAndHandleUnfinishedOrders, mIsDeal " + this.isDeal);
      if (this.isDeal)
      {
        // For type 0, hasValidOrder is true whenever trafficOrder exists, because
        // filterUnfinishedOrders keeps only valid issue orders for that type and marks each one it
        // keeps.
        if ((this.mBusinessType == 0) && (this.trafficOrder.hasValidOrder()))
        {
          handleOpenCardOrders();
          return;
        }
        if ((13 != this.mBusinessType) && (17 != this.mBusinessType))
        {
          dispatchRechargeOrders();
          return;
        }
        handleBuyTicketOrders();
        return;
      }
      doNotDeal();
      return;
    }
    LogC.info(TAG, "queryAndHandleUnfinishedOrders, no trafficOrder.");
    if (11 == this.mBusinessType)
    {
      handleCloudTransferOrder();
      return;
    }
    handleNoTrafficOrder();
  }
  
  /**
   * Looks up one order by id with query type "0" and returns the first order in the answer, or
   * null when the list is empty or missing. On a server error it notifies the handler with status
   * 10000 and sends the failure event before throwing, so callers only log and stop.
   */
  public final QueryOrder queryNormalOrder(String paramString)
    throws TrafficCardOperateException
  {
    QueryOrderRequest localQueryOrderRequest = new QueryOrderRequest(this.mIssuerInfoItem.getIssuerId(), this.cplc, this.mIssuerInfoItem.getAid(), PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
    localQueryOrderRequest.setUserId(NFCAccountManager.getAccountName2());
    localQueryOrderRequest.setQueryType("0");
    localQueryOrderRequest.setDeviceSerial(PhoneDeviceUtil.getDeviceSerial(this.mContext));
    localQueryOrderRequest.setOrderId(paramString);
    localQueryOrderRequest.setAppCode(getAppCode());
    QueryOrderResponse localQueryOrderResponse = SPIServiceFactory.getServerAccessService(this.mContext).queryOrder(localQueryOrderRequest);
    if (localQueryOrderResponse.getResultCode() == 0)
    {
      List<QueryOrder> localList = localQueryOrderResponse.getOrderList();
      QueryOrder localQueryOrder = null;
      if ((localList != null) && (!localList.isEmpty())) {
        localQueryOrder = localList.get(0);
      }
      if (localQueryOrder != null) {
        LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator business=" + this.mBusinessType + " has normal order " + localQueryOrder.getOrderStatus());
      } else {
        LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator business=" + this.mBusinessType + " has no normal order");
      }
      return localQueryOrder;
    }
    String str = "query normal Order  : " + localQueryOrderResponse.getResultCode() + ", desc : " + localQueryOrderResponse.getResultDesc();
    int i = TrafficCardBaseDistinctUtil.getInstance().convertResultCode(localQueryOrderResponse.getResultCode(), 99);
    this.mResultHandler.handleOrderResult(i, 10000, null, null, String.valueOf(localQueryOrderResponse.getOriginResultCode()), str, null, null);
    reportQueryFailure(i, localQueryOrderResponse.getResultCode(), str);
    throw new TrafficCardOperateException(i, i, null, str, null);
  }
  
  /**
   * Frees space after a retryable personalization failure by uninstalling the other deletable
   * transportation card issuers. The current issuer is taken out of the set first; if none remain,
   * no uninstall starts and so no callback arrives. Each uninstall uses this object as its
   * callback, and expectedRemovalCount is counted up as they start.
   */
  private void cleanTrafficCardApplet(IssuerInfoItem paramIssuerInfoItem)
  {
    HianalyticsUtil.reportAnalysis("Deleting Card Analysis", "QueryAndHandleUnfinishedOrdersSAOperator cleanTrafficCardApplet");
    NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this.mContext, paramIssuerInfoItem.getIssuerId(), paramIssuerInfoItem.getName(), 11, "card_spacelimit");
    Set<String> localSet = CardOperateUtil.getDeletableIssueIdsByAid(this.mContext, "TransportationCard");
    if ((localSet == null) || (localSet.size() == 0))
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator get2DelRstIssueId result empty");
      return;
    }
    localSet.remove(paramIssuerInfoItem.getIssuerId());
    if (localSet.size() == 0)
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator get2DelRstIssueId remove result empty");
      return;
    }
    // Both counters are reset for each batch, so onUninstallReported compares only against the
    // uninstalls started in this run.
    this.expectedRemovalCount = 0;
    this.removedIssueIds = null;
    for (String str : localSet)
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator uninstallTrafficCard begin issueId = " + str);
      this.expectedRemovalCount += 1;
      HianalyticsUtil.reportAnalysis("Deleting Card Analysis", "QueryAndHandleUnfinishedOrdersSAOperator uninstallTrafficCard begin issueId = " + str);
      NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this.mContext, str, str, 11, "card_remove_spacelimit");
      LogicApiFactory.createCardOperateLogicApi(this.mContext.getApplicationContext()).uninstallTrafficCardWithNotice(str, null, false, this, "CleanSpace", "Delete card(SA) because QueryAndHandleUnfinishedOrdersSAOperator retryPersonalize fail, and the reason of failed is Space Is Not Enough When RetryPersonalize, from QueryAndHandleUnfinishedOrdersSAOperator", "7", null, null, null, false);
    }
  }
  
  /**
   * Reports the outcome of moving the TA card to available for order paramString. On failure it
   * sends a failure event with code 99, and the handler gets code 99 with status -1. On success it
   * sends a success event with the TA card number, which is null when no TA card was passed, and
   * the handler gets status 10000.
   */
  public final void dealUpdateResult(boolean paramBoolean, String paramString, TACardInfo paramTACardInfo)
  {
    String str1 = paramTACardInfo != null ? paramTACardInfo.getCardNumber() : null;
    HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_008007", this.mIssuerInfoItem.getIssuerId(), 0);
    HianalyticsUtil.startScene(localHianalyticsSceneInfo);
    if (!paramBoolean)
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator dealUpdateResult update ta fail, issueId is " + this.mIssuerInfoItem.getIssuerId());
      TrafficCardOperateException localTrafficCardOperateException = new TrafficCardOperateException(99, 99, "1199", "QueryAndHandleUnfinishedOrdersSAOperator dealUpdateResult update ta fail", null);
      TrafficCardEventReporter.reportOpenCardFailure(this.mContext, this.mIssuerInfoItem, "", paramString, localTrafficCardOperateException, -1);
      this.mResultHandler.handleOrderResult(99, -1, null, "Wallet_008006", null, "QueryAndHandleUnfinishedOrdersSAOperator dealUpdateResult update ta fail", localHianalyticsSceneInfo, null);
      return;
    }
    String str2 = "QueryAndHandleUnfinishedOrdersSAOperator dealUpdateResult success, issueId is " + this.mIssuerInfoItem.getIssuerId();
    LogC.info(TAG, str2);
    TrafficCardEventReporter.reportOpenCardSuccess(this.mContext, this.mIssuerInfoItem, "", paramString, str1, -1);
    this.mResultHandler.handleOrderResult(0, 10000, null, "Wallet_008006", null, str2, localHianalyticsSceneInfo, null);
  }
  
  /**
   * Uninstalls the applet before a retried personalization for status "950" or "952". It returns
   * true when uninstall throws nothing. Otherwise it notifies the handler with the code mapped
   * with fallback 1199 and status 10001, then returns false so handleOpenCardOrder skips the
   * retry.
   */
  public final boolean deleteApplet()
  {
    LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator deleteApplet.");
    try
    {
      UninstallTrafficCardSAOperator localUninstallTrafficCardSAOperator = new UninstallTrafficCardSAOperator(this.mContext, this.mIssuerInfoItem, false, true);
      localUninstallTrafficCardSAOperator.uninstall("CleanSpace", "Delete card(SA) because open card after virtual need to deleteApplet first, from QueryAndHandleUnfinishedOrdersSAOperator", "10", null, null);
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator deleteApplet success");
      return true;
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator deleteApplet fail! TrafficCardOperateException");
      int i = TrafficCardBaseDistinctUtil.getInstance().convertResultCode(localTrafficCardOperateException.getErrorCode(), 1199);
      this.mResultHandler.handleOrderResult(i, 10001, null, localTrafficCardOperateException.getSceneId(), String.valueOf(localTrafficCardOperateException.getOriginErrorCode()), "QueryAndHandleUnfinishedOrdersSAOperator deleteApplet fail! TrafficCardOperateException", null, localTrafficCardOperateException.getErrorInfo());
    }
    return false;
  }
  
  /**
   * Reports found orders without processing them, shaping the result by business type. Types 10
   * and 11 send a transfer order with statuses 10005 and 10006, type 13 sends one with 10001, type
   * 1 sends order counts and money, type 17 sends the recharge summary, and any other type sends a
   * bare 10001.
   */
  public final void doNotDeal()
  {
    OrderHandleResultInfo localOrderHandleResultInfo;
    if (this.mBusinessType == 10)
    {
      localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 0, 0);
      localOrderHandleResultInfo.setTransferOrder(buildTransferOrder());
      this.mResultHandler.handleOrderResult(0, 10005, localOrderHandleResultInfo, null, null, null, null, null);
      return;
    }
    if (this.mBusinessType == 11)
    {
      localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 0, 0);
      localOrderHandleResultInfo.setTransferOrder(buildTransferOrder());
      this.mResultHandler.handleOrderResult(0, 10006, localOrderHandleResultInfo, null, null, null, null, null);
      return;
    }
    if (this.mBusinessType == 1)
    {
      LogC.info(TAG, "doNotDeal, isOnlyOneOpenCardRecharegeFailedOrder:" + this.isOnlyOneOpenCardRechargeFailedOrder);
      // When the only kept order was an open-card order, the info is (1, 0, 1, 0), the same shape
      // the retry paths use for success. Otherwise every kept order is counted in the first two
      // fields; for example, two orders give (2, 2, 0, 0) with the first order's money.
      if (this.isOnlyOneOpenCardRechargeFailedOrder)
      {
        localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 1, 0);
      }
      else
      {
        List<QueryOrder> localList = this.trafficOrder.getOrderList();
        int i;
        if (ListUtils.isEmpty(localList)) {
          i = 0;
        } else {
          i = localList.size();
        }
        localOrderHandleResultInfo = new OrderHandleResultInfo(i, i, 0, 0);
        if (i > 0)
        {
          LogC.info(TAG, "doNotDeal, rechargeMoney is empty:" + TextUtils.isEmpty(localList.get(0).getRechargeMoney()));
          localOrderHandleResultInfo.setRechargeMoney(localList.get(0).getRechargeMoney());
        }
      }
      localOrderHandleResultInfo.setIssuerId(this.mIssuerInfoItem.getIssuerId());
      this.mResultHandler.handleOrderResult(0, 10001, localOrderHandleResultInfo, null, null, null, null, null);
      // Reset after use, so a later run on this instance starts with the flag cleared.
      this.isOnlyOneOpenCardRechargeFailedOrder = false;
      return;
    }
    if (this.mBusinessType == 13)
    {
      localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 0, 0);
      localOrderHandleResultInfo.setTransferOrder(buildTransferOrder());
      this.mResultHandler.handleOrderResult(0, 10001, localOrderHandleResultInfo, null, null, null, null, null);
      return;
    }
    if (this.mBusinessType == 17)
    {
      localOrderHandleResultInfo = checkUnfinishedRechargeOrder();
      // Status 10001 when checkUnfinishedRechargeOrder found a recharge-status order, otherwise
      // 10000.
      int j = 1 == localOrderHandleResultInfo.getRechargeOrderCount() ? 10001 : 10000;
      this.mResultHandler.handleOrderResult(0, j, localOrderHandleResultInfo, null, null, null, null, null);
      return;
    }
    this.mResultHandler.handleOrderResult(0, 10001, null, null, null, null, null, null);
  }
  
  /**
   * Scene id for the initial query: one for open card (type 0) and one for every other business
   * type. The same id is passed to the handler when the query fails.
   */
  public final String getSceneId()
  {
    if (this.mBusinessType == 0) {
      return "Wallet_008001";
    }
    return "Wallet_009001";
  }
  
  /**
   * Buys the product for each pending recharge order. i ends as the result of the last pending
   * order handled and j as the last failure's code; both stay 1399 if nothing was pending.
   * Example: two pending orders, the first throws code 40 and the second returns 0, giving
   * handleResult(0, 10002, 40).
   */
  public final void handleBuyTicketOrders()
  {
    int i = 1399;
    int j = 1399;
    for (QueryOrder localQueryOrder : this.trafficOrder.getOrderList())
    {
      if (isRechargeOrderPending(localQueryOrder))
      {
        BuyProductSAOperator localBuyProductSAOperator = new BuyProductSAOperator(this.mContext, this.mIssuerInfoItem, this.trafficOrder);
        try
        {
          i = localBuyProductSAOperator.buyProduct2(localQueryOrder.getOrderId());
        }
        catch (TrafficCardOperateException localTrafficCardOperateException)
        {
          LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator handleBuyTicketOrders has TrafficCardOperateException");
          i = localTrafficCardOperateException.getErrorCode();
          j = localTrafficCardOperateException.getErrorCode();
        }
      }
    }
    this.mResultHandler.handleResult(i, 10002, j, null, null, null, null, null, null);
  }
  
  /**
   * Business type 11 with no kept order: the TA card's own order id is queried. Status "1102"
   * completes the transfer: issuers that need activation move the TA to status 30 and activate on
   * the restore scene, and other issuers with TA status 19 are moved to available. Status "1103"
   * or "1104", or no order with TA status other than 2, deletes the applet. Paths that do not
   * return early report i and j.
   */
  public final void handleCloudTransferOrder()
  {
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.mContext).queryCardByWalletId(this.mIssuerInfoItem.getAid());
    int i = 99;
    int j = -1;
    if ((localTACardInfo == null) || (TextUtils.isEmpty(localTACardInfo.getOrderId())))
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders, taCardInfo == null or has no orderId");
      this.mResultHandler.reportResult(99, -1);
      return;
    }
    String str = localTACardInfo.getOrderId();
    QueryOrder localQueryOrder;
    try
    {
      localQueryOrder = queryNormalOrder(str);
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator cloud transfer query normal order server error");
      return;
    }
    OrderHandleResultInfo localOrderHandleResultInfo = null;
    if (localQueryOrder != null)
    {
      if ("1102".equals(localQueryOrder.getOrderStatus()))
      {
        if (this.mIssuerInfoItem.isNeedActivate())
        {
          // If the TA is not already in status 30 and the update to 30 fails, control falls
          // through to the default report of 99 and -1.
          if ((localTACardInfo.getCardStatus() == 30) || (updateTaStatus(this.mIssuerInfoItem.getAid(), 30)))
          {
            activateTaCard(localTACardInfo, true);
            return;
          }
        }
        else if (localTACardInfo.getCardStatus() == 19)
        {
          boolean bool = updateTaStatusToAvailable(this.mIssuerInfoItem.getAid());
          if (bool) {
            // The info, code and status change together only when the update succeeded; otherwise
            // the defaults 99 and -1 are reported.
            localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 1, 0);
          }
          if (bool) {
            i = 0;
          }
          if (bool) {
            j = 10002;
          }
        }
      }
      else if (deleteAppletForFailedOrder(localQueryOrder)) {
        return;
      }
    }
    else if (shouldDeleteApplet(localTACardInfo)) {
      return;
    }
    this.mResultHandler.handleOrderResult(i, j, localOrderHandleResultInfo, null, null, null, null, null);
  }
  
  /**
   * Handles the case where no order survived filtering. For open card (type 0) the TA card state
   * decides: status 23 reports 10006, a card needing activation in status 13 is activated and
   * re-personalized, two issuers re-personalize while their open-card order is not refunded, and
   * otherwise the applet is deleted. Other types may run the single recharge retry; remaining
   * paths end in reportResult(0, 10000).
   */
  public final void handleNoTrafficOrder()
  {
    if (this.mBusinessType == 0)
    {
      if (!this.isDeal)
      {
        LogC.warn(TAG, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders, not deal.");
        this.mResultHandler.handleOrderResult(0, 10000, null, null, null, null, null, null);
        return;
      }
      TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.mContext).queryCardByWalletId(this.mIssuerInfoItem.getAid());
      if (localTACardInfo == null)
      {
        LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders, taCardInfo == null");
        this.mResultHandler.handleOrderResult(0, 10000, null, null, null, null, null, null);
        return;
      }
      if (localTACardInfo.getCardStatus() == 23)
      {
        OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(1, 0, 0, 0);
        localOrderHandleResultInfo.setTransferOrder(null);
        this.mResultHandler.handleOrderResult(0, 10006, localOrderHandleResultInfo, null, null, null, null, null);
        return;
      }
      Map<String, String> localHashMap = new HashMap<String, String>();
      localHashMap.put("cardStatus", String.valueOf(localTACardInfo.getCardStatus()));
      localHashMap.put("issuerId", localTACardInfo.getIssuerId());
      localHashMap.put("logLevel", "info");
      // Logs the TA status and issuer id through LogC.reportLog before the order checks.
      LogC.reportLog(TAG, 907125871, localHashMap, "", false, false);
      // False means checkNormalOrderAndDelRefundCard already notified the handler, or its order
      // query failed and was reported, so nothing more happens here.
      if (!checkNormalOrderAndDelRefundCard(localTACardInfo)) {
        return;
      }
      // Status 2 is reached here only when the TA card has no order id, because
      // checkNormalOrderAndDelRefundCard returns false for status 2 otherwise. The handler is
      // notified only while ShowBindBusResultActivity is the current activity.
      if (localTACardInfo.getCardStatus() == 2)
      {
        LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator, ta card status is normal");
        if ((ActivityUtil.getCurrentActivity() instanceof ShowBindBusResultActivity)) {
          this.mResultHandler.handleOrderResult(0, 10000, null, null, null, null, null, null);
        }
        return;
      }
      if ((this.mIssuerInfoItem.isNeedActivate()) && (localTACardInfo.getCardStatus() == 13))
      {
        ActivatedRequest localActivatedRequest = new ActivatedRequest(this.mIssuerInfoItem.getIssuerId(), this.mIssuerInfoItem.getAid(), this.cplc, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
        if (SPIServiceFactory.getServerAccessService(this.mContext).activate(localActivatedRequest, this.mIssuerInfoItem).getResultCode() != 0)
        {
          LogC.warn(TAG, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders failed. update param failed");
          this.mResultHandler.reportResult(28, 10004);
          reportQueryFailure(28, 28, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders failed. activated failed when deal with unfinished orders");
          return;
        }
        reUpdateTa(localTACardInfo.getOrderId());
        return;
      }
      // Reached when the status is not 2 and the activation case did not apply; for the two listed
      // issuers whose open-card order is not found to be refunded, the card is re-personalized
      // instead of deleted.
      if (needsOpenCardRefundCheck(localTACardInfo))
      {
        LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders, open card order has not been refunded, do not delete card.");
        reUpdateTa(localTACardInfo.getOrderId());
        return;
      }
      // A successful deletion has already sent status 10003; a failed one falls through to
      // reportResult(0, 10000).
      if (deleteAppletIfNoUnfinishedOrder(10003)) {
        return;
      }
    }
    else if (isSingleRechargeRetry())
    {
      if (this.isDeal)
      {
        handleDefaultRechargeOrder();
        return;
      }
      // Without isDeal, only the server's unfinished order count is passed on, with status 10004.
      OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo();
      localOrderHandleResultInfo.setUnfinishedOrderCount(this.mOrderCount);
      this.mResultHandler.reportOrderResult(0, 10004, localOrderHandleResultInfo);
      return;
    }
    this.mResultHandler.reportResult(0, 10000);
  }
  
  /**
   * Takes the first order of type "2", "0" or "8" and closes the query scene with its id. Status
   * "801" retries issuing, "802", "803", "1001" and "1006" retry personalization, and
   * handleOpenCardOrder then handles the remaining statuses. handleOpenCardOrder does nothing for
   * those five statuses. Type 0 filtering keeps only these order types, so an order is always
   * found when called from queryAndHandleUnfinishedOrders.
   */
  public final void handleOpenCardOrders()
  {
    Iterator<QueryOrder> localIterator = this.trafficOrder.getOrderList().iterator();
    QueryOrder localQueryOrder;
    do
    {
      if (!localIterator.hasNext())
      {
        localQueryOrder = null;
        break;
      }
      localQueryOrder = localIterator.next();
      LogC.info(TAG, "o.getOrderType() = " + localQueryOrder.getOrderType());
    } while ((!"2".equals(localQueryOrder.getOrderType())) && (!"0".equals(localQueryOrder.getOrderType())) && (!"8".equals(localQueryOrder.getOrderType())));
    if (localQueryOrder != null)
    {
      HianalyticsUtil.setOrderId(this.mHianalyticsSceneInfo, localQueryOrder.getOrderId());
      HianalyticsUtil.reportSceneResult(this.mHianalyticsSceneInfo, "0", 0, "0", "QueryAndHandleUnfinishedOrdersSAOperator handleOpenCardOrders ", null);
      String str = localQueryOrder.getOrderStatus();
      if ("801".equals(str)) {
        retryIssueCard(localQueryOrder);
      } else if (("802".equals(str)) || ("803".equals(str)) || ("1001".equals(str)) || ("1006".equals(str))) {
        retryPersonalize(localQueryOrder, false);
      }
      handleOpenCardOrder(localQueryOrder, str);
    }
  }
  
  /**
   * Recharge handling runs only for business types 1 and 2.
   */
  public final void dispatchRechargeOrders()
  {
    if ((this.mBusinessType == 1) || (this.mBusinessType == 2)) {
      handleRechargeOrders();
    }
  }
  
  /**
   * Recharges without a server order, for the isSingleRechargeRetry case. A fresh TrafficOrder
   * carrying only mOrderCount goes to RechargeSAOperator with recharge scene "4", and the
   * analytics scenes and events use the literal order id "defaultOrderId". Success gives
   * handleResult(0, 10002, 1399, info(1, 1, 0, 0)); failure puts the error code in both code
   * positions and sends no info.
   */
  public final void handleDefaultRechargeOrder()
  {
    TrafficOrder localTrafficOrder = new TrafficOrder();
    localTrafficOrder.setOrderCount(this.mOrderCount);
    HianalyticsSceneInfo localHianalyticsSceneInfo1 = HianalyticsUtil.createSceneInfo("Wallet_009001", this.mIssuerInfoItem.getIssuerId(), 0);
    HianalyticsUtil.startScene(localHianalyticsSceneInfo1);
    HianalyticsUtil.setOrderId(localHianalyticsSceneInfo1, "defaultOrderId");
    HianalyticsUtil.reportSceneResult(localHianalyticsSceneInfo1, "0", 0, "0", "QueryAndHandleUnfinishedOrdersSAOperator handleRechargeOrders ", null);
    HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_009002", this.mIssuerInfoItem.getIssuerId(), 0);
    HianalyticsUtil.setOrderId(localHianalyticsSceneInfo, "defaultOrderId");
    HianalyticsUtil.startScene(localHianalyticsSceneInfo);
    RechargeSAOperator localRechargeSAOperator = new RechargeSAOperator(this.mContext, this.mIssuerInfoItem, localTrafficOrder);
    localRechargeSAOperator.setRechargeScene("4");
    int i = 0;
    int j;
    int k;
    try
    {
      localRechargeSAOperator.recharge("0");
      i = 1;
      TrafficCardEventReporter.reportRechargeSuccess(this.mContext, this.mIssuerInfoItem, localTrafficOrder.getCardNo(), "defaultOrderId", String.valueOf(localTrafficOrder.getOrderType()), localTrafficOrder.getCardOrderType());
      HianalyticsUtil.reportSceneResult(localHianalyticsSceneInfo, "0", 0, "0", "QueryAndHandleUnfinishedOrdersSAOperator handleRechargeOrders complete one", "0");
      j = 1399;
      k = 1399;
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      ErrorInfo localErrorInfo = localTrafficCardOperateException.getErrorInfo();
      if (localErrorInfo != null) {
        HianalyticsUtil.setServerErrorCode(localHianalyticsSceneInfo, localErrorInfo.getCode());
      }
      HianalyticsUtil.reportSceneResult(localHianalyticsSceneInfo, "Wallet_009002001", localTrafficCardOperateException.getErrorCode(), String.valueOf(localTrafficCardOperateException.getOriginErrorCode()), "QueryAndHandleUnfinishedOrdersSAOperator handleRechargeOrders recharge failed. ", null);
      TrafficCardOperateException localTrafficCardOperateException1 = new TrafficCardOperateException(localTrafficCardOperateException.getErrorCode(), localTrafficCardOperateException.getOriginErrorCode(), localTrafficCardOperateException.getErrorDetail(), "QueryAndHandleUnfinishedOrdersSAOperator handleRechargeOrders recharge failed. ", null);
      TrafficCardEventReporter.reportOpenCardFailureDetail(this.mContext, this.mIssuerInfoItem, localTrafficOrder.getCardNo(), "defaultOrderId", localTrafficCardOperateException1, String.valueOf(localTrafficOrder.getOrderType()), localTrafficOrder.getCardOrderType());
      j = localTrafficCardOperateException.getErrorCode();
      k = localTrafficCardOperateException.getErrorCode();
    }
    if (i > 0)
    {
      OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(1, i, 0, 0);
      this.mResultHandler.handleResult(0, 10002, k, localOrderHandleResultInfo, null, null, null, null, null);
      return;
    }
    this.mResultHandler.handleResult(j, 10002, k, null, null, null, null, null, null);
  }
  
  /**
   * Used when the cloud transfer order query returns nothing. TA status 2 keeps the applet; any
   * other status triggers deletion, and the method returns true only if deletion succeeded, in
   * which case the handler already has status -1.
   */
  public boolean shouldDeleteApplet(TACardInfo paramTACardInfo)
  {
    return (2 != paramTACardInfo.getCardStatus()) && (deleteAppletIfNoUnfinishedOrder(-1));
  }
  
  /**
   * For the two listed issuers with a TA order id, true when isOpenCardOrderRefunded returns
   * false, which includes a failed query; handleNoTrafficOrder then re-personalizes instead of
   * deleting.
   */
  public boolean needsOpenCardRefundCheck(TACardInfo paramTACardInfo)
  {
    return (Arrays.asList(new String[] { "t_mjh_tianjin", "t_yct_yct" }).contains(this.mIssuerInfoItem.getIssuerId())) && (!TextUtils.isEmpty(paramTACardInfo.getOrderId())) && (!isOpenCardOrderRefunded(paramTACardInfo.getOrderId()));
  }
  
  /**
   * For a cloud transfer order in status "1103" or "1104", deletes the applet and returns true
   * only if that worked; other statuses return false without deleting.
   */
  public boolean deleteAppletForFailedOrder(QueryOrder paramQueryOrder)
  {
    return (("1104".equals(paramQueryOrder.getOrderStatus())) || ("1103".equals(paramQueryOrder.getOrderStatus()))) && (deleteAppletIfNoUnfinishedOrder(-1));
  }
  
  /**
   * Summarizes recharge orders for business type 17. The first recharge-status order is copied
   * into the transfer order and its money kept, and the second count field is 1 if one was found,
   * otherwise 0. Example: three orders with the second in "906" give info(3, 1, 0, 0) with that
   * order's data.
   */
  public final OrderHandleResultInfo checkUnfinishedRechargeOrder()
  {
    List<QueryOrder> localList = this.trafficOrder.getOrderList();
    TransferOrder localTransferOrder = new TransferOrder();
    if (ListUtils.isEmpty(localList))
    {
      OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(0, 0, 0, 0);
      localOrderHandleResultInfo.setTransferOrder(localTransferOrder);
      LogC.info(TAG, "checkUnfinishedRechargeOrder, empty order.");
      return localOrderHandleResultInfo;
    }
    String str = "";
    int i = 0;
    for (QueryOrder localQueryOrder : localList)
    {
      if (isRechargeOrderType(localQueryOrder))
      {
        localTransferOrder.setOrderType(localQueryOrder.getOrderType());
        localTransferOrder.setOrderStatus(localQueryOrder.getOrderStatus());
        localTransferOrder.setOrderId(localQueryOrder.getOrderId());
        str = localQueryOrder.getRechargeMoney();
        i = 1;
        break;
      }
    }
    OrderHandleResultInfo localOrderHandleResultInfo = new OrderHandleResultInfo(localList.size(), i, 0, 0);
    localOrderHandleResultInfo.setTransferOrder(localTransferOrder);
    localOrderHandleResultInfo.setRechargeMoney(str);
    LogC.info(TAG, "checkUnfinishedRechargeOrder, recharge order exists, rechargeMoney:" + !TextUtils.isEmpty(str));
    return localOrderHandleResultInfo;
  }
  
  /**
   * Keeps the orders that fit the business type: valid issue orders for type 0, filterNormalOrder
   * for types 1, 2, 3 and 17, isOrderRelevant for 10 and 11, and pending recharge orders for 13.
   * bool, saved as hasValidOrder, becomes true only for orders kept on the type 0 or type 10/11
   * paths; the other paths continue past it. trafficOrder is replaced only when something was
   * kept.
   */
  public final void filterUnfinishedOrders(List<QueryOrder> paramList)
  {
    List<QueryOrder> localList = new ArrayList<QueryOrder>();
    boolean bool = false;
    for (QueryOrder localQueryOrder : paramList)
    {
      // For type 0, an order failing isValidIssueOrder drops into the else branch, where none of
      // the type checks match, so it is skipped.
      if ((this.mBusinessType == 0) && (isValidIssueOrder(localQueryOrder)))
      {
        localList.add(localQueryOrder);
      }
      else
      {
        int i = this.mBusinessType;
        if ((i == 1) || (i == 2) || (i == 3) || (i == 17))
        {
          QueryOrder localNormalOrder = filterNormalOrder(localQueryOrder);
          if (localNormalOrder != null) {
            localList.add(localNormalOrder);
          }
          continue;
        }
        if ((i != 10) && (i != 11))
        {
          if (i == 13) {
            addRechargeOrder(localList, localQueryOrder);
          }
          continue;
        }
        if (!isOrderRelevant(localQueryOrder)) {
          continue;
        }
        localList.add(localQueryOrder);
      }
      bool = true;
    }
    // Example: type 1 with one kept order of type "2" sets the flag; with two kept orders it is
    // not set.
    if (isOnlyOneOrder(localList, this.mHasOpenCardOrder)) {
      this.isOnlyOneOpenCardRechargeFailedOrder = true;
    }
    LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator, unfinished order size = " + localList.size());
    if (localList.size() > 0)
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator, there is unfinished orders, size = " + localList.size());
      this.trafficOrder = new TrafficOrder();
      this.trafficOrder.setOrderList(localList);
      this.trafficOrder.setHasValidOrder(bool);
    }
  }
  
  /**
   * Requires an open-card order type of "2", "0" or "8" together with one of the ten listed
   * statuses.
   */
  private boolean isValidIssueOrder(QueryOrder paramQueryOrder)
  {
    LogC.info(TAG, "isValidIssueOrder start orderType is " + paramQueryOrder.getOrderType() + " orderStatus is " + paramQueryOrder.getOrderStatus());
    boolean bool1 = ("2".equals(paramQueryOrder.getOrderType())) || ("0".equals(paramQueryOrder.getOrderType())) || ("8".equals(paramQueryOrder.getOrderType()));
    boolean bool2 = Arrays.asList(new String[] { "803", "802", "801", "900", "950", "952", "954", "956", "906", "908" }).contains(paramQueryOrder.getOrderStatus());
    return (bool1) && (bool2);
  }
  
  /**
   * True only when the status is "901" or "907" and the applet deletion then failed; a successful
   * deletion returns false after the handler got 10003. Other statuses skip the deletion entirely.
   */
  public boolean isRefundedOrder(QueryOrder paramQueryOrder)
  {
    return (("901".equals(paramQueryOrder.getOrderStatus())) || ("907".equals(paramQueryOrder.getOrderStatus()))) && (!deleteAppletIfNoUnfinishedOrder(10003));
  }
  
  /**
   * True for business type 1 or 2 with exactly one kept order and an open-card order seen while
   * filtering. The flag is set only when its order is kept, so within one query that single order
   * is the type "2" order.
   */
  public boolean isOnlyOneOrder(List<QueryOrder> paramList, boolean paramBoolean)
  {
    return ((this.mBusinessType == 1) || (this.mBusinessType == 2)) && (paramList.size() == 1) && (paramBoolean);
  }
  
  /**
   * Continues open-card handling after handleOpenCardOrders. Status "950" retries personalization
   * directly when the issuer supports retry personalize; otherwise "950" and "952" retry only
   * after deleteApplet succeeds. "900", "1002", "906" and "908" go through checkAndHandleTaStatus:
   * 0 leads to the open-card recharge with "1", 2 to personalization, and 1 means the failure was
   * already reported.
   */
  public final void handleOpenCardOrder(QueryOrder paramQueryOrder, String paramString)
  {
    if ((!"900".equals(paramString)) && (!"1002".equals(paramString)) && (!"906".equals(paramString)) && (!"908".equals(paramString)))
    {
      if (("950".equals(paramString)) && (IssuerInfoUtils.isSupportRetryPersonalize(this.mIssuerInfoItem))) {
        retryPersonalize(paramQueryOrder, false);
      } else if ((("952".equals(paramString)) || ("950".equals(paramString))) && (deleteApplet())) {
        retryPersonalize(paramQueryOrder, false);
      }
      return;
    }
    int i = checkAndHandleTaStatus(paramQueryOrder);
    if (i == 0) {
      retryOpenCardRecharge("1", paramQueryOrder, 1);
    } else if (i == 2) {
      retryPersonalize(paramQueryOrder, false);
    }
  }
  
  /**
   * Sets the TA card for aid paramString to status paramInt after checking its number against the
   * applet. Equal, non-empty numbers go through updateCardTheme with the status value; otherwise
   * updateTaInfo writes the applet's number and the status. A missing TA card, a failed applet
   * read or a TA exception returns false.
   */
  public final boolean updateTaStatus(String paramString, int paramInt)
  {
    boolean bool = false;
    try
    {
      TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.mContext).queryCardByWalletId(paramString);
      if (localTACardInfo == null)
      {
        LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator updateTaStatus, taCardInfo == null");
        return false;
      }
      AppletCardResult<CardInfo> localAppletCardResult = TrafficAppletCardInfoReaderAdapter.getInstance(this.mContext).readCardInfo(this.mIssuerInfoItem.getAid(), this.mIssuerInfoItem.getProductId(), 1);
      localTACardInfo.setStatusUpdateTime(System.currentTimeMillis());
      if (localAppletCardResult.getResultCode() == 0) {
        if ((!TextUtils.isEmpty(localTACardInfo.getCardNumber())) && (localTACardInfo.getCardNumber().equals(localAppletCardResult.getData().getCardNumber())))
        {
          WalletTaManager.getOrInitInstance(this.mContext).updateCardTheme(this.mIssuerInfoItem.getAid(), paramInt);
          bool = true;
        }
        else
        {
          localTACardInfo.setStatusUpdateTime(System.currentTimeMillis());
          bool = updateTaInfo(localTACardInfo, localAppletCardResult.getData().getCardNumber(), paramInt);
        }
      }
    }
    catch (WalletTaException.WalletTaCardNotExistException localWalletTaCardNotExistException)
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator updateTaStatus, set cardstatus fail because ta not existed");
    }
    catch (WalletTaException.WalletTaSystemErrorException localWalletTaSystemErrorException)
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator updateTaStatus, set cardstatus fail because ta system error");
    }
    LogC.debug(TAG, "QueryAndHandleUnfinishedOrdersSAOperator updateTaStatus " + bool + ", status=" + paramInt);
    return bool;
  }
  
  /**
   * Returns 1 after reporting a failure, 2 when the issuer needs activation and the wallet-id TA
   * card is in status 13, and 0 to go on with the recharge. A TA card in status 11 is first
   * updated: the applet's card number is read and written with status 2, the logic card number is
   * refreshed, and an open-card success is reported.
   */
  public final int checkAndHandleTaStatus(QueryOrder paramQueryOrder)
  {
    HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_008007", this.mIssuerInfoItem.getIssuerId(), 0);
    HianalyticsUtil.startScene(localHianalyticsSceneInfo);
    localHianalyticsSceneInfo.setBusinessInfo(this.trafficOrder == null ? null : this.trafficOrder.getBusinessInfo());
    // The TA card is looked up twice: by aid for the status 11 check and by wallet id for the
    // activation check.
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.mContext).queryCardByAid(this.mIssuerInfoItem.getAid());
    if (localTACardInfo == null)
    {
      this.mResultHandler.handleOrderResult(99, 10001, null, "Wallet_008007", Integer.toString(99), "QueryAndHandleUnfinishedOrdersSAOperator checkAndHandleTaStatus, taCardInfo == null", localHianalyticsSceneInfo, null);
      TrafficCardOperateException localTrafficCardOperateException1 = new TrafficCardOperateException(99, 99, "1199", "QueryAndHandleUnfinishedOrdersSAOperator checkAndHandleTaStatus, taCardInfo == null", null);
      TrafficCardEventReporter.reportOpenCardFailure(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), paramQueryOrder.getOrderId(), localTrafficCardOperateException1, this.trafficOrder.getCardOrderType());
      return 1;
    }
    BaseCardInfo localBaseCardInfo = WalletTaManager.getOrInitInstance(this.mContext).queryCardByWalletId(this.mIssuerInfoItem.getAid());
    if ((this.mIssuerInfoItem.isNeedActivate()) && (localBaseCardInfo != null) && (localBaseCardInfo.getCardStatus() == 13)) {
      return 2;
    }
    if (localTACardInfo.getCardStatus() == 11)
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator checkAndHandleTaStatus, ta status not match order status");
      AppletCardResult localAppletCardResult = TrafficAppletCardInfoReaderAdapter.getInstance(this.mContext).readCardInfo(this.mIssuerInfoItem.getAid(), this.mIssuerInfoItem.getProductId(), 1);
      if (localAppletCardResult.getResultCode() != 0)
      {
        String str1 = "QueryAndHandleUnfinishedOrdersSAOperator checkAndHandleTaStatus, read card num falied, " + localAppletCardResult.getMessage();
        this.mResultHandler.handleOrderResult(99, 10001, null, "Wallet_008007", Integer.toString(localAppletCardResult.getResultCode()), str1, localHianalyticsSceneInfo, null);
        TrafficCardOperateException localTrafficCardOperateException2 = new TrafficCardOperateException(99, localAppletCardResult.getResultCode(), "1199", str1, null);
        TrafficCardEventReporter.reportOpenCardFailure(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), paramQueryOrder.getOrderId(), localTrafficCardOperateException2, this.trafficOrder.getCardOrderType());
        return 1;
      }
      String str = ((CardInfo)localAppletCardResult.getData()).getCardNumber();
      // The number read from the applet is written with status 2; a failed write returns 1 below
      // after reporting code 99.
      boolean bool = updateTaInfo(localTACardInfo, str, 2);
      refreshTALogicCardNumber();
      if (!bool)
      {
        this.mResultHandler.handleOrderResult(99, 10001, null, "Wallet_008007", Integer.toString(99), "QueryAndHandleUnfinishedOrdersSAOperator checkAndHandleTaStatus, update ta failed", localHianalyticsSceneInfo, null);
        TrafficCardOperateException localTrafficCardOperateException3 = new TrafficCardOperateException(99, 99, "1199", "QueryAndHandleUnfinishedOrdersSAOperator checkAndHandleTaStatus, update ta failed", null);
        TrafficCardEventReporter.reportOpenCardFailure(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), paramQueryOrder.getOrderId(), localTrafficCardOperateException3, this.trafficOrder.getCardOrderType());
        return 1;
      }
      TrafficCardEventReporter.reportOpenCardSuccess(this.mContext, this.mIssuerInfoItem, this.trafficOrder.getCardNo(), paramQueryOrder.getOrderId(), str, this.trafficOrder.getCardOrderType());
    }
    return 0;
  }
  
  /**
   * Changes the given TA object: the passed card number and status are set, a non-null number from
   * ServerAccessOperatorUtils.queryCardNumber replaces the passed number, and
   * ServiceSecurityOperator stores the record as available; its result is returned.
   */
  public final boolean updateTaInfo(TACardInfo paramTACardInfo, String paramString, int paramInt)
  {
    paramTACardInfo.setCardNumber(paramString);
    paramTACardInfo.setCardStatus(paramInt);
    String str = ServerAccessOperatorUtils.queryCardNumber(paramTACardInfo.getAid(), this.mIssuerInfoItem, this.mContext);
    if (str != null) {
      paramTACardInfo.setCardNumber(str);
    }
    boolean bool = new ServiceSecurityOperator(this.mContext, paramTACardInfo).updateTaToAvailableWithTaInfo();
    LogC.info(TAG, "updateTaInfo, isUpdateSuccess is " + bool);
    return bool;
  }
  
  /**
   * Type 13 filter: adds the order to paramList only if it is a pending recharge order.
   */
  public final void addRechargeOrder(List<QueryOrder> paramList, QueryOrder paramQueryOrder)
  {
    if (isRechargeOrderPending(paramQueryOrder)) {
      paramList.add(paramQueryOrder);
    }
  }
  
  /**
   * Activates the card on the server, then finishes personalization through reUpdateTa.
   * paramBoolean true marks the cloud transfer restore path, which uses scene
   * "Wallet_Restore_Update" and the orderId field as transaction id; false uses "Wallet_008006". A
   * failed activation reports code 28 with status 10004. A null TA card returns without any
   * handler call.
   */
  public final void activateTaCard(TACardInfo paramTACardInfo, boolean paramBoolean)
  {
    if (paramTACardInfo == null) {
      return;
    }
    String str = paramBoolean ? "Wallet_Restore_Update" : "Wallet_008006";
    HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsUtil.createSceneInfo(str, this.mIssuerInfoItem.getIssuerId(), 0);
    if (paramBoolean) {
      localHianalyticsSceneInfo.setTransactionId(this.orderId);
    }
    HianalyticsUtil.startScene(localHianalyticsSceneInfo);
    ActivatedRequest localActivatedRequest = new ActivatedRequest(this.mIssuerInfoItem.getIssuerId(), this.mIssuerInfoItem.getAid(), this.cplc, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
    if (SPIServiceFactory.getServerAccessService(this.mContext).activate(localActivatedRequest, this.mIssuerInfoItem).getResultCode() != 0)
    {
      LogC.warn(TAG, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders failed. update param failed");
      this.mResultHandler.handleOrderResult(28, 10004, null, str, null, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders failed. update param failed", localHianalyticsSceneInfo, null);
      reportQueryFailure(28, 28, "QueryAndHandleUnfinishedOrdersSAOperator queryAndHandleUnfinishedOrders failed. activated failed when deal with unfinished orders");
      return;
    }
    reUpdateTa(paramTACardInfo.getOrderId());
  }
  
  /**
   * Uses the same card number check as updateTaStatus, but matching numbers go through
   * updateTaToAvailableWithException. If a TrafficCardOperateException is thrown in that block, it
   * falls back to updateTaStatus with status 2. A failed applet read that throws nothing returns
   * false.
   */
  public final boolean updateTaStatusToAvailable(String paramString)
  {
    TACardInfo localTACardInfo = WalletTaManager.getOrInitInstance(this.mContext).queryCardByWalletId(paramString);
    boolean bool = false;
    if (localTACardInfo == null)
    {
      LogC.error(TAG, "updateTaStatusToAvailable, taCardInfo == null");
      return false;
    }
    try
    {
      AppletCardResult<CardInfo> localAppletCardResult = TrafficAppletCardInfoReaderAdapter.getInstance(this.mContext).readCardInfo(this.mIssuerInfoItem.getAid(), this.mIssuerInfoItem.getProductId(), 1);
      localTACardInfo.setStatusUpdateTime(System.currentTimeMillis());
      if (localAppletCardResult.getResultCode() == 0) {
        if ((!TextUtils.isEmpty(localTACardInfo.getCardNumber())) && (localTACardInfo.getCardNumber().equals(localAppletCardResult.getData().getCardNumber())))
        {
          bool = new ServiceSecurityOperator(this.mContext, localTACardInfo).updateTaToAvailableWithException();
        }
        else
        {
          localTACardInfo.setStatusUpdateTime(System.currentTimeMillis());
          bool = updateTaInfo(localTACardInfo, localAppletCardResult.getData().getCardNumber(), 2);
        }
      }
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      bool = updateTaStatus(paramString, 2);
    }
    LogC.debug(TAG, "traffic_service_security_919_updateTaStatusToAvailable " + bool);
    return bool;
  }
  
  /**
   * Returns true only when the caller should go on with its own checks: no TA card, no TA order
   * id, or an order status outside the cases below. False means the case was handled here. Status
   * 2 sends 10000. Otherwise the TA's order is queried: "804", "902", or "955" for
   * retry-personalize issuers go to handleTaUpdate; "901" or "907" delete the applet; "956" may
   * delete it; no order deletes it.
   */
  public final boolean checkNormalOrderAndDelRefundCard(TACardInfo paramTACardInfo)
  {
    if ((paramTACardInfo == null) || (TextUtils.isEmpty(paramTACardInfo.getOrderId())))
    {
      LogC.error(TAG, "QueryAndHandleUnfinishedOrdersSAOperator checkNormal, taCardInfo == null or ta has no orderId");
      return true;
    }
    if (paramTACardInfo.getCardStatus() == 2)
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator checkNormalOrderAndDelRefundCard, ta card status is normal");
      this.mResultHandler.reportOrderResult(0, 10000, null);
      return false;
    }
    String str = paramTACardInfo.getOrderId();
    QueryOrder localQueryOrder;
    try
    {
      localQueryOrder = queryNormalOrder(str);
    }
    catch (TrafficCardOperateException localTrafficCardOperateException)
    {
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator issuer query normal order server error");
      return false;
    }
    if (localQueryOrder != null)
    {
      if ((!"804".equals(localQueryOrder.getOrderStatus())) && (!"902".equals(localQueryOrder.getOrderStatus())) && ((!IssuerInfoUtils.isSupportRetryPersonalize(this.mIssuerInfoItem)) || (!"955".equals(localQueryOrder.getOrderStatus()))))
      {
        if (!isRefundedOrder(localQueryOrder))
        {
          if (("901".equals(localQueryOrder.getOrderStatus())) || ("907".equals(localQueryOrder.getOrderStatus())) || (needsAppletDeletionForOpenCard(localQueryOrder))) {
            return false;
          }
          LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator checkNormalOrderAndDelRefundCard, has order but status=" + localQueryOrder.getOrderStatus());
          return true;
        }
        // A refunded order whose applet could not be deleted still gets status 10000 for the
        // handler.
        this.mResultHandler.handleOrderResult(0, 10000, null, null, null, null, null, null);
      }
      else
      {
        handleTaUpdate(str, paramTACardInfo);
      }
    }
    else
    {
      if (2 == paramTACardInfo.getCardStatus()) {
        return false;
      }
      if (!deleteAppletIfNoUnfinishedOrder(10003)) {
        this.mResultHandler.handleOrderResult(0, 10000, null, null, null, null, null, null);
      }
    }
    return false;
  }
  
  /**
   * Issuers that need activation first try to set the TA to status 13 and, if that works, activate
   * on the non-restore scene. Otherwise, including when that update fails, the TA is moved to
   * available and dealUpdateResult reports the outcome.
   */
  public final void handleTaUpdate(String paramString, TACardInfo paramTACardInfo)
  {
    if ((this.mIssuerInfoItem.isNeedActivate()) && (updateTaStatus(this.mIssuerInfoItem.getAid(), 13)))
    {
      activateTaCard(paramTACardInfo, false);
      return;
    }
    dealUpdateResult(updateTaStatusToAvailable(this.mIssuerInfoItem.getAid()), paramString, paramTACardInfo);
  }
  
  /**
   * Collects the result of each uninstall started by cleanTrafficCardApplet. On the last one it
   * reports the saved lastOperateException with the joined results as suffix, using trafficOrder's
   * card number and pay order number. A missing trafficOrder or pay info ends without the report.
   */
  @Override
  public void onUninstallReported(String paramString, boolean paramBoolean)
  {
    LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator uninstallTrafficCardReportCallback");
    if (this.removedIssueIds == null) {
      this.removedIssueIds = new ArrayList<String>();
    }
    this.removedIssueIds.add(paramString + paramBoolean);
    // report once every uninstall started by cleanTrafficCardApplet has called back
    if (this.removedIssueIds.size() == this.expectedRemovalCount)
    {
      if (this.trafficOrder == null)
      {
        LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator order is null");
        return;
      }
      String str1 = this.trafficOrder.getCardNo();
      if (this.trafficOrder.getPayInfo() == null)
      {
        LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator payInfo is null");
        return;
      }
      String str2 = this.trafficOrder.getPayInfo().getOrderNo();
      LogC.info(TAG, "QueryAndHandleUnfinishedOrdersSAOperator" + this.removedIssueIds.toString());
      if (this.lastOperateException != null) {
        TrafficCardEventReporter.reportOpenCardFailureWithSuffix(this.mContext, this.mIssuerInfoItem, str1, str2, this.lastOperateException, this.removedIssueIds.toString(), this.trafficOrder.getCardOrderType());
      }
    }
  }
  
  /**
   * Read by activateTaCard on the restore path during queryAndHandleUnfinishedOrders, so it has to
   * be set before that call to take effect.
   */
  public void setOrderId(String paramString)
  {
    this.orderId = paramString;
  }
}
