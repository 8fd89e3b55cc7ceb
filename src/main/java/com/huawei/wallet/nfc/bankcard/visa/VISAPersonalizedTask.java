/*
 * Builds the request for the visa.provision.token operation and turns the server's reply into a
 * VISAPersonalizedResponse. prepareRequestStr checks the request and gets a header from
 * JSONHelper. It hands the header to buildDataWithHeader, which guards against a null header and
 * delegates the body to buildRequestJson, then wraps the result with the merchant ID and RSA key
 * index. readSuccessResponse reads a token ID, a payment instrument, SE personalization APDUs and
 * step-up options from a zero return code. readErrorResponse and the non-zero branch attach error
 * info under the same operation name.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.model.PaymentInstrument;
import com.huawei.wallet.nfc.bankcard.visa.model.VISAStepUpRequest;
import com.huawei.wallet.nfc.bankcard.visa.model.VISATokenInfo;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAPersonalizedRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAPersonalizedResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VISAPersonalizedTask
  extends HttpConnTask<VISAPersonalizedResponse, VISAPersonalizedRequest>
{
  public VISAPersonalizedTask(Context context, String processPrefix)
  {
    super(context, processPrefix);
  }
  
  /**
   * Returns null when the header could not be built, so buildRequestJson never receives a null
   * header; prepareRequestStr passes that null on to createRequestStr unchanged.
   */
  private JSONObject buildDataWithHeader(JSONObject httpHeaderObj, VISAPersonalizedRequest visapbInfoRequest)
  {
    if (httpHeaderObj == null)
    {
      LogC.e("VISAPersonalizedTask", getSubProcessPrefix() + "ServerAccessPersonalizedTask createDataStr, invalid param", false);
      return null;
    }
    return buildRequestJson(httpHeaderObj, visapbInfoRequest);
  }
  
  public String prepareRequestStr(VISAPersonalizedRequest visapbRequest)
  {
    // CPLC, device category and PAN enrollment ID are the three fields buildRequestJson writes
    // unconditionally, so a request missing any of them yields null here instead of a request
    // string.
    if ((visapbRequest == null) || (StringUtil.isEmpty(visapbRequest.getCplc(), true)) || (StringUtil.isEmpty(visapbRequest.getDeviceCategory(), true)) || (TextUtils.isEmpty(visapbRequest.getPanEnrollmentID())))
    {
      LogC.e("VISAPersonalizedTask", getSubProcessPrefix() + "VISAPersonalizedTask prepareRequestStr, invalid param", false);
      return null;
    }
    // The same operation literal is passed to buildVisaErrorInfo in both read methods, so header
    // and error info refer to one operation.
    JSONObject header = JSONHelper.createHeaderStr(visapbRequest.getSrcTransactionID(), "visa.provision.token", visapbRequest.getIsNeedServiceTokenAuth());
    JSONObject dataStr = buildDataWithHeader(header, visapbRequest);
    return JSONHelper.createRequestStr(visapbRequest.getMerchantID(), visapbRequest.getRsaKeyIndex(), dataStr, this.mContext);
  }
  
  public VISAPersonalizedResponse readErrorResponse(int resultCode, String resultDesc)
  {
    VISAPersonalizedResponse response = new VISAPersonalizedResponse();
    response.setResultDesc(resultDesc);
    response.setReturnCode(resultCode);
    response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, null, "visa.provision.token", resultCode));
    return response;
  }
  
  /**
   * Only a zero return code is parsed for payload; any other code keeps the message and gets error
   * info derived from the reply body.
   */
  public VISAPersonalizedResponse readSuccessResponse(int returnCode, String message, JSONObject jsonObj)
  {
    VISAPersonalizedResponse response = new VISAPersonalizedResponse();
    response.setReturnCode(returnCode);
    response.setResultDesc(message);
    if (returnCode == 0) {
      try
      {
        // Each top-level section is read only when its key is present, so a reply carrying just
        // vProvisionedTokenID still succeeds.
        if (jsonObj.has("vProvisionedTokenID")) {
          response.setVprovisionedTokenID(JSONHelper.getStringValue(jsonObj, "vProvisionedTokenID"));
        }
        if (jsonObj.has("paymentInstrument")) {
          response.setPaymentInstrument(PaymentInstrument.buildFromJson(JSONHelper.getStringValue(jsonObj, "paymentInstrument")));
        }
        if (jsonObj.has("tokenInfo"))
        {
          JSONObject tokenInfoObj = jsonObj.getJSONObject("tokenInfo");
          VISATokenInfo tokenInfo = new VISATokenInfo();
          // Once tokenInfo is present, the path seCardPerso[0].apduPerso.apduLines is mandatory:
          // only the first seCardPerso entry is read, and an empty array or a missing key throws
          // JSONException, which ends parsing with -99.
          JSONArray seCardPerso = tokenInfoObj.getJSONArray("seCardPerso");
          JSONArray apduLines = ((JSONObject)seCardPerso.get(0)).getJSONObject("apduPerso").getJSONArray("apduLines");
          // tokenStatus and last4 are also required once tokenInfo is present.
          tokenInfo.setTokenStatus(tokenInfoObj.getString("tokenStatus"));
          tokenInfo.setLastFour(tokenInfoObj.getString("last4"));
          if (apduLines != null)
          {
            List<ServerAccessAPDU> apduList = new ArrayList();
            int apduListSize = apduLines.length();
            for (int i = 0; i < apduListSize; i++)
            {
              // APDU entries that visaBuildFromJson returns as null are dropped, so the list keeps
              // the server's order but may be shorter than apduLines.
              ServerAccessAPDU apdu = ServerAccessAPDU.visaBuildFromJson(apduLines.getJSONObject(i));
              if (apdu != null) {
                apduList.add(apdu);
              }
            }
            tokenInfo.setSeCardPerso(apduList);
          }
          response.setTokenInfo(tokenInfo);
        }
        if (jsonObj.has("stepUpRequest"))
        {
          JSONArray stepUps = jsonObj.getJSONArray("stepUpRequest");
          if (stepUps != null)
          {
            List<VISAStepUpRequest> stepUpList = new ArrayList();
            int stepUplistSize = stepUps.length();
            for (int i = 0; i < stepUplistSize; i++)
            {
              // Each step-up entry is re-serialized to text before parsing; null results are
              // skipped the same way as rejected APDUs.
              VISAStepUpRequest stepUp = VISAStepUpRequest.buildFromJson(stepUps.getJSONObject(i).toString());
              LogC.i("VISAPersonalizedTask", getSubProcessPrefix() + "start to add stepUpRequest from json", false);
              if (stepUp != null) {
                stepUpList.add(stepUp);
              }
            }
            response.setStepUpRequestList(stepUpList);
          }
        }
      }
      catch (JSONException e)
      {
        // Fields set before the failure stay on the response: if tokenInfo lacks tokenStatus, for
        // example, the token ID and payment instrument already parsed remain while the return code
        // becomes -99.
        LogC.e("VISAPersonalizedTask", getSubProcessPrefix() + "ServerAccessPersonalizeAppletTask readSuccessResponse, JSONException", false);
        response.setReturnCode(-99);
      }
    } else {
      response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, jsonObj, "visa.provision.token", returnCode));
      response.setResultDesc(message);
    }
    return response;
  }
  
  /**
   * The style argument is ignored; the fixed tag VISAPersonalizedTask| is always passed to the
   * base class.
   */
  public void setProcessPrefix(String processPrefix, String style)
  {
    super.setProcessPrefix(processPrefix, "VISAPersonalizedTask|");
  }
  
  /**
   * Optional fields are added only when non-empty, so the server sees a missing key rather than an
   * empty string.
   */
  private JSONObject buildRequestJson(JSONObject headerStr, VISAPersonalizedRequest request)
  {
    JSONObject dataStr = null;
    try
    {
      dataStr = new JSONObject();
      dataStr.put("header", headerStr);
      dataStr.put("cplc", request.getCplc());
      dataStr.put("deviceCategory", request.getDeviceCategory());
      dataStr.put("panEnrollmentID", request.getPanEnrollmentID());
      if (!StringUtil.isEmpty(request.getClientAppID(), true)) {
        dataStr.put("clientAppID", request.getClientAppID());
      }
      if (!StringUtil.isEmpty(request.getRomVersion(), true)) {
        dataStr.put("romVersion", request.getRomVersion());
      }
      if (!StringUtil.isEmpty(request.getClientVersion(), true)) {
        dataStr.put("clientVersion", request.getClientVersion());
      }
      if (!StringUtil.isEmpty(request.getLongitude(), true)) {
        dataStr.put("longitude", request.getLongitude());
      }
      if (!StringUtil.isEmpty(request.getLatitude(), true)) {
        dataStr.put("latitude", request.getLatitude());
      }
      if (!StringUtil.isEmpty(request.getLocationSource(), true)) {
        dataStr.put("locationSource", request.getLocationSource());
      }
      if (!StringUtil.isEmpty(request.getTermId(), true)) {
        dataStr.put("termId", request.getTermId());
      }
      if (!StringUtil.isEmpty(request.getTermTime(), true)) {
        dataStr.put("termTime", request.getTermTime());
      }
      if (!StringUtil.isEmpty(request.getEncRiskDataInfo(), true)) {
        // encRiskDataInfo holds JSON array text that is parsed and embedded as an array; text that
        // is not a valid array throws, and the catch below returns the object built so far,
        // without ssdData, platformType or terminal.
        dataStr.put("encRiskDataInfo", new JSONArray(request.getEncRiskDataInfo()));
      }
      if (!StringUtil.isEmpty(request.getSsdData(), true)) {
        dataStr.put("ssdData", request.getSsdData());
      }
      if (!StringUtil.isEmpty(request.getPlatformType(), true)) {
        dataStr.put("platformType", request.getPlatformType());
      }
      if (!TextUtils.isEmpty(request.getTerminal())) {
        dataStr.put("terminal", request.getTerminal());
      }
    }
    catch (JSONException e)
    {
      LogC.e("VISAPersonalizedTask", getSubProcessPrefix() + "ServerAccessPersonalizeAppletTask createDataStr, JSONException", false);
    }
    // Never null here: the object is created before any put can throw, so a JSONException yields a
    // partly filled object.
    return dataStr;
  }
}
