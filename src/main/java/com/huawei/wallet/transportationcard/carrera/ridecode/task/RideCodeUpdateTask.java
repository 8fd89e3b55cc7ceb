/*
 * Sends a ride code to the card server for update and reports the server's return code to a
 * RideCodeUpdateCallback.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.RideCodeUpdateRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class RideCodeUpdateTask
  extends RideCodeBaseTask
{
  /**
   * Passed to the request as the ride code without any check.
   */
  private String rideCode;
  private Context context;
  private RideCodeUpdateCallback callback;
  
  @Override
  protected void execute()
  {
    RideCodeUpdateRequest localRideCodeUpdateRequest = new RideCodeUpdateRequest();
    localRideCodeUpdateRequest.setRideCode(this.rideCode);
    CardServerBaseResponse localCardServerBaseResponse = ServerServiceFactory.createServerService(this.context).updateRideCode(localRideCodeUpdateRequest);
    // The callback always gets exactly one return code. It gets zero on success, the server's
    // non-zero code after logging, or 1 when there is no response.
    if ((localCardServerBaseResponse != null) && (localCardServerBaseResponse.getReturnCode() == 0))
    {
      this.callback.onUpdateResult(localCardServerBaseResponse.getReturnCode());
      return;
    }
    if (localCardServerBaseResponse != null)
    {
      LogC.e(getTaskName(), "ride code update returnCode = " + localCardServerBaseResponse.getReturnCode(), false);
      this.callback.onUpdateResult(localCardServerBaseResponse.getReturnCode());
      return;
    }
    // No response from the server
    this.callback.onUpdateResult(1);
  }
}
