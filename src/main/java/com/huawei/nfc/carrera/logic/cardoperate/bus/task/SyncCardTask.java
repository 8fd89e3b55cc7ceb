/*
 * Synchronizes one card with the SPI service and reports the outcome through
 * SyncCardResultHandler. execute reads the eSE CPLC and the issuer's SSD counter. It builds a
 * request from the item's issuer id and AID, the device model, the product version and the card
 * id, and attaches the counter as sync data. It then posts the service's code and description.
 * Like GetCardMDACTask, it neither registers itself as running nor stores anything.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.SyncCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SyncCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SyncCardResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class SyncCardTask
  extends TrafficCardBaseTask
{
  public static final String TAG = SyncCardTask.class.getSimpleName();
  public SyncCardResultHandler resultHandler;
  public String cardId;
  
  public SyncCardTask(Context paramContext, SPIOperatorManager paramSPIOperatorManager, String paramString1, String paramString2, SyncCardResultHandler paramSyncCardResultHandler)
  {
    super(paramContext, paramSPIOperatorManager, paramString1);
    this.resultHandler = paramSyncCardResultHandler;
    this.cardId = paramString2;
  }
  
  @Override
  public void execute(TrafficCardOperator paramTrafficCardOperator, IssuerInfoItem paramIssuerInfoItem)
  {
    // Either argument being null posts code 10 with a null description; no request is made.
    if ((paramIssuerInfoItem == null) || (paramTrafficCardOperator == null))
    {
      this.resultHandler.postResult(10, null);
      LogC.info(TAG, " operator or item is null ");
      return;
    }
    String str1 = ESEInfoManager.getInstance(this.context).queryCplc();
    // Unlike GetCardMDACTask, the counter is looked up by the item's issuer id, the same id the
    // request carries.
    String str2 = OpenCardUtil.getSsdCounter(this.context, paramIssuerInfoItem.getIssuerId(), null);
    SyncCardRequest localSyncCardRequest = new SyncCardRequest(paramIssuerInfoItem.getIssuerId(), paramIssuerInfoItem.getAid(), str1, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductVersion());
    localSyncCardRequest.setCardId(this.cardId);
    localSyncCardRequest.setSyncData(str2);
    // The item is passed along with the request to the SPI call.
    SyncCardResponse localSyncCardResponse = SPIServiceFactory.getSPIService(this.context).syncCard(localSyncCardRequest, paramIssuerInfoItem);
    // With a null response nothing is posted, so the callback is never called.
    if (localSyncCardResponse != null)
    {
      if (localSyncCardResponse.getResultCode() == 0)
      {
        LogC.info(TAG, "syncCard Success");
        this.resultHandler.postResult(0, localSyncCardResponse.getResultDesc());
      }
      else
      {
        LogC.error(TAG, "syncCard fail  errorCode = " + localSyncCardResponse.getResultCode());
        // The service's nonzero code and description reach the callback unchanged.
        this.resultHandler.postResult(localSyncCardResponse.getResultCode(), localSyncCardResponse.getResultDesc());
      }
    }
  }
  
  @Override
  public String getTaskName()
  {
    return "SyncCardTask";
  }
}
