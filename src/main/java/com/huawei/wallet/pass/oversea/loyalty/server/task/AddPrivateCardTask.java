/*
 * Turns an AddPrivateCardRequest into the JSON request body for the "add.private.card" command,
 * and reads the server's reply back into an AddPrivateCardResponse. prepareRequestStr builds a
 * header, and createDataObject wraps it with the card fields. JSONHelper.createRequestStr then
 * makes the final string from that object, the merchant ID and the key index. On the way back,
 * readSuccessResponse handles a reply body, makeResponseData copies objectData out of parsed JSON,
 * and readErrorResponse maps a numeric error code onto a new response.
 */
package com.huawei.wallet.pass.oversea.loyalty.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.oversea.loyalty.server.request.AddPrivateCardRequest;
import com.huawei.wallet.pass.oversea.loyalty.server.response.AddPrivateCardResponse;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPrivateCardTask extends BaseWalletTask<AddPrivateCardResponse, AddPrivateCardRequest>
{
  public AddPrivateCardTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }

  /**
   * Builds the data object: the header under "header", plus each card field that StringUtil
   * reports non-empty. Returns null when the header is null.
   */
  private JSONObject createDataObject(JSONObject paramJSONObject, AddPrivateCardRequest paramAddPrivateCardRequest)
  {
    JSONObject localJSONObject = null;
    if (paramJSONObject == null)
      LogC.e("AddPrivateCardTask", " createDataStr, headerObject is null.", false);
    else
    {
      try
      {
        localJSONObject = new JSONObject();
        localJSONObject.put("header", paramJSONObject);
        if (!StringUtil.isEmpty(paramAddPrivateCardRequest.getOperType(), true))
          localJSONObject.put("operType", paramAddPrivateCardRequest.getOperType());
        if (!StringUtil.isEmpty(paramAddPrivateCardRequest.getData(), true))
          localJSONObject.put("data", paramAddPrivateCardRequest.getData());
        if (!StringUtil.isEmpty(paramAddPrivateCardRequest.getPassIssuerId(), true))
          localJSONObject.put("issuerId", paramAddPrivateCardRequest.getPassIssuerId());
        if (!StringUtil.isEmpty(paramAddPrivateCardRequest.getPushToken(), true))
          localJSONObject.put("pushToken", paramAddPrivateCardRequest.getPushToken());
      }
      catch (JSONException localJSONException)
      {
        // On a JSON error the partly filled object is still returned, because it was assigned
        // before the first put.
        LogC.e("AddPrivateCardTask", " createDataStr parse json error:JSONException", true);
      }
    }
    return localJSONObject;
  }

  public String getTag()
  {
    return "AddPrivateCardTask";
  }

  public int getErrorLogConstant()
  {
    return 0;
  }

  public void makeResponseData(CardServerBaseResponse paramCardServerBaseResponse, JSONObject paramJSONObject)
    throws JSONException
  {
    // Only an AddPrivateCardResponse is filled; any other response type is logged and left as it
    // is.
    if ((paramCardServerBaseResponse instanceof AddPrivateCardResponse))
    {
      AddPrivateCardResponse localAddPrivateCardResponse = (AddPrivateCardResponse)paramCardServerBaseResponse;
      try
      {
        // objectData is copied only when the reply holds a non-empty value, so otherwise the
        // response field stays null.
        boolean bool = StringUtil.isEmpty(JSONHelper.getStringValue(paramJSONObject, "objectData"), false);
        if (!bool)
          localAddPrivateCardResponse.setObjectData(JSONHelper.getStringValue(paramJSONObject, "objectData"));
      }
      catch (JSONException localJSONException)
      {
        LogC.e("AddPrivateCardTask", " DeletePassPushTask readSuccessResponse, JSONException :JSONException ", false);
      }
      return;
    }
    LogC.e("AddPrivateCardTask", "response instanceof QueryPassPushResponse is false", false);
  }

  protected AddPrivateCardResponse readErrorResponse(int paramInt)
  {
    AddPrivateCardResponse localAddPrivateCardResponse = new AddPrivateCardResponse();
    // The given code is stored first. -1 and -2 are then set to themselves, and a code that
    // matches no case, such as -5, is kept and logged.
    localAddPrivateCardResponse.returnCode = paramInt;
    // -3 is reported to callers as 1; other codes pass through unchanged
    if (-1 == paramInt)
      localAddPrivateCardResponse.returnCode = -1;
    else if (-3 == paramInt)
      localAddPrivateCardResponse.returnCode = 1;
    else if (-2 == paramInt)
      localAddPrivateCardResponse.returnCode = -2;
    else
      LogC.i("AddPrivateCardTask", "readErrorResponse others", false);
    return localAddPrivateCardResponse;
  }

  protected AddPrivateCardResponse readSuccessResponse(String paramString)
  {
    // A new response is filled from the raw reply string by the inherited resolveResponse.
    AddPrivateCardResponse localAddPrivateCardResponse = new AddPrivateCardResponse();
    resolveResponse(localAddPrivateCardResponse, paramString);
    return localAddPrivateCardResponse;
  }

  protected String prepareRequestStr(AddPrivateCardRequest paramAddPrivateCardRequest)
  {
    // The header carries the request's transaction ID, the command name and the request's
    // service-token auth flag.
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(paramAddPrivateCardRequest.getSrcTransactionID(), "add.private.card", paramAddPrivateCardRequest.getIsNeedServiceTokenAuth());
    JSONObject localJSONObject2 = createDataObject(localJSONObject1, paramAddPrivateCardRequest);
    // The data object is passed on even when createDataObject returned null.
    return JSONHelper.createRequestStr(paramAddPrivateCardRequest.getMerchantID(), paramAddPrivateCardRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
}
