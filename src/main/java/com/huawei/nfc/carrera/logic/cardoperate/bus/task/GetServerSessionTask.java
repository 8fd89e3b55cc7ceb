/*
 * Asks the SPI service for a server session and hands it to GetServerSessionResultHandler. execute
 * checks its inputs, then builds a request from this task's issuerId, the item's AID, the eSE
 * CPLC, the device model and the product version. On success it posts the session string in the
 * description slot. Every failure, including a null response, posts a nonzero code with a
 * generated message, so each call with valid arguments produces exactly one result.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.GetServerSessionResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetServerSessionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetServerSessionResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class GetServerSessionTask
  extends TrafficCardBaseTask
{
  public static final String TAG = GetServerSessionTask.class.getSimpleName();
  public GetServerSessionResultHandler resultHandler;
  
  public GetServerSessionTask(Context paramContext, SPIOperatorManager paramSPIOperatorManager, String paramString, GetServerSessionResultHandler paramGetServerSessionResultHandler)
  {
    super(paramContext, paramSPIOperatorManager, paramString);
    this.resultHandler = paramGetServerSessionResultHandler;
  }
  
  @Override
  public void execute(TrafficCardOperator paramTrafficCardOperator, IssuerInfoItem paramIssuerInfoItem)
  {
    // Either argument being null posts code 10 with a null string before any eSE query or request.
    if ((paramIssuerInfoItem == null) || (paramTrafficCardOperator == null))
    {
      this.resultHandler.postResult(10, null);
      LogC.info(TAG, " excuteAction operator or item is null ");
      return;
    }
    String str3 = ESEInfoManager.getInstance(this.context).queryCplc();
    // The request uses this task's issuerId field with the item's AID, whereas the sibling tasks
    // take both from the item.
    GetServerSessionRequest localGetServerSessionRequest = new GetServerSessionRequest(this.issuerId, paramIssuerInfoItem.getAid(), str3, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductVersion());
    // Every request here asks for the fixed session value "provision".
    localGetServerSessionRequest.setServerSession("provision");
    GetServerSessionResponse localGetServerSessionResponse = SPIServiceFactory.getSPIService(this.context).getServerSession(localGetServerSessionRequest);
    // Only a non-null response with code 0 counts as success.
    if ((localGetServerSessionResponse != null) && (localGetServerSessionResponse.getResultCode() == 0))
    {
      this.resultHandler.postResult(0, localGetServerSessionResponse.getServerSession());
    }
    else
    {
      // A null response is reported as code 10, the same code used for missing arguments. For
      // example, code 5 from the server posts 5 with "GetServerSessionTask, errorCode = 5".
      int i = (localGetServerSessionResponse == null) ? 10 : localGetServerSessionResponse.getResultCode();
      String str4 = "GetServerSessionTask, errorCode = " + i;
      this.resultHandler.postResult(i, str4);
      LogC.error(TAG, str4);
    }
  }
  
  @Override
  public String getTaskName()
  {
    return "GetServerSessionTask";
  }
}
