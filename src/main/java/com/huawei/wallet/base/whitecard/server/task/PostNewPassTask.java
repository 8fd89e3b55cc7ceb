/*
 * Sends the "post.new.pass" command and copies passData, passTypeIdentifier and seriesNumber from
 * the reply into a PostNewPassResponse. prepareRequestStr validates the request, builds a header
 * and lets the request embed it with createRequestData. It then converts the result through
 * JSONHelper.createRequestStr using the merchant ID, the RSA key index and the inherited mContext.
 * Both read methods start from the server's return code and description. readSuccessResponse
 * replaces a 0 code with -99 when the body is missing or cannot be read.
 */
package com.huawei.wallet.base.whitecard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.base.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class PostNewPassTask extends HttpConnTask<PostNewPassResponse, PostNewPassRequest>
{
  private static final String logTag = PostNewPassTask.class
    .getSimpleName();
  
  public PostNewPassTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }
  
  public String prepareRequestStr(PostNewPassRequest paramPostNewPassRequest)
  {
    // A null request, or an empty transaction ID, merchant ID, pass type identifier or series
    // number, returns null, and no request string is built.
    if ((paramPostNewPassRequest == null) || (StringUtil.isEmpty(paramPostNewPassRequest.getSrcTransactionID(), true)) || (StringUtil.isEmpty(paramPostNewPassRequest.getMerchantID(), true)) || (StringUtil.isEmpty(paramPostNewPassRequest.getPassTypeIdentifier(), true)) || (StringUtil.isEmpty(paramPostNewPassRequest.getSeriesNumber(), true)))
    {
      LogC.e(logTag, "PostNewPassTask prepareRequestStr, invalid param");
      return null;
    }
    String str = paramPostNewPassRequest.getSrcTransactionID();
    JSONObject localJSONObject1 = JSONHelper.createHeaderStr(str, "post.new.pass", paramPostNewPassRequest.getIsNeedServiceTokenAuth());
    JSONObject localJSONObject2 = paramPostNewPassRequest.createRequestData(localJSONObject1);
    return JSONHelper.createRequestStr(paramPostNewPassRequest.getMerchantID(), paramPostNewPassRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
  }
  
  public PostNewPassResponse readErrorResponse(int paramInt, String paramString)
  {
    PostNewPassResponse localPostNewPassResponse = new PostNewPassResponse();
    localPostNewPassResponse.returnCode = paramInt;
    localPostNewPassResponse.setResultDesc(paramString);
    return localPostNewPassResponse;
  }
  
  public PostNewPassResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    PostNewPassResponse localPostNewPassResponse = new PostNewPassResponse();
    localPostNewPassResponse.returnCode = paramInt;
    localPostNewPassResponse.setResultDesc(paramString);
    // Code 0 needs a body. A null body sets the code to -99, as does a JSONException while reading
    // any of the three fields. Non-zero codes go to setErrorInfo instead.
    if (paramInt == 0) {
      if (paramJSONObject != null) {
        try
        {
          String str1 = JSONHelper.getStringValue(paramJSONObject, "passData");
          String str2 = JSONHelper.getStringValue(paramJSONObject, "passTypeIdentifier");
          String str3 = JSONHelper.getStringValue(paramJSONObject, "seriesNumber");
          // Each setter runs only for a non-null value. So a null passTypeIdentifier leaves that
          // field at its default, while passData and seriesNumber are still set and the code stays
          // 0.
          if (str1 != null) {
            localPostNewPassResponse.setPassData(str1);
          }
          if (str2 != null) {
            localPostNewPassResponse.setPassTypeIdentifier(str2);
          }
          if (str3 != null) {
            localPostNewPassResponse.setSeriesNumber(str3);
          }
        }
        catch (JSONException localJSONException)
        {
          localPostNewPassResponse.returnCode = -99;
          LogC.e(logTag, "PostNewPassTask readSuccessResponse, JSONException");
        }
      } else {
        localPostNewPassResponse.returnCode = -99;
      }
    } else {
      setErrorInfo(paramJSONObject, localPostNewPassResponse);
    }
    return localPostNewPassResponse;
  }
}
