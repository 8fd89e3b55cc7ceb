/*
 * Fetches card metadata from the SPI service for one card and passes the result code and
 * description to GetCardMetaDataResultHandler. execute registers the task as running and then
 * checks its inputs. It builds a request from the item's issuer id and AID, the eSE CPLC, the
 * device model, the product version and the card id. Whatever code the service returns is posted
 * unchanged, and nothing is stored locally.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.GetCardMetaDataResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardMetaDataRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetCardMetaDataResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class GetCardMetaDataTask
  extends TrafficCardBaseTask
{
  public static final String TAG = GetCardMetaDataTask.class.getSimpleName();
  public GetCardMetaDataResultHandler resultHandler;
  public String cardId;
  
  public GetCardMetaDataTask(Context paramContext, SPIOperatorManager paramSPIOperatorManager, String paramString1, String paramString2, GetCardMetaDataResultHandler paramGetCardMetaDataResultHandler)
  {
    super(paramContext, paramSPIOperatorManager, paramString1);
    this.resultHandler = paramGetCardMetaDataResultHandler;
    this.cardId = paramString2;
  }
  
  @Override
  public void execute(TrafficCardOperator paramTrafficCardOperator, IssuerInfoItem paramIssuerInfoItem)
  {
    // Registration comes before the argument check, so it also happens when the task exits early.
    CardOperateLogic.getInstance(this.context).putRunningTask(this);
    // Either argument being null posts code 10 with a null description; no request is made.
    if ((paramIssuerInfoItem == null) || (paramTrafficCardOperator == null))
    {
      LogC.info(TAG, " PARAM  is null ");
      this.resultHandler.postResult(10, null);
      return;
    }
    // The card's CPLC is read from the eSE on every call, not cached on the task.
    String str = ESEInfoManager.getInstance(this.context).queryCplc();
    GetCardMetaDataRequest localGetCardMetaDataRequest = new GetCardMetaDataRequest(paramIssuerInfoItem.getIssuerId(), paramIssuerInfoItem.getAid(), str, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductVersion());
    localGetCardMetaDataRequest.setCardId(this.cardId);
    GetCardMetaDataResponse localGetCardMetaDataResponse = SPIServiceFactory.getSPIService(this.context).getCardMetaData(localGetCardMetaDataRequest);
    // With a null response no result is posted and the callback is never called.
    if (localGetCardMetaDataResponse != null)
    {
      if (localGetCardMetaDataResponse.getResultCode() == 0)
      {
        this.resultHandler.postResult(0, localGetCardMetaDataResponse.getResultDesc());
        LogC.info(TAG, " Success");
      }
      else
      {
        // A nonzero code and its description are passed through untranslated, with only the code
        // logged.
        this.resultHandler.postResult(localGetCardMetaDataResponse.getResultCode(), localGetCardMetaDataResponse.getResultDesc());
        LogC.error(TAG, " fail  errorCode = " + localGetCardMetaDataResponse.getResultCode());
      }
    }
  }
  
  @Override
  public String getTaskName()
  {
    return "GetCardMetaDataTask";
  }
}
