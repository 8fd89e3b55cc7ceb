/*
 * Asks the card server for the transport function configuration of a list of issuer ids and passes
 * the result to a QueryFunctionListCallback. execute sends one request for all ids in a blocking
 * server call. On success it pairs each issuer id with the function list at the same index in the
 * response data. A failed or missing response gives the callback null, and an empty id list
 * returns without calling it at all.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.ridecode.callback.QueryFunctionListCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;

import java.util.ArrayList;
import java.util.List;

public class QueryFunctionListTask extends RideCodeBaseTask
{
  private Context context;
  /**
   * Issuer ids to query; their order decides which entry of the response data each id is paired
   * with.
   */
  private List<String> issuerIdList;
  private QueryFunctionListCallback callback;
  
  @Override
  protected void execute()
  {
    if (ListUtils.isEmpty(this.issuerIdList))
    {
      // Returns before any server call and without notifying the callback, so a caller waiting on
      // the callback gets no result for an empty or null list.
      LogC.e(getTaskName(), "QueryFunctionListTask isuuerIdList is null or empty", false);
      return;
    }
    QueryTransFuncConfigRequest localQueryTransFuncConfigRequest = new QueryTransFuncConfigRequest();
    localQueryTransFuncConfigRequest.setIssuerIds(this.issuerIdList);
    localQueryTransFuncConfigRequest.setCountryCode("CN");
    localQueryTransFuncConfigRequest.setQueryType("0");
    QueryTransFuncConfigResponse localQueryTransFuncConfigResponse = ServerServiceFactory.createServerService(this.context).queryTransFuncConfig(localQueryTransFuncConfigRequest);
    ArrayList localArrayList = new ArrayList();
    int i;
    if ((localQueryTransFuncConfigResponse == null) || (localQueryTransFuncConfigResponse.returnCode != 0))
    {
      String str = getTaskName();
      StringBuilder localStringBuilder = new StringBuilder().append("QueryFunctionList returnCode = ");
      localStringBuilder.append(localQueryTransFuncConfigResponse != null ? Integer.valueOf(localQueryTransFuncConfigResponse.returnCode) : null);
      LogC.e(str, localStringBuilder.toString(), false);
      this.callback.onFunctionListLoaded(null);
      return;
    }
    // The function lists in the response follow the order of the issuer ids
    i = 0;
    while (i < this.issuerIdList.size())
    {
      UpdateFunctionBean localUpdateFunctionBean = new UpdateFunctionBean();
      localUpdateFunctionBean.setIssuerId(this.issuerIdList.get(i));
      // Needs getData() to hold at least as many entries as issuerIdList; with ids A and B, A gets
      // entry 0 and B gets entry 1.
      localUpdateFunctionBean.setFunctionList((List)localQueryTransFuncConfigResponse.getData().get(i));
      localArrayList.add(localUpdateFunctionBean);
      i++;
    }
    this.callback.onFunctionListLoaded(localArrayList);
  }
}
