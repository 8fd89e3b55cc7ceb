/*
 * Asks the card server to unregister a ride code and reports the return code to a
 * RideCodeUnregisterCallback. fillRequest uses unregisterType to decide which fields are sent.
 * execute then blocks on the server call and makes one callback call with the server returnCode,
 * or 1 when no response arrives.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.RideCodeUnregisterRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.ridecode.callback.RideCodeUnregisterCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class RideCodeUnregisterTask
  extends RideCodeBaseTask
{
  private String orderId;
  private String cardNumber;
  private Context context;
  private String rideCode;
  /**
   * Compared by string value with "1"; a null type is passed to the request as null, and no other
   * field is added.
   */
  private String unregisterType;
  private RideCodeUnregisterCallback callback;
  
  @Override
  protected void execute()
  {
    RideCodeUnregisterRequest localRideCodeUnregisterRequest = new RideCodeUnregisterRequest();
    fillRequest(localRideCodeUnregisterRequest);
    CardServerBaseResponse localCardServerBaseResponse = ServerServiceFactory.createServerService(this.context).unregisterRideCode(localRideCodeUnregisterRequest);
    if ((localCardServerBaseResponse != null) && (localCardServerBaseResponse.getReturnCode() == 0))
    {
      this.callback.onUnregisterResult(localCardServerBaseResponse.getReturnCode());
      return;
    }
    if (localCardServerBaseResponse != null)
    {
      LogC.e(getTaskName(), "ride code unregister returnCode = " + localCardServerBaseResponse.getReturnCode(), false);
      this.callback.onUnregisterResult(localCardServerBaseResponse.getReturnCode());
      return;
    }
    // No response from the server
    this.callback.onUnregisterResult(1);
  }
  
  private void fillRequest(RideCodeUnregisterRequest paramRideCodeUnregisterRequest)
  {
    // For example, type "1" sends the type, ride code, order id and card number; any other type
    // sends the type alone, whatever the other fields hold.
    paramRideCodeUnregisterRequest.setUnregisterType(this.unregisterType);
    // Ride code, order id and card number are only sent for unregister type "1"
    if ("1".equals(this.unregisterType))
    {
      paramRideCodeUnregisterRequest.setRideCode(this.rideCode);
      paramRideCodeUnregisterRequest.setOrderId(this.orderId);
      paramRideCodeUnregisterRequest.setCardNumber(this.cardNumber);
    }
  }
}
