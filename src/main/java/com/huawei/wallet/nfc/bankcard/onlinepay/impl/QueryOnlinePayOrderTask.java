/*
 * Sends an online payment order lookup to the server and reads back its details, following the
 * same HttpConnTask pattern as order creation. prepareRequestStr checks the request and builds a
 * header for onlinePay.queryOrder. It adds a data object from createDataStr holding cplc, orderId
 * and merId, then lets JSONHelper produce the request string. readSuccessResponse converts an
 * orderInfo object into OnlinePayOrderInfo, and readErrorResponse keeps only the code and
 * description.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.onlinepay.model.OnlinePayOrderInfo;
import com.huawei.wallet.nfc.bankcard.onlinepay.request.QueryOnlinePayOrderRequest;
import com.huawei.wallet.nfc.bankcard.onlinepay.response.QueryOnlinePayOrderInfoResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOnlinePayOrderTask extends HttpConnTask<QueryOnlinePayOrderInfoResponse, QueryOnlinePayOrderRequest>
{
  public static final String TAG = "QueryOnlinePayOrderTask";

  public QueryOnlinePayOrderTask(Context context, String url)
  {
    super(context, url);
  }

  /**
   * Returns null when the header is missing or a put fails. merId is sent as given, because only
   * orderId and cplc are validated in prepareRequestStr.
   */
  public final JSONObject createDataStr(JSONObject header, QueryOnlinePayOrderRequest request)
  {
    if (header == null)
    {
      LogC.error("QueryOnlinePayOrderTask", getSubProcessPrefix() + "QueryOnlinePayOrderTask createDataStr, invalid param", false);
      return null;
    }
    try
    {
      JSONObject data = new JSONObject();
      data.put("header", header);
      data.put("cplc", request.getCplc());
      data.put("orderId", request.getOrderId());
      data.put("merId", request.getMerId());
      return data;
    }
    catch (JSONException e)
    {
      LogC.error("QueryOnlinePayOrderTask", getSubProcessPrefix() + "QueryOnlinePayOrderTask createDataStr, JSONException", false);
    }
    return null;
  }

  @Override
  public void setProcessPrefix(String processPrefix, String subProcessPrefix)
  {
    // As in order creation, the caller's sub-prefix is replaced by the fixed class tag.
    super.setProcessPrefix(processPrefix, "QueryOnlinePayOrderTask|");
  }

  @Override
  public QueryOnlinePayOrderInfoResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject result)
  {
    QueryOnlinePayOrderInfoResponse response = new QueryOnlinePayOrderInfoResponse();
    response.returnCode = returnCode;
    response.setResultDesc(resultDesc);
    if (returnCode == 0)
    {
      try
      {
        JSONObject orderInfo = null;
        // An absent orderInfo leaves code 0 with no info attached; a present one that fromJson
        // returns null for sets -99.
        if (result.has("orderInfo"))
          orderInfo = result.getJSONObject("orderInfo");
        if (orderInfo != null)
        {
          OnlinePayOrderInfo info = OnlinePayOrderInfo.fromJson(orderInfo);
          if (info != null)
            response.setOrderInfo(info);
          else
            response.returnCode = -99;
        }
      }
      catch (JSONException e)
      {
        LogC.error("QueryOnlinePayOrderTask", getSubProcessPrefix() + "QueryOnlinePayOrderTask readSuccessResponse, JSONException", false);
        // A JSONException, for example when orderInfo is not an object, also becomes -99.
        response.returnCode = -99;
      }
    }
    return response;
  }

  @Override
  public QueryOnlinePayOrderInfoResponse readErrorResponse(int returnCode, String resultDesc)
  {
    QueryOnlinePayOrderInfoResponse response = new QueryOnlinePayOrderInfoResponse();
    response.returnCode = returnCode;
    response.setResultDesc(resultDesc);
    return response;
  }

  @Override
  public String prepareRequestStr(QueryOnlinePayOrderRequest request)
  {
    // Rejects a null request or an empty orderId or cplc; merId is not checked.
    if ((request == null) || (StringUtil.isEmpty(request.getOrderId(), true)) || (StringUtil.isEmpty(request.getCplc(), true)))
    {
      LogC.error("QueryOnlinePayOrderTask", getSubProcessPrefix() + "QueryOnlinePayOrderTask prepareRequestStr, invalid param", false);
      return null;
    }
    // The header names the onlinePay.queryOrder method and carries the request's transaction id
    // and service-token flag.
    JSONObject header = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "onlinePay.queryOrder", request.getIsNeedServiceTokenAuth());
    JSONObject data = createDataStr(header, request);
    return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
  }
}
