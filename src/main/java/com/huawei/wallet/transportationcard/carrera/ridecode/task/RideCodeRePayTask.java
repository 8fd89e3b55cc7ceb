/*
 * Asks the card server to repay one ride code order, sending orderId as the order number, and
 * reports the outcome to a RideCodeRepayCallback.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.RideCodeRePayRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class RideCodeRePayTask
  extends RideCodeBaseTask
{
  private String orderId;
  private Context context;
  private RideCodeRepayCallback callback;
  
  @Override
  protected void execute()
  {
    RideCodeRePayRequest localRideCodeRePayRequest = new RideCodeRePayRequest();
    localRideCodeRePayRequest.setOrderNo(this.orderId);
    CardServerBaseResponse localCardServerBaseResponse = ServerServiceFactory.createServerService(this.context).rideCodeRepay(localRideCodeRePayRequest);
    // Success and server failure differ only in logging. Both pass the server returnCode and three
    // nulls, so callers judge the result by the code alone.
    if ((localCardServerBaseResponse != null) && (localCardServerBaseResponse.getReturnCode() == 0))
    {
      this.callback.onRepayResult(localCardServerBaseResponse.getReturnCode(), null, null, null);
      return;
    }
    if (localCardServerBaseResponse != null)
    {
      LogC.e(getTaskName(), "ride code repay returnCode = " + localCardServerBaseResponse.getReturnCode(), false);
      this.callback.onRepayResult(localCardServerBaseResponse.getReturnCode(), null, null, null);
      return;
    }
    // No response from the server
    this.callback.onRepayResult(1, null, null, null);
  }
}
