/*
 * Builds and reads the call that nullifies a non-pay card, and picks one of two request shapes by
 * the request's source. When the source is "DeleteAllDevices", the header command is
 * "user.delete.card" and the body names the card through data from DeletePackageManager or through
 * the request's channel ID. For any other source the command is "app.delete.card", and the body
 * carries the card ref ID, the client credentials and optional QR token fields. prepareRequestStr
 * builds the header, calls buildDataStr and passes the body to JSONHelper.prepareRequestStr. Both
 * reply handlers return a NullifyCardResponse with the task's standard code and error info keyed
 * by "app.delete.card".
 */
package com.huawei.wallet.nonpay.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.wallet.bankcard.cardpackage.manager.DeletePackageManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nonpay.request.NullifyNonPayCUPCardRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NullifyNonPayCUPCardTask
  extends HttpConnTask<NullifyCardResponse, NullifyNonPayCUPCardRequest>
{
  public static final String TAG = "NullifyNonPayCUPCardTask";
  /**
   * Holds the uni-card data that buildDataStr last fetched from DeletePackageManager. It starts as
   * an empty UniCardInfo and is replaced, possibly by null, each time the uni-mode branch runs.
   */
  public UniCardInfo uniCardInfo = new UniCardInfo();
  
  public NullifyNonPayCUPCardTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  public final JSONObject buildDataStr(JSONObject paramJSONObject, NullifyNonPayCUPCardRequest paramNullifyNonPayCUPCardRequest)
  {
    if (paramJSONObject == null) {
      return null;
    }
    LogC.debugWithFlag( "NullifyNonPayCUPCardTask", getSubProcessPrefix() + "createDataStr headerStr : " + paramJSONObject.toString(), true);
    Object localObject = new JSONObject();
    try
    {
      // The source picks the body shape, and prepareRequestStr tests the same value to choose the
      // header command, so the two always agree. In the DeleteAllDevices shape, operateDeviceId is
      // always set to the request's device ID.
      if (TextUtils.equals(paramNullifyNonPayCUPCardRequest.getSource(), "DeleteAllDevices"))
      {
        ((JSONObject)localObject).put("header", paramJSONObject);
        // In uni mode the card is identified from the manager's UniCardInfo rather than from the
        // request. Outside uni mode the request's channel ID is sent as cardRefId, together with
        // the request's device ID and device type.
        if (DeletePackageManager.getInstance().getUniMode())
        {
          this.uniCardInfo = DeletePackageManager.getInstance().getUniCardInfo();
          if (this.uniCardInfo != null)
          {
            // An empty CPLC means the card is named by device ID and reference ID. A non-empty
            // CPLC sends the CPLC and AID instead, and the two pairs are never sent together.
            if (TextUtils.isEmpty(this.uniCardInfo.getCplc()))
            {
              ((JSONObject)localObject).put("deviceId", this.uniCardInfo.getDeviceId());
              ((JSONObject)localObject).put("cardRefId", this.uniCardInfo.getReferenceId());
            }
            else
            {
              ((JSONObject)localObject).put("cplc", this.uniCardInfo.getCplc());
              ((JSONObject)localObject).put("aid", this.uniCardInfo.getAid());
            }
          }
          else {
            // With no uni-card data the body still goes out, holding only the header and
            // operateDeviceId.
            LogC.errorWithFlagRaw("NullifyNonPayCUPCardTask" , getSubProcessPrefix() + "uniCardInfo is null", false);
          }
        }
        else
        {
          ((JSONObject)localObject).put("cardRefId", paramNullifyNonPayCUPCardRequest.getChannelId());
          ((JSONObject)localObject).put("deviceId", paramNullifyNonPayCUPCardRequest.getDeviceId());
          ((JSONObject)localObject).put("deviceType", paramNullifyNonPayCUPCardRequest.getDeviceType());
        }
        ((JSONObject)localObject).put("operateDeviceId", paramNullifyNonPayCUPCardRequest.getDeviceId());
      }
      else
      {
        ((JSONObject)localObject).put("header", paramJSONObject);
        ((JSONObject)localObject).put("reason", "USER_DELETION");
        ((JSONObject)localObject).put("virtualCardRefId", paramNullifyNonPayCUPCardRequest.getCardRefId());
        ((JSONObject)localObject).put("source", paramNullifyNonPayCUPCardRequest.getSource());
        ((JSONObject)localObject).put("deviceId", paramNullifyNonPayCUPCardRequest.getDeviceId());
        ((JSONObject)localObject).put("deviceType", paramNullifyNonPayCUPCardRequest.getDeviceType());
        ((JSONObject)localObject).put("petalpayBindId", paramNullifyNonPayCUPCardRequest.getUserPassword());
        ((JSONObject)localObject).put("version", paramNullifyNonPayCUPCardRequest.getVersion());
        ((JSONObject)localObject).put("clientPassType", paramNullifyNonPayCUPCardRequest.getClientPassType());
        ((JSONObject)localObject).put("clientPass", paramNullifyNonPayCUPCardRequest.getClientPass());
        // A card known only by its QR token (no virtual card ref id) is deleted by that token.
        if (!TextUtils.isEmpty(paramNullifyNonPayCUPCardRequest.getQrTokenId())) {
          ((JSONObject)localObject).put("qrTokenId", paramNullifyNonPayCUPCardRequest.getQrTokenId());
          ((JSONObject)localObject).put("nullifyType", paramNullifyNonPayCUPCardRequest.getNullifyType());
        }
      }
      return (JSONObject)localObject;
    }
    catch (JSONException localJSONException)
    {
      LogC.errorWithFlagRaw(  "NullifyNonPayCUPCardTask", getSubProcessPrefix() + "createDataStr, params invalid.", false);
    }
    return null;
  }
  
  @Override
  public String prepareRequestStr(NullifyNonPayCUPCardRequest paramNullifyNonPayCUPCardRequest)
  {
    // The card ref ID must be non-empty for both shapes, even though the DeleteAllDevices body
    // does not send it.
    if ((paramNullifyNonPayCUPCardRequest == null) || (StringUtil.isEmpty(paramNullifyNonPayCUPCardRequest.getCardRefId(), true)))
    {
      LogC.debugWithFlag( "NullifyNonPayCUPCardTask", getSubProcessPrefix() + "prepareRequestStr, params invalid.", false);
      return null;
    }
    // Source "DeleteAllDevices" gives the command "user.delete.card". Any other source, null
    // included, gives "app.delete.card", because TextUtils.equals accepts null.
    JSONObject localJSONObject = buildDataStr(JSONHelper.createHeaderObject(paramNullifyNonPayCUPCardRequest.getSrcTransactionID(), TextUtils.equals(paramNullifyNonPayCUPCardRequest.getSource(), "DeleteAllDevices") ? "user.delete.card" : "app.delete.card", paramNullifyNonPayCUPCardRequest.getIsNeedServiceTokenAuth()), paramNullifyNonPayCUPCardRequest);
    return JSONHelper.prepareRequestStr(paramNullifyNonPayCUPCardRequest.getMerchantID(), paramNullifyNonPayCUPCardRequest.getRsaKeyIndex(), localJSONObject, this.mContext);
  }
  
  @Override
  public NullifyCardResponse readErrorResponse(int paramInt, String paramString)
  {
    LogC.infoWithFlag( "NullifyNonPayCUPCardTask", getSubProcessPrefix() + "request error ,errorMessage : " + paramString, false);
    NullifyCardResponse localNullifyCardResponse = new NullifyCardResponse();
    localNullifyCardResponse.returnCode = paramInt;
    // The standard code from getStandardCode is attached along with the code, the message and the
    // locally built error info. That error info uses "app.delete.card" for both shapes.
    localNullifyCardResponse.setStandardCode(getStandardCode());
    localNullifyCardResponse.setResultDesc(paramString);
    localNullifyCardResponse.setErrorInfo(ErrorInfoUtil.buildErrorInfo(this.mContext, "app.delete.card", localNullifyCardResponse.returnCode));
    return localNullifyCardResponse;
  }
  
  @Override
  public NullifyCardResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    LogC.infoWithFlag( "NullifyNonPayCUPCardTask", getSubProcessPrefix() + "readSuccessResponse，nullify non pay cup card result ,returnCode : " + paramInt + ", returnDesc : " + paramString, false);
    NullifyCardResponse localNullifyCardResponse = new NullifyCardResponse();
    localNullifyCardResponse.setStandardCode(getStandardCode());
    // A code of -98 becomes -99, and only the standard code is attached. Any other code sets the
    // code, the description and the standard code, and parseAndFillData reads the reply body
    // before error info is chosen. For example, 0 with error info the parser finds keeps that
    // error info, while 0 with none builds error info from "app.delete.card" and 0.
    if (paramInt == -98)
    {
      localNullifyCardResponse.returnCode = -99;
      LogC.errorWithFlagRaw(  "NullifyNonPayCUPCardTask", getSubProcessPrefix() + "nullify non pay cup card err, returnCode : " + paramString, false);
    }
    else
    {
      localNullifyCardResponse.returnCode = paramInt;
      localNullifyCardResponse.setResultDesc(paramString);
      localNullifyCardResponse.setStandardCode(getStandardCode());
      localNullifyCardResponse.parseAndFillData(paramJSONObject, 0);
      // The reply's error info is copied onto the response. A local one is built only when the
      // reply has none.
      if (ErrorInfoUtil.parseErrorInfoFromObject(paramJSONObject) == null) {
        localNullifyCardResponse.setErrorInfo(ErrorInfoUtil.buildErrorInfo(this.mContext, "app.delete.card", localNullifyCardResponse.returnCode));
      } else {
        localNullifyCardResponse.setErrorInfo(ErrorInfoUtil.parseErrorInfoFromObject(paramJSONObject));
      }
    }
    return localNullifyCardResponse;
  }
  
  @Override
  public void setProcessPrefix(String paramString1, String paramString2)
  {
    // The incoming second argument is replaced, so the prefix is always this class's tag followed
    // by "|".
    super.setProcessPrefix(paramString1, "NullifyNonPayCUPCardTask|");
  }
}
