/*
 * Sends the request that turns off pay-by-finger under the service name wallet.payfinger.close.
 * Both constructors wrap the caller's parameters in an OverSeaClosePayFingerRequest, which already
 * holds the verify JSON and nonce, so these are fixed when this object is built. request() runs
 * postClosePayFinger. That method resolves the service address, turns the request into a body
 * through prepareRequestStr and buildDataJson, and hands the POST to executeRequest from
 * HttpsBaseBiz.
 */
package com.huawei.nfc.carrera.logic.oversea.finger.biz;

import android.content.Context;

import com.huawei.nfc.carrera.logic.oversea.finger.request.OverSeaClosePayFingerRequest;
import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.impl.consumerinfo.ConsumerInfoParams;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaClosePayFingerBiz
  extends HttpsBaseBiz
{
  /**
   * Service name written into the request header; postClosePayFinger repeats the same literal for
   * the address lookup.
   */
  public static final String CLOSE_SERVICE_NAME = "wallet.payfinger.close";
  public static final String TAG = OverSeaClosePayFingerBiz.class.getSimpleName();
  public Context context;
  public OverSeaClosePayFingerRequest request;
  
  public OverSeaClosePayFingerBiz(Context paramContext, ConsumerInfoParams paramConsumerInfoParams)
  {
    context = paramContext;
    request = new OverSeaClosePayFingerRequest(paramContext, paramConsumerInfoParams);
  }
  
  public OverSeaClosePayFingerBiz(Context paramContext, CInfoSetFPPwd paramCInfoSetFPPwd)
  {
    context = paramContext;
    request = new OverSeaClosePayFingerRequest(paramContext, paramCInfoSetFPPwd);
  }
  
  /**
   * Wraps the header and the request's device id, verify JSON and nonce into one data object. A
   * null header gives null. If a put fails, the object filled so far is returned, because it is
   * assigned before the puts.
   */
  public final JSONObject buildDataJson(JSONObject paramJSONObject, OverSeaClosePayFingerRequest paramOverSeaClosePayFingerRequest)
  {
    if (paramJSONObject == null)
    {
      LogC.error(TAG, "OverSeaClosePayFingerTask createDataStr, invalid param", false);
      return null;
    }
    JSONObject localJSONObject1 = null;
    try
    {
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject1 = localJSONObject2;
      localJSONObject1.put("header", paramJSONObject);
      localJSONObject1.put("deviceId", paramOverSeaClosePayFingerRequest.getDeviceId());
      localJSONObject1.put("verifyPassReq", paramOverSeaClosePayFingerRequest.getVerifyPassReq());
      localJSONObject1.put("nonce", paramOverSeaClosePayFingerRequest.getNonce());
    }
    catch (JSONException localJSONException)
    {
      LogC.error(TAG, "OverSeaClosePayFingerTask createDataStr, JSONException", false);
    }
    return localJSONObject1;
  }
  
  /**
   * Looks up the address for the close service in the VirtualCard group and attaches the prepared
   * body as UTF-8 text. It passes 60000 to executeRequest, the same value as TIMEOUT_MILLIS in the
   * base request.
   */
  public final String postClosePayFinger()
    throws JSONException, IOException, TimeoutException
  {
    String str = AddressNameMgr.getInstance().getAddressWithAccount("wallet.payfinger.close", "VirtualCard", null, context);
    HttpPost localHttpPost = new HttpPost(str);
    str = prepareRequestStr(request);
    localHttpPost.setEntity(new StringEntity(str, "UTF-8"));
    return executeRequest(localHttpPost, 60000, context);
  }
  
  public final String prepareRequestStr(OverSeaClosePayFingerRequest paramOverSeaClosePayFingerRequest)
  {
    // Device id, verify JSON and nonce must all be non-empty; otherwise no body is built and null
    // comes back.
    if ((paramOverSeaClosePayFingerRequest == null) || (StringUtil.isEmpty(paramOverSeaClosePayFingerRequest.getDeviceId(), true)) || (StringUtil.isEmpty(paramOverSeaClosePayFingerRequest.getVerifyPassReq(), true)) || (StringUtil.isEmpty(paramOverSeaClosePayFingerRequest.getNonce(), true)))
    {
      LogC.info(TAG, " prepareRequestStr, invalid param", false);
      return null;
    }
    // The header carries the request's source transaction id, the close service name and its
    // service-token flag. JSONHelper.createRequestStr then combines the merchant id, the RSA key
    // index and the data object into the final text.
    JSONObject localJSONObject = buildDataJson(JSONHelper.createHeader(paramOverSeaClosePayFingerRequest.getSrcTransactionID(), "wallet.payfinger.close", paramOverSeaClosePayFingerRequest.getIsNeedServiceTokenAuth()), paramOverSeaClosePayFingerRequest);
    return JSONHelper.createRequestStr(paramOverSeaClosePayFingerRequest.getMerchantID(), paramOverSeaClosePayFingerRequest.getRsaKeyIndex(), localJSONObject, context);
  }
  
  @Override
  public String appendAppVersion(String paramString, Context paramContext)
  {
    // Adds the app's version code as the clientVersion URL parameter; for example, version code
    // 1001 gives clientVersion=1001.
    return CommonUtil.addUrlParam(paramString, "clientVersion", String.valueOf(PackageUtil.getVersionCode(paramContext)));
  }
  
  @Override
  public String request()
    throws JSONException, ClientProtocolException, IOException, TimeoutException
  {
    // HttpsBaseBiz hook; it only runs the close POST.
    return postClosePayFinger();
  }
}
