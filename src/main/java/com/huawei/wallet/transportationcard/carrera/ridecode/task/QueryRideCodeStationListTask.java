/*
 * Queries the card server for ride code line and station lists for the task's city code and line
 * code, and passes them to a QueryRideCodeStationListCallback. execute sets both codes as given,
 * blocks on the server call and always ends with exactly one callback call carrying a return code.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeStationListRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeStationListResponse;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class QueryRideCodeStationListTask
  extends RideCodeBaseTask
{
  private String cityCode;
  private Context context;
  private String lineCode;
  private QueryRideCodeStationListCallback callback;
  
  @Override
  protected void execute()
  {
    QueryRideCodeStationListRequest localQueryRideCodeStationListRequest = new QueryRideCodeStationListRequest();
    localQueryRideCodeStationListRequest.setCityCode(this.cityCode);
    localQueryRideCodeStationListRequest.setLineCode(this.lineCode);
    QueryRideCodeStationListResponse localQueryRideCodeStationListResponse = ServerServiceFactory.createServerService(this.context).queryRideCodeStationList(localQueryRideCodeStationListRequest);
    if ((localQueryRideCodeStationListResponse != null) && (localQueryRideCodeStationListResponse.getReturnCode() == 0))
    {
      // On success each list is checked on its own: an empty or missing list becomes null. So
      // returnCode 0 can arrive with null lines, null stations or both.
      List localList1 = !ListUtils.isEmpty(localQueryRideCodeStationListResponse.getLineList()) ? localQueryRideCodeStationListResponse.getLineList() : null;
      List localList2 = !ListUtils.isEmpty(localQueryRideCodeStationListResponse.getStationList()) ? localQueryRideCodeStationListResponse.getStationList() : null;
      this.callback.onStationListQueried(localQueryRideCodeStationListResponse.getReturnCode(), localList1, localList2);
      return;
    }
    // A non-zero returnCode is logged and passed on with both lists null, so callers must read the
    // code, not the null lists, to tell a failure from an empty result.
    if (localQueryRideCodeStationListResponse != null)
    {
      LogC.e(getTaskName(), "query ride code station list returnCode = " + localQueryRideCodeStationListResponse.getReturnCode(), false);
      this.callback.onStationListQueried(localQueryRideCodeStationListResponse.getReturnCode(), null, null);
      return;
    }
    // No response from the server
    this.callback.onStationListQueried(1, null, null);
  }
}
