/*
 * Asks the card server for unfinished ride code business and reports the order list and record
 * list to a QueryRideCodeUnfinishedBusinessCallback. The request is sent with no fields set.
 * execute blocks on the server call and ends in exactly one callback call carrying a return code.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeUnfinishedBusinessRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeUnfinishedBusinessResponse;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class QueryRideCodeUnfinishedBusinessTask
  extends RideCodeBaseTask
{
  private QueryRideCodeUnfinishedBusinessCallback callback;
  private Context context;
  
  @Override
  protected void execute()
  {
    QueryRideCodeUnfinishedBusinessRequest localQueryRideCodeUnfinishedBusinessRequest = new QueryRideCodeUnfinishedBusinessRequest();
    QueryRideCodeUnfinishedBusinessResponse localQueryRideCodeUnfinishedBusinessResponse = ServerServiceFactory.createServerService(this.context).queryRideCodeUnfinishedBusiness(localQueryRideCodeUnfinishedBusinessRequest);
    if ((localQueryRideCodeUnfinishedBusinessResponse != null) && (localQueryRideCodeUnfinishedBusinessResponse.getReturnCode() == 0))
    {
      // Empty or missing lists are turned into null one by one, so a successful returnCode 0 can
      // come with orders but null records, or the reverse.
      List localList1 = !ListUtils.isEmpty(localQueryRideCodeUnfinishedBusinessResponse.getOrderList()) ? localQueryRideCodeUnfinishedBusinessResponse.getOrderList() : null;
      List localList2 = !ListUtils.isEmpty(localQueryRideCodeUnfinishedBusinessResponse.getRecordList()) ? localQueryRideCodeUnfinishedBusinessResponse.getRecordList() : null;
      this.callback.onUnfinishedBusinessQueried(localQueryRideCodeUnfinishedBusinessResponse.getReturnCode(), localList1, localList2);
      return;
    }
    // When a response arrives but fails, the server's returnCode is kept and both lists are null,
    // so null lists alone do not tell a failure from an empty success.
    if (localQueryRideCodeUnfinishedBusinessResponse != null)
    {
      LogC.e(getTaskName(), "query ride code unfinished business returnCode = " + localQueryRideCodeUnfinishedBusinessResponse.getReturnCode(), false);
      this.callback.onUnfinishedBusinessQueried(localQueryRideCodeUnfinishedBusinessResponse.getReturnCode(), null, null);
      return;
    }
    // No response from the server
    this.callback.onUnfinishedBusinessQueried(1, null, null);
  }
}
