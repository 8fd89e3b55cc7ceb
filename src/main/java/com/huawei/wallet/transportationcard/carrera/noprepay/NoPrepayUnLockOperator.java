/*
 * Asks the transport card server to unlock a no-prepay transit card, then applies the returned
 * lock list to the card stored in the wallet TA. doOperate first checks that issuer info and
 * params exist. requestUnlock builds the request from the TA card's logic card number and the eSE
 * CPLC. handleUnlockResult reports the outcome to analytics and decides whether the lock list is
 * applied.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.transportationcard.base.common.TransBaseOperator;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.model.NoPrepayLockBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardUnlockRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardUnlockResponse;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class NoPrepayUnLockOperator extends TransBaseOperator
{
  public NoPrepayUnLockParams params;
  
  public NoPrepayUnLockOperator(TransBaseParams baseParams)
  {
    super(baseParams);
    // Any other params type leaves params null, and doOperate then logs and stops before sending a
    // request.
    if ((baseParams instanceof NoPrepayUnLockParams)) {
      this.params = ((NoPrepayUnLockParams)baseParams);
    }
  }
  
  @Override
  public void doOperate()
  {
    if ((this.issuerInfo == null) || (this.params == null))
    {
      LogTransUtil.reportErrorDetail(this.tag, this.subTag, "issuerInfo or params is null");
      return;
    }
    requestUnlock();
  }
  
  public final void handleUnlockResult(int resultCode, List<NoPrepayLockBean.NoPrePayLock> lockList)
  {
    HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Traffic_UNLOCK_REQUEST", this.issuerId, 0);
    sceneInfo.setSceneId("Traffic_UNLOCK");
    if (resultCode == 0)
    {
      TACardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(this.issuerInfo.getAid());
      if (cardInfo == null)
      {
        LogTransUtil.reportErrorDetail(this.tag, this.subTag, "modifyLocalCardInfo, taInfo is null.");
        return;
      }
      String message = "lockCard: unlock type : " + this.params.unlockType + ", current ta card status: " + cardInfo.getCardStatus();
      HianalyticsUtil.reportScene(sceneInfo, "0", 0, "0", message, null);
      LogTransUtil.reportErrorDetail(this.tag, this.subTag, message);
      // For no-prepay cards the lock list is applied only when the status matches the unlock type:
      // type "0" needs status 35 and type "2" needs status 33. For example, type "0" with status
      // 33 returns here and leaves the card as it is. Cards not marked no-prepay skip both checks.
      if ((cardInfo.isNoPrepayCard()) && ("0".equals(this.params.unlockType)) && (cardInfo.getCardStatus() != 35)) {
        return;
      }
      if ((cardInfo.isNoPrepayCard()) && ("2".equals(this.params.unlockType)) && (cardInfo.getCardStatus() != 33)) {
        return;
      }
      NoPrePayCardUtil.lockOrUnlockCard(this.issuerId, this.issuerInfo.getAid(), lockList);
      return;
    }
    // A nonzero code only logs and reports; the analytics scene gets the code as text plus "-1",
    // and the lock list is ignored.
    String message = "unlock fail : " + resultCode;
    LogTransUtil.logError(this.tag, message);
    HianalyticsUtil.reportScene(sceneInfo, "" + resultCode, resultCode, "" + resultCode, message, "-1");
  }
  
  public void requestUnlock()
  {
    TACardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(this.issuerInfo.getAid());
    // Without a TA card or a logic card number, no request is sent and nothing is reported.
    if ((cardInfo == null) || (StringUtil.isEmpty(cardInfo.getLogicCardNo()))) {
      return;
    }
    NoPrepayCardUnlockRequest request = new NoPrepayCardUnlockRequest();
    request.setIssuerId(this.issuerId);
    request.setType(this.params.unlockType);
    request.setLogicCardNo(cardInfo.getLogicCardNo());
    request.setCplc(ESEApiFactory.createESEApi(this.context).queryCplc());
    // The server call returns the response directly, so the result is handled on the same thread
    // right after it.
    NoPrepayCardUnlockResponse response = new TransportCommonCardServer().noPrepayCardUnlock(request);
    handleUnlockResult(response.returnCode, response.getLockList());
  }
}
