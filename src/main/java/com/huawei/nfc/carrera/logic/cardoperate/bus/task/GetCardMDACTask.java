/*
 * Requests card MDAC data from the SPI service for one card and reports the result through
 * GetCardMDACResultHandler. execute first reads the SSD counter and the eSE CPLC. It then builds a
 * request that also carries the device model, product version and card id. On success it posts the
 * description and stores the response's next-step and session values in the transport shared
 * preferences. Unlike ComplementsRechargeTask, it neither registers itself as running nor calls
 * onStart or onFinish.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.GetCardMDACResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardMDACRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetCardMDACResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class GetCardMDACTask
  extends TrafficCardBaseTask
{
  /**
   * execute writes this key as a matching inline literal, not through the constant, so both must
   * change together.
   */
  public static final String CARD_CONFIG_KEY = "getCardMDAC_CardConfig";
  public static final String PREF_NAME = "transport_sharedpreference";
  /**
   * Also written as an inline literal in execute; it holds the response's MDAC session value.
   */
  public static final String PUBLIC_MDAC_MAP_KEY = "getCardMDAC_PublicMdacMap";
  public static final String TAG = GetCardMDACTask.class.getSimpleName();
  public String cardId;
  public GetCardMDACResultHandler resultHandler;
  
  public GetCardMDACTask(Context paramContext, SPIOperatorManager paramSPIOperatorManager, String paramString1, String paramString2, GetCardMDACResultHandler paramGetCardMDACResultHandler)
  {
    super(paramContext, paramSPIOperatorManager, paramString1);
    this.resultHandler = paramGetCardMDACResultHandler;
    this.cardId = paramString2;
  }
  
  @Override
  public void execute(TrafficCardOperator paramTrafficCardOperator, IssuerInfoItem paramIssuerInfoItem)
  {
    // Either argument being null posts code 10 with a null description and stops before any lookup
    // or request.
    if ((paramIssuerInfoItem == null) || (paramTrafficCardOperator == null))
    {
      this.resultHandler.postResult(10, null);
      LogC.info(TAG, " excuteAction operator or item is null ");
      return;
    }
    // The SSD counter is looked up by this task's issuerId field, while the request takes its
    // issuer id from the item.
    String str1 = OpenCardUtil.getSsdCounter(this.context, this.issuerId, null);
    // CPLC is read through the global BaseCommonContext rather than this task's context.
    String str2 = ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc();
    GetCardMDACRequest localGetCardMDACRequest = new GetCardMDACRequest(paramIssuerInfoItem.getIssuerId(), paramIssuerInfoItem.getAid(), str2, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductVersion());
    localGetCardMDACRequest.setCardId(this.cardId);
    localGetCardMDACRequest.setMdacData(str1);
    // The item is passed along with the request to the SPI call.
    GetCardMDACResponse localGetCardMDACResponse = SPIServiceFactory.getSPIService(this.context).getCardMDAC(localGetCardMDACRequest, paramIssuerInfoItem);
    // With a null response nothing is posted, so the callback is not called at all.
    if (localGetCardMDACResponse != null)
    {
      LogC.info(TAG, "ResultCode = " + localGetCardMDACResponse.getResultCode());
      if (localGetCardMDACResponse.getResultCode() == 0)
      {
        // The result is posted before the preferences are written, so the callback can run before
        // both values are saved.
        this.resultHandler.postResult(0, localGetCardMDACResponse.getResultDesc());
        // Each value is written with its own synchronous commit; a null value removes the key
        // instead of storing it.
        this.context.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE).edit().putString("getCardMDAC_CardConfig", localGetCardMDACResponse.getNextStep()).commit();
        this.context.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE).edit().putString("getCardMDAC_PublicMdacMap", localGetCardMDACResponse.getMdacSession()).commit();
      }
      else
      {
        // The service's nonzero code and description are passed on untranslated, and nothing is
        // stored.
        this.resultHandler.postResult(localGetCardMDACResponse.getResultCode(), localGetCardMDACResponse.getResultDesc());
        LogC.error(TAG, " fail  errorCode = " + localGetCardMDACResponse.getResultCode());
      }
    }
  }
  
  @Override
  public String getTaskName()
  {
    return "GetCardMDACTask";
  }
}
