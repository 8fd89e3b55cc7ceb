/*
 * Sends the request that registers fingers for pay-by-finger under the service name
 * wallet.payfinger.set. Each constructor builds an OverSeaSetPayFingerRequest from a different
 * source. That request fixes the verify JSON, the nonce, the finger id list and, for one source, a
 * pay certificate. request() calls postSetPayFinger, which resolves the address, builds the body
 * through prepareRequestStr and buildDataJson, and posts it through executeRequest. The body has
 * the same layout as the close body, plus the finger list and an optional certificate.
 */
package com.huawei.nfc.carrera.logic.oversea.finger.biz;

import android.content.Context;

import com.huawei.nfc.carrera.logic.oversea.finger.request.OverSeaSetPayFingerRequest;
import com.huawei.pay.logic.common.InitParams;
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

public class OverSeaSetPayFingerBiz
  extends HttpsBaseBiz
{
  public static final String SET_SERVICE_NAME = "wallet.payfinger.set";
  public static final String TAG = OverSeaSetPayFingerBiz.class.getSimpleName();
  public Context context;
  public OverSeaSetPayFingerRequest request;
  
  public OverSeaSetPayFingerBiz(Context paramContext, ConsumerInfoParams paramConsumerInfoParams)
  {
    context = paramContext;
    request = new OverSeaSetPayFingerRequest(paramContext, paramConsumerInfoParams);
  }
  
  public OverSeaSetPayFingerBiz(Context paramContext, InitParams paramInitParams, int[] paramArrayOfInt)
  {
    context = paramContext;
    request = new OverSeaSetPayFingerRequest(paramContext, paramInitParams, paramArrayOfInt);
  }
  
  public OverSeaSetPayFingerBiz(Context paramContext, CInfoSetFPPwd paramCInfoSetFPPwd)
  {
    context = paramContext;
    request = new OverSeaSetPayFingerRequest(paramContext, paramCInfoSetFPPwd);
  }
  
  /**
   * Builds the same layout as the close body, plus fps, the JSON array text of finger ids, and
   * payCert. A null header gives null; a JSONException returns the fields put before the failure.
   */
  public final JSONObject buildDataJson(JSONObject paramJSONObject, OverSeaSetPayFingerRequest paramOverSeaSetPayFingerRequest)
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
      localJSONObject1.put("verifyPassReq", paramOverSeaSetPayFingerRequest.getVerifyPassReq());
      localJSONObject1.put("deviceId", paramOverSeaSetPayFingerRequest.getDeviceId());
      localJSONObject1.put("fps", paramOverSeaSetPayFingerRequest.getFingerIds());
      localJSONObject1.put("nonce", paramOverSeaSetPayFingerRequest.getNonce());
      // payCert is sent only when the request holds a non-empty certificate. Only the
      // CInfoSetFPPwd constructor fills the certificate, so the other paths leave the key out.
      if (!StringUtil.isEmpty(paramOverSeaSetPayFingerRequest.getCertificate(), true)) {
        localJSONObject1.put("payCert", paramOverSeaSetPayFingerRequest.getCertificate());
      }
    }
    catch (JSONException localJSONException)
    {
      LogC.error(TAG, "OverSeaClosePayFingerTask createDataStr, JSONException", false);
    }
    return localJSONObject1;
  }
  
  public final String prepareRequestStr(OverSeaSetPayFingerRequest paramOverSeaSetPayFingerRequest)
  {
    // The finger list and the certificate are not checked here. Only device id, verify JSON and
    // nonce must be non-empty; otherwise the method returns null.
    if ((paramOverSeaSetPayFingerRequest == null) || (StringUtil.isEmpty(paramOverSeaSetPayFingerRequest.getDeviceId(), true)) || (StringUtil.isEmpty(paramOverSeaSetPayFingerRequest.getVerifyPassReq(), true)) || (StringUtil.isEmpty(paramOverSeaSetPayFingerRequest.getNonce(), true)))
    {
      LogC.info(TAG, " prepareRequestStr, invalid param", false);
      return null;
    }
    // Builds the header as in the close flow, but with the set service name.
    JSONObject localJSONObject = buildDataJson(JSONHelper.createHeader(paramOverSeaSetPayFingerRequest.getSrcTransactionID(), "wallet.payfinger.set", paramOverSeaSetPayFingerRequest.getIsNeedServiceTokenAuth()), paramOverSeaSetPayFingerRequest);
    return JSONHelper.createRequestStr(paramOverSeaSetPayFingerRequest.getMerchantID(), paramOverSeaSetPayFingerRequest.getRsaKeyIndex(), localJSONObject, context);
  }
  
  public final String postSetPayFinger()
    throws JSONException, IOException, TimeoutException
  {
    // Looks up the address for the set service in the VirtualCard group. As in the close flow,
    // 60000 is passed to executeRequest.
    String str = AddressNameMgr.getInstance().getAddressWithAccount("wallet.payfinger.set", "VirtualCard", null, context);
    HttpPost localHttpPost = new HttpPost(str);
    str = prepareRequestStr(request);
    localHttpPost.setEntity(new StringEntity(str, "UTF-8"));
    return executeRequest(localHttpPost, 60000, context);
  }
  
  @Override
  public String appendAppVersion(String paramString, Context paramContext)
  {
    // Appends the app version code as clientVersion, the same way as the close biz.
    return CommonUtil.addUrlParam(paramString, "clientVersion", String.valueOf(PackageUtil.getVersionCode(paramContext)));
  }
  
  @Override
  public String request()
    throws JSONException, ClientProtocolException, IOException, TimeoutException
  {
    // HttpsBaseBiz hook; it only runs the set POST.
    return postSetPayFinger();
  }
}
