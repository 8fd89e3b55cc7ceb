/*
 * Fetches one page of ride code orders from the card server and reports a return code with the
 * order list to a QueryRideCodeOrderCallback. execute fills the request through fillRequest, calls
 * the server synchronously and takes one of three branches, each ending in exactly one callback
 * call.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeOrderRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeOrderResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryRideCodeOrderTask
  extends RideCodeBaseTask
{
  private String cardNumber;
  private int pageSize;
  private int pageIndex;
  private Context context;
  private QueryRideCodeOrderCallback callback;
  
  @Override
  protected void execute()
  {
    QueryRideCodeOrderRequest localQueryRideCodeOrderRequest = new QueryRideCodeOrderRequest();
    fillRequest(localQueryRideCodeOrderRequest);
    QueryRideCodeOrderResponse localQueryRideCodeOrderResponse = ServerServiceFactory.createServerService(this.context).queryRideCodeOrder(localQueryRideCodeOrderRequest);
    // Only a zero returnCode with a non-empty list counts as success. A zero returnCode with an
    // empty list falls to the next branch, so it is logged as an error and reported as
    // onOrdersQueried(0, null).
    if ((localQueryRideCodeOrderResponse != null) && (localQueryRideCodeOrderResponse.getReturnCode() == 0) && (!ListUtils.isEmpty(localQueryRideCodeOrderResponse.getOrderList())))
    {
      this.callback.onOrdersQueried(localQueryRideCodeOrderResponse.getReturnCode(), localQueryRideCodeOrderResponse.getOrderList());
      return;
    }
    if (localQueryRideCodeOrderResponse != null)
    {
      LogC.e(getTaskName(), "query ride code consume order list returnCode = " + localQueryRideCodeOrderResponse.getReturnCode(), false);
      this.callback.onOrdersQueried(localQueryRideCodeOrderResponse.getReturnCode(), null);
      return;
    }
    // No response from the server
    this.callback.onOrdersQueried(1, null);
  }
  
  private void fillRequest(QueryRideCodeOrderRequest paramQueryRideCodeOrderRequest)
  {
    // The card number is left off the request when empty, while page size and page index are
    // always sent without checks.
    if (!StringUtil.isEmpty(this.cardNumber, true)) {
      paramQueryRideCodeOrderRequest.setCardNumber(this.cardNumber);
    }
    paramQueryRideCodeOrderRequest.setPageSize(this.pageSize);
    paramQueryRideCodeOrderRequest.setPageIndex(this.pageIndex);
  }
}
