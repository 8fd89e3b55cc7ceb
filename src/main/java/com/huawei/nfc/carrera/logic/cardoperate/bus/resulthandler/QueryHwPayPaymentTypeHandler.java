/*
 * Delivers the result of a payment-type query to a QueryHwPayPaymentTypeCallback on the thread
 * that owns the given Handler. postPaymentTypes packs the code, message, list and label into a
 * Task and posts it. When the Handler's Looper runs the Task, the Task reads the callback field
 * and takes the success or error path depending on whether the list is null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryHwPayPaymentTypeCallback;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.SwitchLabel;

import java.util.List;

public class QueryHwPayPaymentTypeHandler
{
  public QueryHwPayPaymentTypeCallback callback;
  public Handler handler;
  
  public QueryHwPayPaymentTypeHandler(Handler paramHandler, QueryHwPayPaymentTypeCallback paramQueryHwPayPaymentTypeCallback)
  {
    this.callback = paramQueryHwPayPaymentTypeCallback;
    this.handler = paramHandler;
  }
  
  public void postPaymentTypes(int paramInt, String paramString, List<SupportPaymentType> paramList, SwitchLabel paramSwitchLabel)
  {
    Task task = new Task(paramInt, paramString, paramList, paramSwitchLabel);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public int code;
    public String message;
    public List<SupportPaymentType> paymentTypes;
    public SwitchLabel label;
    
    public Task(int paramInt, String paramString, List<SupportPaymentType> paramList, SwitchLabel paramSwitchLabel)
    {
      this.code = paramInt;
      this.message = paramString;
      this.paymentTypes = paramList;
      this.label = paramSwitchLabel;
    }
    
    @Override
    public void run()
    {
      QueryHwPayPaymentTypeCallback callback = QueryHwPayPaymentTypeHandler.this.callback;
      if (callback != null) {
        // A null list goes to the error method with the code and message, and the label is
        // dropped. A non-null list, even an empty one, counts as loaded, and the message is
        // dropped.
        if (this.paymentTypes != null) {
          callback.onPaymentTypesLoaded(this.code, this.paymentTypes, this.label);
        } else {
          callback.onPaymentTypeError(this.code, this.message);
        }
      }
    }
  }
}
