/*
 * Deregisters a no-prepay transit card service and removes its card from the wallet TA. doOperate
 * sends a deregister request of type "2". A nonzero code or outstanding transaction records end
 * the flow through the callback, and records also open the need-pay screen. Otherwise
 * queryEntrustStatus polls the server until the entrust status is "6", and only then does
 * deregisterCard delete the local card. Outcomes go through reportResult for logging, analytics
 * and an event of type "5", and through notifyResult for the caller's callback.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.server.asyncdeletecard.AsyncDeleteCardTaskExecuter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.base.common.TransBaseOperator;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageOperateRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageOperateResponse;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryResponse;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.List;

public class ServiceManagerDeregisterOperator
  extends TransBaseOperator
{
  public static final int MAX_QUERY_COUNT = 3;
  public ServiceManagerDeregisterParams params;
  
  public ServiceManagerDeregisterOperator(TransBaseParams baseParams)
  {
    super(baseParams);
    // Any other params type leaves params null. doOperate then reports failure, and notifyResult
    // skips the callback because params is null.
    if ((baseParams instanceof ServiceManagerDeregisterParams)) {
      this.params = ((ServiceManagerDeregisterParams)baseParams);
    }
  }
  
  private void deregisterCard()
  {
    String aid = this.issuerInfo.getAid();
    BaseCardInfo entryCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(aid);
    // The suspended flag (status 32) is read before the async delete task is started, because the
    // card is looked up again afterwards and may be gone by then.
    boolean isSuspended = (entryCardInfo != null) && (entryCardInfo.getCardStatus() == 32);
    AsyncDeleteCardTaskExecuter.runAsyncDeleteCardAndRecordTime();
    BaseCardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(aid);
    // If the card no longer exists, deregistration counts as done.
    if (cardInfo == null)
    {
      reportResult("0", "deregister success.", 0);
      Router.getCardInfoManager(this.context).refreshCardList("transportationCard");
      notifyResult(null, null);
      return;
    }
    try
    {
      // A card that was not suspended is deactivated first. When intelligent switching is on, the
      // auto-activate setting is also reset to 0.
      if (!isSuspended)
      {
        new CardActivationSwitch(this.context).deactivateCard(cardInfo.getAid());
        if (IntelligentSwitchCardUtil.isSwitchOn(this.context)) {
          IntelligentSwitchCardUtil.setCanBeAutoActivateAids(this.context, 0);
        }
      }
      WalletTaManager.getInstance(this.context).removeCard(cardInfo.getAid());
      // A card still found after the delete task is removed here. This counts as success only if
      // the card was suspended; otherwise it is reported as a failure with code -1, though the
      // callback still gets no error.
      if (isSuspended)
      {
        reportResult("0", "deregister success.", 0);
        Router.getCardInfoManager(this.context).refreshCardList("transportationCard");
        notifyResult(null, null);
      }
      else
      {
        reportResult("1", "async delete card failed and remove card.", -1);
        notifyResult(null, null);
      }
    }
    catch (WalletTaException.WalletTaSystemErrorException exception)
    {
      reportResult("1", "deregister delete card failed after asyncDeleteCard：" + " WalletTaSystemErrorException", -1);
      notifyResult(null, ErrorInfoUtil.createNoNetworkErrorInfo(-1));
    }
    catch (WalletTaException.WalletTaCardNotExistException exception)
    {
      reportResult("0", "deregister delete card failed after asyncDeleteCard：" + " WalletTaCardNotExistException", 0);
      notifyResult(null, null);
    }
    Router.getCardInfoManager(this.context).refreshCardList("transportationCard");
  }
  
  private void notifyResult(List<Transactions> records, TrafficErrorInfo errorInfo)
  {
    if ((this.params != null) && (this.params.callback != null)) {
      this.params.callback.accept(records, errorInfo);
    }
  }
  
  // Queries up to three times until the entrust status is "6".
  public final boolean queryEntrustStatus()
  {
    boolean result = false;
    int count = 0;
    // A nonzero return code does not end the loop early; it just uses up one of the three tries.
    // For example, code 0 with status "5", then an error, then code 0 with status "6" give true on
    // the third query.
    while (true)
    {
      ServiceManageQueryResponse response = new TransportCommonCardServer().serviceManageQuery(new ServiceManageQueryRequest(this.issuerId));
      count += 1;
      int returnCode = response.getReturnCode();
      if ((returnCode == 0) && ("6".equals(response.getEntrustStatus())))
      {
        result = true;
        break;
      }
      // After the third miss, the error is built from the last response, reported and sent to the
      // callback. The false result tells doOperate not to delete the card.
      if (count >= 3)
      {
        TrafficErrorInfo errorInfo = QueryErrorUtil.getErrorInfo(response.getErrorInfo(), returnCode);
        reportResult("1", "queryEntrustStatus failed, returnCode " + returnCode + " status : " + response.getEntrustStatus() + "times " + count, -1);
        notifyResult(null, errorInfo);
        break;
      }
    }
    LogTransUtil.reportInfoDetail(this.tag, this.subTag, "queryEntrustStatus result " + result);
    return result;
  }
  
  public final ServiceManageOperateResponse requestDeregister()
  {
    // Sends operate type "2" with the issuer id and the logic card number read for the card's AID.
    return new TransportCommonCardServer().serviceManageOperate(new ServiceManageOperateRequest.Builder().withIssuerId(this.issuerId).withLogicCardNo(BusCardNumUtil.getCardNum(this.context, this.issuerInfo.getAid(), 2)).withType("2").build());
  }
  
  @Override
  public void doOperate()
  {
    if ((this.issuerInfo == null) || (this.params == null))
    {
      reportResult("1", "issuerInfo or params is null", -1);
      notifyResult(null, QueryErrorUtil.getErrorInfo(null, -1));
      return;
    }
    ServiceManageOperateResponse response = requestDeregister();
    int returnCode = response.getReturnCode();
    if (returnCode != 0)
    {
      TrafficErrorInfo errorInfo = QueryErrorUtil.getErrorInfo(response.getErrorInfo(), returnCode);
      reportResult("1", "deregister failed, returnCode " + returnCode, returnCode);
      notifyResult(null, errorInfo);
      return;
    }
    List<Transactions> records = response.getRecords();
    // Outstanding transactions block deregistration: the caller gets the records with no error,
    // the need-pay screen opens, and no status query follows.
    if (!ListUtils.isEmpty(records))
    {
      LogTransUtil.reportInfoDetail(this.tag, this.params.subTag, "deregister but has records.");
      notifyResult(records, null);
      NoPrePayCardUtil.openNeedPayRecordActivity(this.issuerId, records);
      return;
    }
    if (queryEntrustStatus()) {
      deregisterCard();
    }
  }
  
  public final void reportResult(String result, String message, int errorCode)
  {
    HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Traffic_DETEGITSER", this.issuerId, 0);
    sceneInfo.setSceneId("Traffic_DETEGITSER");
    // Result "0" is logged as info with analytics code 0; any other result logs an error and
    // reports errorCode.
    if ("0".equals(result))
    {
      LogTransUtil.reportInfoDetail(this.tag, this.subTag, message);
      HianalyticsUtil.reportScene(sceneInfo, result, 0, result, message, "0");
    }
    else
    {
      LogTransUtil.reportErrorDetail(this.tag, this.subTag, message);
      HianalyticsUtil.reportScene(sceneInfo, "" + errorCode, errorCode, "" + errorCode, message, "-1");
    }
    // The event report runs for both outcomes and tolerates null params by sending a null entrust
    // id.
    NoPrePayCardUtil.reportEventSimple(this.issuerId, this.params == null ? null : this.params.entrustId, "5", result, message);
  }
}
