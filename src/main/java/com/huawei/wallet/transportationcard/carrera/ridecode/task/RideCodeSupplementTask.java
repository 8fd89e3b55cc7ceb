package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.RideCodeSupplementRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.ridecode.callback.RideCodeSupplementCallback;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Sends a supplement for a ride with the station, transaction, card, order, phone and payment
 * details held by this task.
 */
public class RideCodeSupplementTask
  extends RideCodeBaseTask
{
  private String stationName;
  private Context context;
  private String issuerId;
  private String transactionId;
  private String cardNumber;
  private String orderNo;
  private String phoneNumber;
  private String amount;
  private String currency;
  private RideCodeSupplementCallback callback;
  
  @Override
  protected void execute()
  {
    RideCodeSupplementRequest localRideCodeSupplementRequest = new RideCodeSupplementRequest();
    fillRequest(localRideCodeSupplementRequest);
    CardServerBaseResponse localCardServerBaseResponse = ServerServiceFactory.createServerService(this.context).rideCodeSupplement(localRideCodeSupplementRequest);
    if ((localCardServerBaseResponse != null) && (localCardServerBaseResponse.getReturnCode() == 0))
    {
      this.callback.onSupplementResult(localCardServerBaseResponse.getReturnCode());
      return;
    }
    // Failures pass the server's own code through after logging it. A server that itself returns 1
    // looks the same to the callback as no response.
    if (localCardServerBaseResponse != null)
    {
      LogC.e(getTaskName(), "ride code supplement returnCode = " + localCardServerBaseResponse.getReturnCode(), false);
      this.callback.onSupplementResult(localCardServerBaseResponse.getReturnCode());
      return;
    }
    // No response from the server
    this.callback.onSupplementResult(1);
  }
  
  /**
   * Every field is copied as given, null included. Amount and currency stay strings and are
   * neither parsed nor checked here.
   */
  private void fillRequest(RideCodeSupplementRequest paramRideCodeSupplementRequest)
  {
    paramRideCodeSupplementRequest.setCardNumber(this.cardNumber);
    paramRideCodeSupplementRequest.setIssuerId(this.issuerId);
    paramRideCodeSupplementRequest.setStationName(this.stationName);
    paramRideCodeSupplementRequest.setTransactionId(this.transactionId);
    paramRideCodeSupplementRequest.setAmount(this.amount);
    paramRideCodeSupplementRequest.setCurrency(this.currency);
    paramRideCodeSupplementRequest.setPhoneNumber(this.phoneNumber);
    paramRideCodeSupplementRequest.setOrderNo(this.orderNo);
  }
}
