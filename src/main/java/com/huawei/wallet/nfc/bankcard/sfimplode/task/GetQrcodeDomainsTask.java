/*
 * Sends the get.qrcode.domains request and turns its reply into a GetQrcodeDomainsResponse.
 * prepareRequestStr builds a header, wraps it through buildDataObject, and hands it to JSONHelper
 * together with the request's merchant id and RSA key index. The HttpConnTask base class then
 * calls readSuccessResponse or readErrorResponse. Return code 0 leads to parsing the count and
 * three domain lists. Any other code, or a JSON failure while parsing (which becomes -99), leaves
 * the caller to read the code and errorInfo instead.
 */
package com.huawei.wallet.nfc.bankcard.sfimplode.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetQrcodeDomainsRequest;
import com.huawei.wallet.nfc.bankcard.sfimplode.response.GetQrcodeDomainsResponse;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.JSONHelper;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQrcodeDomainsTask
  extends HttpConnTask<GetQrcodeDomainsResponse, GetQrcodeDomainsRequest>
{
  public static final String TAG = "GetQrcodeDomainsTask";

  public GetQrcodeDomainsTask(Context paramContext, String paramString)
  {
    super(paramContext, paramString);
  }

  /**
   * Puts the header under the key header; this request sends no other body fields. It returns null
   * for a null header or when the put throws, and prepareRequestStr passes that null on to
   * JSONHelper unchanged.
   */
  public final JSONObject buildDataObject(JSONObject paramJSONObject)
  {
    JSONObject localJSONObject1 = null;
    if (paramJSONObject == null)
    {
      return null;
    }
    LogC.d("GetQrcodeDomainsTask", getSubProcessPrefix() + "createDataStr headerStr : " + paramJSONObject.toString(), true);
    JSONObject localJSONObject2 = new JSONObject();
    try
    {
      localJSONObject2.put("header", paramJSONObject);
      localJSONObject1 = localJSONObject2;
    }
    catch (JSONException localJSONException)
    {
      LogC.e("GetQrcodeDomainsTask", getSubProcessPrefix() + "createDataStr, params invalid.", false);
    }
    return localJSONObject1;
  }

  @Override
  public String prepareRequestStr(GetQrcodeDomainsRequest paramGetQrcodeDomainsRequest)
  {
    // A null request gets null back instead of a request string.
    if (paramGetQrcodeDomainsRequest == null)
    {
      LogC.d("GetQrcodeDomainsTask", getSubProcessPrefix() + "prepareRequestStr, params invalid.", false);
      return null;
    }
    // The header carries the transaction id, the fixed command name get.qrcode.domains and whether
    // service-token auth is needed.
    JSONObject localJSONObject = JSONHelper.createHeaderObject(paramGetQrcodeDomainsRequest.getSrcTransactionID(), "get.qrcode.domains", paramGetQrcodeDomainsRequest.getIsNeedServiceTokenAuth());
    localJSONObject = buildDataObject(localJSONObject);
    // The merchant id and RSA key index go to JSONHelper alongside the body, and JSONHelper builds
    // the final string with the context.
    return JSONHelper.prepareRequestStr(paramGetQrcodeDomainsRequest.getMerchantID(), paramGetQrcodeDomainsRequest.getRsaKeyIndex(), localJSONObject, this.mContext);
  }

  /**
   * Builds a failure response from only a code and a description. Its error info comes from
   * ErrorInfoUtil, keyed by the command name and that code.
   */
  @Override
  public GetQrcodeDomainsResponse readErrorResponse(int paramInt, String paramString)
  {
    GetQrcodeDomainsResponse localGetQrcodeDomainsResponse = new GetQrcodeDomainsResponse();
    localGetQrcodeDomainsResponse.returnCode = paramInt;
    localGetQrcodeDomainsResponse.setResultDesc(paramString);
    localGetQrcodeDomainsResponse.setErrorInfo(ErrorInfoUtil.buildErrorInfo(this.mContext, "get.qrcode.domains", localGetQrcodeDomainsResponse.returnCode));
    return localGetQrcodeDomainsResponse;
  }

  /**
   * With return code 0 the body fields are parsed. With any other code, error info is taken from
   * the reply, or built from the command name and code when the reply has none.
   */
  @Override
  public GetQrcodeDomainsResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
  {
    GetQrcodeDomainsResponse localGetQrcodeDomainsResponse = new GetQrcodeDomainsResponse();
    localGetQrcodeDomainsResponse.returnCode = paramInt;
    if (paramInt == 0)
    {
      try
      {
        // A missing domainCount is left to JSONHelper.optInt's default rather than raising an
        // error.
        localGetQrcodeDomainsResponse.setDomainCount(JSONHelper.optInt(paramJSONObject, "domainCount"));
        // Each list is filled only when its key is present, so a missing key leaves that field
        // null rather than empty. For example, a reply holding just domains ["x","y"] gives a list
        // of two entries, and both WeChat lists stay null.
        if (paramJSONObject.has("domains"))
        {
          List<String> localLinkedList3 = new LinkedList<String>();
          JSONArray localJSONArray1 = paramJSONObject.getJSONArray("domains");
          for (int i4 = 0; i4 < localJSONArray1.length(); i4++)
            localLinkedList3.add(((String)localJSONArray1.get(i4)));
          localGetQrcodeDomainsResponse.setDomains(localLinkedList3);
        }
        if (paramJSONObject.has("weChatPersonalDomains"))
        {
          List<String> localLinkedList2 = new LinkedList<String>();
          JSONArray localJSONArray3 = paramJSONObject.getJSONArray("weChatPersonalDomains");
          for (int j = 0; j < localJSONArray3.length(); j++)
            localLinkedList2.add(((String)localJSONArray3.get(j)));
          localGetQrcodeDomainsResponse.setWeChatPersonalDomains(localLinkedList2);
        }
        if (paramJSONObject.has("weChatMerchantDomains"))
        {
          List<String> localLinkedList1 = new LinkedList<String>();
          JSONArray localJSONArray2 = paramJSONObject.getJSONArray("weChatMerchantDomains");
          for (int i = 0; i < localJSONArray2.length(); i++)
            localLinkedList1.add(((String)localJSONArray2.get(i)));
          localGetQrcodeDomainsResponse.setWeChatMerchantDomains(localLinkedList1);
        }
        localGetQrcodeDomainsResponse.returnCode = paramInt;
      }
      catch (JSONException localJSONException)
      {
        LogC.e("GetQrcodeDomainsTask", getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
        // -99 marks a body that could not be parsed. Lists parsed before the failing key stay set
        // on the response.
        localGetQrcodeDomainsResponse.returnCode = -99;
      }
    }
    else
    {
      // Error details sent in the reply take precedence; a generic one is built from the command
      // name and code only when none can be parsed.
      ErrorInfo localErrorInfo = ErrorInfoUtil.parseErrorInfoFromObject(paramJSONObject);
      if (localErrorInfo == null)
        localErrorInfo = ErrorInfoUtil.buildErrorInfo(this.mContext, "get.qrcode.domains", localGetQrcodeDomainsResponse.returnCode);
      localGetQrcodeDomainsResponse.setErrorInfo(localErrorInfo);
    }
    return localGetQrcodeDomainsResponse;
  }

  @Override
  public void setProcessPrefix(String paramString1, String paramString2)
  {
    // The caller's second argument is ignored, and the sub-prefix is fixed to this task's name
    // plus a bar.
    super.setProcessPrefix(paramString1, "GetQrcodeDomainsTask|");
  }
}
