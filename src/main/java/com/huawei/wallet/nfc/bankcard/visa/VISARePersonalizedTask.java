/*
 * Builds the visa.re.perso request for an existing provisioned token ID and card CPLC, and parses
 * the reply into a VISARePersonalizedResponse. prepareRequestStr validates those two values and
 * gets a header from JSONHelper. buildRequestJson fills the body before createRequestStr wraps it.
 * readSuccessResponse reads an optional payment instrument and, through parseApduList, the APDU
 * list under tokenInfo; both read paths attach error info under the same operation name.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.model.PaymentInstrument;
import com.huawei.wallet.nfc.bankcard.visa.model.VISATokenInfo;
import com.huawei.wallet.nfc.bankcard.visa.request.VISARePersonalizedRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISARePersonalizedResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VISARePersonalizedTask
  extends HttpConnTask<VISARePersonalizedResponse, VISARePersonalizedRequest>
{
  public VISARePersonalizedTask(Context context, String processPrefix)
  {
    super(context, processPrefix);
  }
  
  private JSONObject buildRequestJson(JSONObject headerStr, VISARePersonalizedRequest request)
  {
    if (headerStr == null)
    {
      LogC.e("VISARePersonalizedTask", "ServerAccessRePersonalizedTask createDataStr, invalid param", false);
      return null;
    }
    JSONObject dataStr = null;
    try
    {
      // Only the ATC is optional; the other fields are written without checks, and a null getter
      // result leaves its key out because JSONObject.put with a null value removes the name.
      dataStr = new JSONObject();
      dataStr.put("header", headerStr);
      dataStr.put("clientAppID", request.getClientAppID());
      dataStr.put("vProvisionedTokenID", request.getVProvisioneTokenID());
      dataStr.put("clientWalletAccountID", request.getClientWalletAccountID());
      dataStr.put("vNotificationID", request.getvNotificationID());
      dataStr.put("cplc", request.getCplc());
      dataStr.put("clientDeviceID", request.getClientDeviceID());
      if (!StringUtil.isEmpty(request.getAtc(), true)) {
        // The ATC value is sent under the key act.
        dataStr.put("act", request.getAtc());
      }
    }
    catch (JSONException e)
    {
      LogC.e("VISARePersonalizedTask", "ServerAccessRePersonalizeAppletTask createDataStr, JSONException", false);
    }
    return dataStr;
  }
  
  public String prepareRequestStr(VISARePersonalizedRequest visarepbRequest)
  {
    // Only CPLC and the provisioned token ID are checked; client app, wallet account, notification
    // and device IDs pass through unvalidated.
    if ((visarepbRequest == null) || (StringUtil.isEmpty(visarepbRequest.getCplc(), true)) || (StringUtil.isEmpty(visarepbRequest.getVProvisioneTokenID(), true)))
    {
      LogC.e("VISARePersonalizedTask", "VISARePersonalizedTask prepareRequestStr, invalid param", false);
      return null;
    }
    JSONObject header = JSONHelper.createHeaderStr(visarepbRequest.getSrcTransactionID(), "visa.re.perso", visarepbRequest.getIsNeedServiceTokenAuth());
    JSONObject dataStr = buildRequestJson(header, visarepbRequest);
    return JSONHelper.createRequestStr(visarepbRequest.getMerchantID(), visarepbRequest.getRsaKeyIndex(), dataStr, this.mContext);
  }
  
  public VISARePersonalizedResponse readErrorResponse(int resultCode, String resultDesc)
  {
    VISARePersonalizedResponse response = new VISARePersonalizedResponse();
    response.setResultDesc(resultDesc);
    response.setReturnCode(resultCode);
    response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, null, "visa.re.perso", resultCode));
    return response;
  }
  
  public VISARePersonalizedResponse readSuccessResponse(int returnCode, String message, JSONObject jsonObj)
  {
    VISARePersonalizedResponse response = new VISARePersonalizedResponse();
    response.setReturnCode(returnCode);
    response.setResultDesc(message);
    if (returnCode == 0)
    {
      // A zero code with a null body gives a success response with no token info or payment
      // instrument.
      if (jsonObj != null) {
        try
        {
          if (jsonObj.has("paymentInstrument")) {
            response.setPaymentInstrument(PaymentInstrument.buildFromJson(JSONHelper.getStringValue(jsonObj, "paymentInstrument")));
          }
          if (jsonObj.has("tokenInfo"))
          {
            JSONObject tokenInfoObj = jsonObj.getJSONObject("tokenInfo");
            VISATokenInfo tokenInfo = new VISATokenInfo();
            JSONArray seCardPersoJson = null;
            // The chain reads the first seCardPerso entry's apduPerso.apduLines; a missing key or
            // an empty seCardPerso array throws JSONException, which the catch turns into -99.
            if (tokenInfoObj != null) {
              seCardPersoJson = tokenInfoObj.getJSONArray("seCardPerso");
            }
            JSONObject seCardPersoObj = null;
            if (seCardPersoJson != null) {
              seCardPersoObj = (JSONObject)seCardPersoJson.get(0);
            }
            JSONObject apduPersoJson = null;
            if (seCardPersoObj != null) {
              apduPersoJson = seCardPersoObj.getJSONObject("apduPerso");
            }
            JSONArray apduLines = null;
            if (apduPersoJson != null) {
              apduLines = apduPersoJson.getJSONArray("apduLines");
            }
            if (apduLines != null) {
              tokenInfo.setSeCardPerso(parseApduList(apduLines));
            }
            // Unlike the provisioning reply, no tokenStatus or last4 is read, so the token info
            // carries only the APDU list.
            response.setTokenInfo(tokenInfo);
          }
        }
        catch (JSONException e)
        {
          LogC.e("VISARePersonalizedTask", "ServerAccessRePersonalizeAppletTask readSuccessResponse, JSONException", false);
          // A payment instrument parsed before the failure remains on the response.
          response.setReturnCode(-99);
        }
      }
    } else {
      response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, jsonObj, "visa.re.perso", returnCode));
      response.setResultDesc(message);
    }
    return response;
  }
  
  /**
   * Converts each apduLines element in order, dropping entries visaBuildFromJson returns as null;
   * an element that is not an object throws JSONException to the caller.
   */
  private List<ServerAccessAPDU> parseApduList(JSONArray apduLines)
    throws JSONException
  {
    List<ServerAccessAPDU> apduList = new ArrayList();
    int apduListSize = apduLines.length();
    for (int i = 0; i < apduListSize; i++)
    {
      ServerAccessAPDU apdu = ServerAccessAPDU.visaBuildFromJson(apduLines.getJSONObject(i));
      if (apdu != null) {
        apduList.add(apdu);
      }
    }
    return apduList;
  }
}
