/*
 * Builds the HTTP body for a decryption request and parses the reply into a DecryptionResponse,
 * via HttpConnTask's request and response hooks. The body wraps a header tagged "nfc.encrypt.info"
 * around msgInfo (items to decrypt), cplc, huaweirsaIndex and the encrypted aesKey. The reply's
 * msgInfo array becomes the response's decryption results.
 */
package com.huawei.nfc.carrera.logic.decryption.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.request.DecryptionRequest;
import com.huawei.nfc.response.DecryptionResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecryptTask extends HttpConnTask<DecryptionResponse, DecryptionRequest>
{
  public static final String TAG = "DecryptTask";

  public DecryptTask(Context context, String conntrySubCode)
  {
    super(context, conntrySubCode);
  }

  @Override
  public DecryptionResponse readErrorResponse(int returnCode, String message)
  {
    DecryptionResponse response = new DecryptionResponse();
    response.returnCode = returnCode;
    response.setResultDesc(message);
    return response;
  }

  @Override
  public String prepareRequestStr(DecryptionRequest request)
  {
    // CPLC, source transaction id and merchant id must all be present; returning null marks the
    // request as invalid, and nothing is sent.
    if ((request == null) || (StringUtil.isEmpty(request.getCplc(), true)) || (StringUtil.isEmpty(request.getSrcTransactionID(), true)) || (StringUtil.isEmpty(request.getMerchantID(), true)))
    {
      LogC.debugWithFlag("DecryptTask", getSubProcessPrefix() + " prepareRequestStr, params invalid.", false);
      return null;
    }
    JSONObject jsonReq = buildRequestData(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "nfc.encrypt.info", request.getIsNeedServiceTokenAuth()), request);
    // The assembled object is handed to JSONHelper together with the merchant id and RSA key index
    // to produce the final request string.
    return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), jsonReq, this.mContext);
  }

  /**
   * Yields null both when the header is missing and when any put throws.
   */
  public final JSONObject buildRequestData(JSONObject headerObject, DecryptionRequest request)
  {
    if (headerObject == null) {
      return null;
    }
    JSONObject resultObj = new JSONObject();
    try {
      resultObj.put("header", headerObject);
      resultObj.put("msgInfo", request.getJsonArray());

      resultObj.put("cplc", request.getCplc());
      resultObj.put("huaweirsaIndex", request.getHuaweiRsaIndex());
      resultObj.put("aesKey", request.getAesKey());
    }
    catch (JSONException e) {
      LogC.errorWithFlagRaw("DecryptTask", getSubProcessPrefix() + " createDataStr parse json error", true);
      resultObj = null;
    }
    return resultObj;
  }

  @Override
  public DecryptionResponse readSuccessResponse(int returnCode, String body, JSONObject bodyObj)
  {
    DecryptionResponse response = new DecryptionResponse();
    response.returnCode = returnCode;
    // A non-zero code is passed through with no results attached.
    if (returnCode == 0) {
      try
      {
          JSONArray jsonArray = null;
          // A body without msgInfo keeps code 0 but leaves results null, which DecryptUtil treats
          // as nothing to decrypt.
          if (bodyObj.has("msgInfo")) {
              jsonArray = bodyObj.getJSONArray("msgInfo");
          }

        if (jsonArray != null)
          response.setDecryptionResults(jsonArray);
      }
      catch (JSONException e) {
        LogC.errorWithFlagRaw("DecryptTask", getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
        // A msgInfo that is not an array turns the success into -99.
        response.returnCode = -99;
      }

    }

    return response;
  }

  @Override
  public void setProcessPrefix(String subProcessPrefix, String prefixForTag)
  {
    // The caller's prefixForTag is ignored; the tag prefix is always "DecryptTask|".
    super.setProcessPrefix(subProcessPrefix, "DecryptTask|");
  }
}
