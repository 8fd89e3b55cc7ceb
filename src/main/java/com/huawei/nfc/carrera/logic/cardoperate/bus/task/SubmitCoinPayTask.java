/*
 * Submits a coin payment for a traffic order to the transport card server and hands the outcome to
 * a callback on the given handler's thread. run reads the order number from the order's extra
 * info, the CPLC, and six signing values from the bundle. It builds the request and calls the
 * server synchronously, then the inner Task turns the response into one result code. A missing
 * order, extra info, order number or bundle skips the server call and yields return code 99.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SubmitCoinPayRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SubmitCoinPayResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.StringUtil;

public class SubmitCoinPayTask
  implements Runnable
{
  public static final String TAG = SubmitCoinPayTask.class.getSimpleName();
  public final Context context;
  /**
   * Written by run before Task is posted and read by Task on the handler thread.
   */
  public SubmitCoinPayResponse response;
  public final TrafficOrder order;
  public SubmitCoinPayRequest request;
  public Bundle bundle;
  public Handler handler;
  public SubmitCoinPayCallBack callback;

  public SubmitCoinPayTask(Context paramContext, Handler paramHandler, TrafficOrder paramTrafficOrder, Bundle paramBundle, SubmitCoinPayCallBack paramSubmitCoinPayCallBack)
  {
    this.context = paramContext;
    this.handler = paramHandler;
    this.order = paramTrafficOrder;
    this.bundle = paramBundle;
    this.callback = paramSubmitCoinPayCallBack;
  }

  @Override
  public void run()
  {
    // Any missing piece yields a synthetic response with code 99, which Task reports as 33513003.
    if ((this.order == null) || (this.order.getExtraInfo() == null) || (this.order.getExtraInfo().get("orderNo") == null))
    {
      this.response = new SubmitCoinPayResponse();
      this.response.setReturnCode(99);
      this.handler.post(new Task());
    }
    else
    {
      String str1 = (String)this.order.getExtraInfo().get("orderNo");
      String str2 = ESEInfoManager.getInstance(this.context).queryCplc();
      // With no bundle a response with return code 99 is posted, so the callback is still called.
      if (this.bundle == null)
      {
        this.response = new SubmitCoinPayResponse();
        this.response.setReturnCode(99);
        this.handler.post(new Task());
        return;
      }
      SafeBundle safeBundle = new SafeBundle(this.bundle);
      String str3 = safeBundle.getString("certId");
      String str4 = safeBundle.getString("signature");
      String str5 = safeBundle.getString("signType");
      String str6 = safeBundle.getString("encryptType");
      String str7 = safeBundle.getString("encryptKey");
      String str8 = safeBundle.getString("encryptData");
      // Bundle values go to request fields as follows: certId to orderNo, signature to signature,
      // signType to signType, encryptType to payToken, encryptKey to requestId and encryptData to
      // merchantId.
      this.request = new SubmitCoinPayRequest();
      this.request.setCplc(str2);
      this.request.setIssuerId(this.order.getIssuerId());
      this.request.setOrderId(str1);
      this.request.setOrderNo(str3);
      this.request.setSignature(str4);
      this.request.setSignType(str5);
      this.request.setPayToken(str6);
      this.request.setRequestId(str7);
      this.request.setMerchantId(str8);
      // Blocks the thread running this Runnable until the server answers; only the callback is
      // moved to the handler.
      this.response = new TransportCommonCardServer(this.context, "TransportationCard").submitCoinPay(this.request);
      this.handler.post(new Task());
    }
  }

  /**
   * Runs on the handler thread and reduces the response to one int for the callback.
   */
  public class Task
    implements Runnable
  {
    private Task()
    {
    }

    @Override
    public void run()
    {
      // Any non-zero return code becomes 33513003, so 99 from a missing bundle gives 33513003,
      // while 0 stays 0.
      int i = SubmitCoinPayTask.this.response.getReturnCode();
      if (i != 0)
        i = 33513003;
      // A numeric code in the error info takes precedence over the generic failure code
      if ((SubmitCoinPayTask.this.response.getErrorInfo() != null) && (!StringUtil.isEmpty(SubmitCoinPayTask.this.response.getErrorInfo().getErrorCode(), true)))
      {
        try
        {
          // An error code of "1001" makes the result 1001 even when the return code was 0; a
          // non-numeric code keeps the earlier value.
          i = Integer.parseInt(SubmitCoinPayTask.this.response.getErrorInfo().getErrorCode());
        }
        catch (NumberFormatException localNumberFormatException)
        {
          LogC.info(SubmitCoinPayTask.TAG, "parseInt NumberFormatException");
        }
      }
      // The error info is passed as it is and may be null.
      SubmitCoinPayTask.this.callback.onSubmitCoinPayResult(i, SubmitCoinPayTask.this.response.getErrorInfo());
    }
  }
}
