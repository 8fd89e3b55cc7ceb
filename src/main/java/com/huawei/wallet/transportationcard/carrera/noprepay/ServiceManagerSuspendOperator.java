/*
 * Suspends a no-prepay transit card service on the server and records the card as suspended in the
 * wallet TA. doOperate checks params and the network, then sends operate type "1" with the entrust
 * id, issuer id and card type. It stops on a nonzero code or on outstanding transaction records.
 * If the device's eSE entrust id differs from the one in params, it reports success without
 * touching the local card; otherwise addSuspendedCard writes a no-prepay TA card with status 32.
 * Success paths set params.updated, and results reach the caller through the params callback.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.WalletESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.asyncdeletecard.AsyncDeleteCardTaskExecuter;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.common.TransBaseOperator;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageOperateRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageOperateResponse;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.List;

public class ServiceManagerSuspendOperator
  extends TransBaseOperator
{
  public ServiceManagerSuspendParams params;
  
  public ServiceManagerSuspendOperator(TransBaseParams baseParams)
  {
    super(baseParams);
    // Other params types leave params null.
    if ((baseParams instanceof ServiceManagerSuspendParams)) {
      this.params = ((ServiceManagerSuspendParams)baseParams);
    }
  }
  
  private ServiceManageOperateResponse requestSuspend()
  {
    return new TransportCommonCardServer().serviceManageOperate(new ServiceManageOperateRequest.Builder().setEntrustId(this.params.entrustId).setIssuerId(this.issuerId).setCardType(this.params.cardType).setOperateType("1").build());
  }
  
  /**
   * Reads params on every call, so it must not run while params is null.
   */
  private void reportResult(String result, String message, int errorCode)
  {
    String detail = message;
    // Push-started suspends prefix the message, and they send an empty entrust id and ticket
    // number in the type "4" event.
    if (this.params.fromPush) {
      detail = "form push " + message;
    }
    HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Traffic_SUSPEND", this.issuerId, 0);
    sceneInfo.setSceneId("Traffic_SUSPEND");
    if ("0".equals(result))
    {
      LogTransUtil.reportInfoDetail(this.tag, this.subTag, detail);
      HianalyticsUtil.reportScene(sceneInfo, result, 0, result, detail, "0");
    }
    else
    {
      LogTransUtil.reportErrorDetail(this.tag, this.subTag, detail);
      HianalyticsUtil.reportScene(sceneInfo, "" + errorCode, errorCode, "" + errorCode, detail, "-1");
    }
    if (this.params.fromPush)
    {
      NoPrePayCardUtil.reportEventAsync(this.issuerId, this.params.cardNo, "4", "", "", this.params.cardType, result, detail);
      return;
    }
    NoPrePayCardUtil.reportEventAsync(this.issuerId, this.params.cardNo, "4", this.params.entrustId, this.params.ticketNo, this.params.cardType, result, detail);
  }
  
  public void addSuspendedCard()
  {
    if (this.issuerInfo == null)
    {
      LogTransUtil.reportErrorDetail(this.tag, this.subTag, "suspend failed, issuerInfo is null.");
      notifyResult(null, ErrorInfoUtil.createNoNetworkErrorInfo(-1));
      return;
    }
    // The card number is read from the current card before the async delete task is started, and
    // it is stored in the new entry.
    String cardNo = BusCardNumUtil.getCardNo(this.context, this.issuerId);
    AsyncDeleteCardTaskExecuter.runAsyncDeleteCardAndRecordTime();
    // The new entry uses status 32, which the deregister operator treats as suspended, together
    // with the issuer's AID, product id and card type.
    TACardInfo cardInfo = TransportCommonUtil.createTaCardInfo(this.issuerInfo.getAid(), this.issuerInfo.getProductId(), 32, this.issuerId, null, String.valueOf(this.issuerInfo.getCardType()), null, null);
    cardInfo.setNoPrepayCard(true);
    cardInfo.setCardNo(cardNo);
    try
    {
      WalletTaManager.getInstance(this.context).addCard(cardInfo);
      this.params.updated = true;
      reportResult("0", "add card suspend card success", 0);
      notifyResult(null, null);
    }
    catch (WalletTaException.WalletTaCardAlreadyExistException exception)
    {
      new CardActivationSwitch(this.context).deactivateCard(cardInfo.getAid());
      if (IntelligentSwitchCardUtil.isSwitchOn(this.context)) {
        IntelligentSwitchCardUtil.setCanBeAutoActivateAids(this.context, 0);
      }
      WalletTaManager.getInstance(this.context).updateCardInfo(cardInfo);
      reportResult("0", "suspend card exist so update card.", 0);
      this.params.updated = true;
      notifyResult(null, null);
    }
    catch (WalletTaException.WalletTaCardNumReachMaxException exception)
    {
      // TA errors on add are reported as failures, and the caller gets no-network error info with
      // code -1.
      reportResult("1", "add card failed after asyncDeleteCard：WalletTaCardNumReachMaxException.", -1);
      notifyResult(null, ErrorInfoUtil.createNoNetworkErrorInfo(-1));
    }
    catch (WalletTaException.WalletTaBadParammeterException exception)
    {
      reportResult("1", "add card failed after asyncDeleteCard：WalletTaBadParammeterException", -1);
      notifyResult(null, ErrorInfoUtil.createNoNetworkErrorInfo(-1));
    }
    catch (WalletTaException.WalletTaSystemErrorException exception)
    {
      reportResult("1", "add card failed after asyncDeleteCard：WalletTaSystemErrorException", -1);
      notifyResult(null, ErrorInfoUtil.createNoNetworkErrorInfo(-1));
    }
    // The card list is refreshed after the add attempt, whichever handled branch ran.
    Router.getCardInfoManager(this.context).refreshCardList("transportationCard");
  }
  
  @Override
  public void doOperate()
  {
    if ((this.issuerInfo == null) || (this.params == null))
    {
      // reportResult reads params, so it is only called when params exists; with null params, only
      // the log is written.
      if (this.params != null) {
        reportResult("1", "params is null", -1);
      } else {
        LogTransUtil.reportErrorDetail(this.tag, this.subTag, "params is null");
      }
      notifyResult(null, QueryErrorUtil.getErrorInfo(null, -1));
      return;
    }
    // When offline, a toast is shown and the callback gets neither records nor error, so no
    // failure is reported.
    if (!NetworkUtil.isNetworkAvailable(this.context))
    {
      ToastManager.showToastWithDuration(this.context, R.string.no_network, 1);
      notifyResult(null, null);
      return;
    }
    ServiceManageOperateResponse response = requestSuspend();
    int returnCode = response.getReturnCode();
    if (returnCode != 0)
    {
      TrafficErrorInfo errorInfo = QueryErrorUtil.getErrorInfo(response.getErrorInfo(), returnCode);
      LogTransUtil.reportErrorDetail(this.tag, this.subTag, "suspend failed, returnCode " + returnCode);
      reportResult("1", "suspend failed, returnCode " + returnCode, returnCode);
      notifyResult(null, errorInfo);
      return;
    }
    List<Transactions> records = response.getRecords();
    // Outstanding transactions stop the suspend: the caller gets the records and the need-pay
    // screen opens.
    if (!ListUtils.isEmpty(records))
    {
      notifyResult(records, null);
      NoPrePayCardUtil.openNeedPayRecordActivity(this.issuerId, records);
      return;
    }
    // The local card is changed only when the eSE entrust id matches params.entrustId. On a
    // mismatch, the call still counts as a success and updated is set.
    if (!TextUtils.equals(WalletESEInfoManager.getInstance(BaseCommonContext.getContext()).getEntrustId(), this.params.entrustId))
    {
      reportResult("0", "", 0);
      this.params.updated = true;
      notifyResult(null, null);
      return;
    }
    addSuspendedCard();
  }
  
  public void notifyResult(List<Transactions> records, TrafficErrorInfo errorInfo)
  {
    // Does nothing when params or its callback is null.
    if ((this.params != null) && (this.params.callback != null)) {
      this.params.callback.accept(records, errorInfo);
    }
  }
}
