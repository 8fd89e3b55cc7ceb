/*
 * Builds and reads the HTTP exchange that asks the server to create an online payment order, on
 * top of the HttpConnTask base. prepareRequestStr first validates the request. It then builds a
 * header for the onlinePay.getPayOrder method and a data object from createDataStr, whose payInfo
 * comes from bundleToJson decrypting each extra. JSONHelper turns both into the final request
 * string. On a reply, readSuccessResponse turns either a cupOrder or a cmbOrder object into an
 * OnlinePayCUPOrder, while readErrorResponse only copies the code and description.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.impl;

import android.content.Context;
import android.os.Bundle;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.onlinepay.model.OnlinePayCUPOrder;
import com.huawei.wallet.nfc.bankcard.onlinepay.request.CreateOnlinePayOrderRequest;
import com.huawei.wallet.nfc.bankcard.onlinepay.response.CreateOnlinePayOrderResponse;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOnlinePayOrderTask extends HttpConnTask<CreateOnlinePayOrderResponse, CreateOnlinePayOrderRequest>
{
  public static final String TAG = "CreateOnlinePayOrderTask";

  public CreateOnlinePayOrderTask(Context context, String url)
  {
    super(context, url);
  }

  /**
   * Each bundle value is read as a string and decrypted before being stored under the same key. A
   * key whose put fails is logged and skipped while the other keys continue. A null bundle yields
   * an empty object.
   */
  public static JSONObject bundleToJson(Bundle bundle)
  {
    JSONObject json = new JSONObject();
    if (bundle != null)
    {
      Iterator iterator = bundle.keySet().iterator();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        try
        {
          json.put(key, CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString(key)));
        }
        catch (JSONException e)
        {
          LogC.error("CreateOnlinePayOrderTask", "CreateOnlinePayOrderTask bundleToJson, JSONException", false);
        }
      }
    }
    return json;
  }

  /**
   * Returns null when there is no header or a put fails. The request itself is not checked here,
   * because prepareRequestStr has already rejected a null request, missing extras or an empty
   * cplc. issuerId is added only when StringUtil.isEmpty reports it non-empty.
   */
  public final JSONObject createDataStr(JSONObject header, CreateOnlinePayOrderRequest request)
  {
    if (header == null)
    {
      LogC.error("CreateOnlinePayOrderTask", getSubProcessPrefix() + "CreateOnlinePayOrderTask createDataStr, invalid param", false);
      return null;
    }
    try
    {
      JSONObject data = new JSONObject();
      data.put("header", header);
      data.put("cplc", request.getCplc());
      data.put("payInfo", bundleToJson(request.getExtras()));
      if (!StringUtil.isEmpty(request.getIssuerId(), true))
        data.put("issuerId", request.getIssuerId());
      return data;
    }
    catch (JSONException e)
    {
      LogC.error("CreateOnlinePayOrderTask", getSubProcessPrefix() + "CreateOnlinePayOrderTask createDataStr, JSONException", false);
    }
    return null;
  }

  /**
   * payData is stored as its JSON text and then read again as an object to pull out orderNo. If
   * payData is a plain string rather than an object, getJSONObject throws, and readSuccessResponse
   * turns that into -99. merId is taken from the outer result, not from cmbOrder.
   */
  public final OnlinePayCUPOrder parseCmbOrder(JSONObject cmbOrder, JSONObject result)
    throws JSONException
  {
    OnlinePayCUPOrder order = new OnlinePayCUPOrder();
    if (cmbOrder.has("sign"))
      order.setSign(cmbOrder.getString("sign"));
    if (cmbOrder.has("payUrl"))
      order.setPayUrl(cmbOrder.getString("payUrl"));
    if (cmbOrder.has("payData"))
    {
      order.setPayData(cmbOrder.getString("payData"));
      JSONObject payData = cmbOrder.getJSONObject("payData");
      if (payData.has("orderNo"))
        order.setOrderNo(payData.getString("orderNo"));
    }
    if (result.has("merId"))
      order.setMerId(result.getString("merId"));
    return order;
  }

  @Override
  public void setProcessPrefix(String processPrefix, String subProcessPrefix)
  {
    // The caller's sub-prefix is discarded, and the fixed class tag with a trailing bar is always
    // passed to the base.
    super.setProcessPrefix(processPrefix, "CreateOnlinePayOrderTask|");
  }

  @Override
  public CreateOnlinePayOrderResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject result)
  {
    CreateOnlinePayOrderResponse response = new CreateOnlinePayOrderResponse();
    response.returnCode = returnCode;
    response.setResultDesc(resultDesc);
    // Only a zero return code is parsed; any other code leaves the response without an order.
    if (returnCode == 0)
    {
      try
      {
        // cupOrder wins when both keys are present; with neither key, the response keeps code 0
        // but carries no order.
        if (result.has("cupOrder"))
        {
          JSONObject cupOrder = result.getJSONObject("cupOrder");
          if (cupOrder != null)
          {
            OnlinePayCUPOrder order = OnlinePayCUPOrder.fromJson(cupOrder);
            if (order != null)
            {
              // fromJson receives only the cupOrder object, so merId from the outer result is
              // copied onto the order separately.
              if (result.has("merId"))
                order.setMerId(result.getString("merId"));
              response.setOrder(order);
            }
          }
        }
        else if (result.has("cmbOrder"))
        {
          JSONObject cmbOrder = result.getJSONObject("cmbOrder");
          if (cmbOrder != null)
            response.setOrder(parseCmbOrder(cmbOrder, result));
        }
      }
      catch (JSONException e)
      {
        LogC.error("CreateOnlinePayOrderTask", getSubProcessPrefix() + "CreateOnlinePayOrderResponse readSuccessResponse, JSONException", false);
        // Overwrites the zero code so callers see a parse failure rather than a success without an
        // order.
        response.returnCode = -99;
      }
    }
    return response;
  }

  @Override
  public CreateOnlinePayOrderResponse readErrorResponse(int returnCode, String resultDesc)
  {
    CreateOnlinePayOrderResponse response = new CreateOnlinePayOrderResponse();
    response.returnCode = returnCode;
    response.setResultDesc(resultDesc);
    return response;
  }

  @Override
  public String prepareRequestStr(CreateOnlinePayOrderRequest request)
  {
    // Extras and cplc are required because createDataStr sends both; issuerId stays optional.
    if ((request == null) || (request.getExtras() == null) || (StringUtil.isEmpty(request.getCplc(), true)))
    {
      LogC.error("CreateOnlinePayOrderTask", getSubProcessPrefix() + "CreateOnlinePayOrderTask prepareRequestStr, invalid param", false);
      return null;
    }
    // The header names the onlinePay.getPayOrder method and carries the transaction id and
    // service-token flag from the request.
    JSONObject header = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "onlinePay.getPayOrder", request.getIsNeedServiceTokenAuth());
    JSONObject data = createDataStr(header, request);
    return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
  }
}
