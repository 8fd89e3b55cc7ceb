/*
 * Sends the "pass.mod.param" command and reads back a transaction ID, an optional next step and a
 * list of APDUs. prepareRequestStr validates the request and builds the data with createDataStr.
 * JSONHelper.createRequestStr then applies the merchant ID, the RSA key index and the inherited
 * mContext. readErrorResponse also reports the error text to BaseHianalyticsUtil.
 * readSuccessResponse either fills the success fields, or records error info plus the header's
 * srcTranID through setSrcTranIdFromHeader. A parse failure on either path turns the return code
 * into -99.
 */
package com.huawei.wallet.base.whitecard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.base.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardPersonalizeAppletTask
  extends HttpConnTask<WhiteCardPersonalizeAppletResponse, WhiteCardPersonalizeAppletRequest>
{
  private static final String logTag = WhiteCardPersonalizeAppletTask.class
    .getSimpleName();
  
  public WhiteCardPersonalizeAppletTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  public String prepareRequestStr(WhiteCardPersonalizeAppletRequest paramReactivateRequest)
  {
    // A null request, or an empty issuer ID, CPLC, applet AID, device model or params, returns
    // null instead of a request string.
    if ((paramReactivateRequest == null) || (StringUtil.isEmpty(paramReactivateRequest.getIssuerId(), true)) || (StringUtil.isEmpty(paramReactivateRequest.getCplc(), true)) || (StringUtil.isEmpty(paramReactivateRequest.getAppletAid(), true)) || (StringUtil.isEmpty(paramReactivateRequest.getDeviceModel(), true)) || (StringUtil.isEmpty(paramReactivateRequest.getParams(), true)))
    {
      LogC.e(logTag, "WhiteCardPersonalizeAppletTask prepareRequestStr, invalid param");
      return null;
    }
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(paramReactivateRequest.getSrcTransactionID(), "pass.mod.param", paramReactivateRequest.getIsNeedServiceTokenAuth());
    JSONObject localJSONObject2 = paramReactivateRequest.createDataStr(localJSONObject1);
    return JSONHelper.createRequestStr(paramReactivateRequest.getMerchantID(), paramReactivateRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
  
  public WhiteCardPersonalizeAppletResponse readErrorResponse(int paramInt, String paramString)
  {
    WhiteCardPersonalizeAppletResponse localWhiteCardPersonalizeAppletResponse = new WhiteCardPersonalizeAppletResponse();
    localWhiteCardPersonalizeAppletResponse.setResultDesc(paramString);
    localWhiteCardPersonalizeAppletResponse.returnCode = paramInt;
    if (!isDebugBuild()) {
      LogC.i(logTag, "WhiteCardPersonalizeAppletTask readErrorResponse," + " commander= pass.mod.param errorCode= " +
        paramInt + " errorMessage= " + paramString);
    }
    // The report is sent for every error response and carries the command name, the code and the
    // message.
    BaseHianalyticsUtil.reportRequestAndResponseMessage("WhiteCardPersonalizeAppletTask readErrorResponse," +
      " commander= pass.mod.param errorCode= " +
      paramInt + " errorMessage= " + paramString);
    return localWhiteCardPersonalizeAppletResponse;
  }
  
  public WhiteCardPersonalizeAppletResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    WhiteCardPersonalizeAppletResponse localWhiteCardPersonalizeAppletResponse = new WhiteCardPersonalizeAppletResponse();
    // A non-zero code or a null body takes the error route: code and description, then
    // setErrorInfo, then the header's srcTranID. That last step can still replace the code with
    // -99.
    if ((paramInt != 0) || (paramJSONObject == null))
    {
      localWhiteCardPersonalizeAppletResponse.returnCode = paramInt;
      localWhiteCardPersonalizeAppletResponse.setResultDesc(paramString);
      setErrorInfo(paramJSONObject, localWhiteCardPersonalizeAppletResponse);
      setSrcTranIdFromHeader(localWhiteCardPersonalizeAppletResponse, paramJSONObject);
      return localWhiteCardPersonalizeAppletResponse;
    }
    try
    {
      localWhiteCardPersonalizeAppletResponse.returnCode = paramInt;
      localWhiteCardPersonalizeAppletResponse.setResultDesc(paramString);
      localWhiteCardPersonalizeAppletResponse.setTransactionId(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
      // nextStep and apduList are optional, so a body without them leaves those fields untouched
      // instead of failing.
      if (paramJSONObject.has("nextStep")) {
        localWhiteCardPersonalizeAppletResponse.setNextStep(JSONHelper.getStringValue(paramJSONObject, "nextStep"));
      }
      JSONArray localJSONArray = null;
      if (paramJSONObject.has("apduList")) {
        localJSONArray = paramJSONObject.getJSONArray("apduList");
      }
      if (localJSONArray != null)
      {
        List<ServerAccessAPDU> localArrayList = new ArrayList<>();
        int i = localJSONArray.length();
        // Entries for which buildFromJson returns null are skipped, so the list can be shorter
        // than the array. For example, three entries with one unusable give a list of two.
        for (int j = 0; j < i; j++)
        {
          ServerAccessAPDU localServerAccessAPDU = ServerAccessAPDU.buildFromJson(localJSONArray.getJSONObject(j));
          if (localServerAccessAPDU != null) {
            localArrayList.add(localServerAccessAPDU);
          }
        }
        // The list is set only after the whole loop finishes. A JSONException on any entry
        // therefore sets -99 and leaves no APDUs, though the transaction ID and next step read
        // earlier stay set.
        localWhiteCardPersonalizeAppletResponse.setApduList(localArrayList);
      }
    }
    catch (JSONException localJSONException)
    {
      LogC.e(logTag, "WhiteCardPersonalizeAppletTask readSuccessResponse, JSONException");
      localWhiteCardPersonalizeAppletResponse.returnCode = -99;
    }
    return localWhiteCardPersonalizeAppletResponse;
  }
  
  /**
   * Copies header.srcTranID onto the response when the body has a header. A header without
   * srcTranID makes getString throw a JSONException, which sets the code to -99.
   */
  private void setSrcTranIdFromHeader(WhiteCardPersonalizeAppletResponse paramWhiteCardPersonalizeAppletResponse, JSONObject paramJSONObject)
  {
    try
    {
      if ((paramJSONObject != null) && (paramJSONObject.has("header")))
      {
        JSONObject localJSONObject = paramJSONObject.getJSONObject("header");
        if (localJSONObject != null) {
          paramWhiteCardPersonalizeAppletResponse.setSrcTranID(localJSONObject.getString("srcTranID"));
        }
      }
    }
    catch (JSONException localJSONException)
    {
      LogC.e(logTag, "WhiteCardPersonalizeAppletTask getSrcTransationId, JSONException");
      paramWhiteCardPersonalizeAppletResponse.returnCode = -99;
    }
  }
}
