/*
 * Sends the server a pair of new and old device IDs under "app.device.report". prepareRequestStr
 * requires both the UDID and the combination token and builds a header. buildDataStr then places
 * the UDID as "newDeviceId" and the combination token as "oldDeviceId", and
 * JSONHelper.prepareRequestStr forms the final string. Both reply handlers keep only the code and
 * the description in a CardServerBaseResponse.
 */
package com.huawei.wallet.nonpay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nonpay.request.SyncUDIDCombinationRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncUDIDCombinationTask
  extends HttpConnTask<CardServerBaseResponse, SyncUDIDCombinationRequest>
{
  public static final String TAG = "SyncUDIDCombinationTask";
  
  public SyncUDIDCombinationTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  /**
   * A null header gives null, and a JSONException from any put is logged and also gives null.
   */
  public final JSONObject buildDataStr(JSONObject paramJSONObject, SyncUDIDCombinationRequest paramSyncUDIDCombinationRequest)
  {
    if (paramJSONObject == null) {
      return null;
    }
    LogC.debugWithFlag( "SyncUDIDCombinationTask", getSubProcessPrefix() + "createDataStr headerStr : " + paramJSONObject.toString(), true);
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("header", paramJSONObject);
      localJSONObject.put("newDeviceId", paramSyncUDIDCombinationRequest.getUdid());
      localJSONObject.put("oldDeviceId", paramSyncUDIDCombinationRequest.getCombinationToken());
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      LogC.errorWithFlagRaw(  "SyncUDIDCombinationTask", getSubProcessPrefix() + "createDataStr, params invalid.", false);
    }
    return null;
  }
  
  @Override
  public String prepareRequestStr(SyncUDIDCombinationRequest paramSyncUDIDCombinationRequest)
  {
    // A null request, or an empty UDID or combination token, returns null before a header is
    // built. When buildDataStr is reached through here, both values are therefore non-empty.
    if ((paramSyncUDIDCombinationRequest == null) || (StringUtil.isEmpty(paramSyncUDIDCombinationRequest.getUdid(), true)) || (StringUtil.isEmpty(paramSyncUDIDCombinationRequest.getCombinationToken(), true)))
    {
      LogC.debugWithFlag( "SyncUDIDCombinationTask", getSubProcessPrefix() + "prepareRequestStr, params invalid.", false);
      return null;
    }
    JSONObject localJSONObject = buildDataStr(JSONHelper.createHeaderObject(paramSyncUDIDCombinationRequest.getSrcTransactionID(), "app.device.report", paramSyncUDIDCombinationRequest.getIsNeedServiceTokenAuth()), paramSyncUDIDCombinationRequest);
    return JSONHelper.prepareRequestStr(paramSyncUDIDCombinationRequest.getMerchantID(), paramSyncUDIDCombinationRequest.getRsaKeyIndex(), localJSONObject, this.mContext);
  }
  
  @Override
  public CardServerBaseResponse readErrorResponse(int paramInt, String paramString)
  {
    // The code is set through setReturnCode, and no error info is built on this path.
    CardServerBaseResponse localCardServerBaseResponse = new CardServerBaseResponse();
    localCardServerBaseResponse.setReturnCode(paramInt);
    localCardServerBaseResponse.setResultDesc(paramString);
    return localCardServerBaseResponse;
  }
  
  @Override
  public CardServerBaseResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    // The reply body is ignored, so a success carries only the code and the description, with no
    // error info.
    CardServerBaseResponse localCardServerBaseResponse = new CardServerBaseResponse();
    localCardServerBaseResponse.setReturnCode(paramInt);
    localCardServerBaseResponse.setResultDesc(paramString);
    return localCardServerBaseResponse;
  }
}
