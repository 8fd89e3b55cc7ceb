/*
 * Sends a supplement request for a ride code trip to the card server and reports the return code
 * to a RideCodeSupplementCallback. execute fills the request from the task's fields, blocks on the
 * server call and makes exactly one callback call. It passes the server returnCode when a response
 * arrives, or 1 when none does.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.RideCodeSupplementRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.ridecode.callback.RideCodeSupplementCallback;
import com.huawei.wallet.commonbase.log.LogC;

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
    RideCodeSupplementRequest request = new RideCodeSupplementRequest();
    fillRequest(request);
    CardServerBaseResponse response = ServerServiceFactory.createServerService(this.context).rideCodeSupplement(request);
    if ((response != null) && (response.getReturnCode() == 0))
    {
      this.callback.onSupplementResult(response.getReturnCode());
      return;
    }
    if (response != null)
    {
      // Non-zero codes are logged before they are passed on unchanged.
      LogC.e(getTaskName(), "ride code supplement returnCode = " + response.getReturnCode(), false);
      this.callback.onSupplementResult(response.getReturnCode());
      return;
    }
    // No response from the server
    this.callback.onSupplementResult(1);
  }
  
  /**
   * Copies all eight fields without checks, so any unset field is passed to its setter as null.
   * Amount and currency are passed as strings.
   */
  private void fillRequest(RideCodeSupplementRequest request)
  {
    request.setCardNumber(this.cardNumber);
    request.setIssuerId(this.issuerId);
    request.setStationName(this.stationName);
    request.setTransactionId(this.transactionId);
    request.setAmount(this.amount);
    request.setCurrency(this.currency);
    request.setPhoneNumber(this.phoneNumber);
    request.setOrderNo(this.orderNo);
  }
}
