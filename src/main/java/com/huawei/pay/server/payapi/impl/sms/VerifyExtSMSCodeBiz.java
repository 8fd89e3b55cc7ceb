/*
 * Verifies an SMS code the user received, optionally together with a card CVV2, against the trade
 * server's verifyExtSMSCode endpoint. excuteBiz calls sendVerifyExtRequest, which resolves the
 * TRADE base URL, builds the JSON body with buildRequestBody and posts it through executeRequest
 * with the value 35000 instead of using the default-timeout helper. There is no region check here,
 * so the body is sent whether or not it was signed.
 */
package com.huawei.pay.server.payapi.impl.sms;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyExtSMSCodeBiz extends HttpsBaseBiz
{
  private static final String logTag = VerifyExtSMSCodeBiz.class.getSimpleName();
  private Context appContext;
  private SmsCodeParams smsCodeParams;

  /**
   * Keeps the application context only. Callers must pass a non-null context, because
   * buildRequestBody reads its package name.
   */
  public VerifyExtSMSCodeBiz(Context paramContext, SmsCodeParams paramSmsCodeParams)
  {
    if (paramContext != null)
      this.appContext = paramContext.getApplicationContext();
    this.smsCodeParams = paramSmsCodeParams;
  }

  @Override
  public String excuteBiz()
    throws JSONException, ClientProtocolException, IOException, TimeoutException, IllegalArgumentException
  {
    return sendVerifyExtRequest();
  }

  private String sendVerifyExtRequest()
    throws JSONException, SocketTimeoutException, ClientProtocolException, IOException, IllegalArgumentException
  {
    String str = OverSeasManager.getInstance(this.appContext).getGrsUrlSync("TRADE");
    str = str + "/client/auth/verifyExtSMSCode.action";
    HttpPost localHttpPost = new HttpPost(str);
    String requestBody = buildRequestBody();
    localHttpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
    // The response string from executeRequest is returned unchanged to the caller of excuteBiz.
    return executeRequest(localHttpPost, 35000, this.appContext);
  }

  private String buildRequestBody()
    throws JSONException, IllegalArgumentException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("userID", this.smsCodeParams.getUserId());
    localJSONObject.put("time", TimeUtil.creatTimestamp());
    localJSONObject.put("requestId", this.smsCodeParams.getSmsRequestId());
    localJSONObject.put("businessType", this.smsCodeParams.getBusinessType());
    localJSONObject.put("smsCode", this.smsCodeParams.getSmsCode());
    // rsaIndex is paired with cvv2 and is put only when a CVV2 is present, so both fields are
    // absent together when getCvv2 is empty.
    if (!TextUtils.isEmpty(this.smsCodeParams.getCvv2()))
    {
      localJSONObject.put("rsaIndex", "-1");
      localJSONObject.put("cvv2", this.smsCodeParams.getCvv2());
    }
    localJSONObject.put("packageName", this.appContext.getPackageName());
    localJSONObject.put("sdkVersion", PackageUtil.getVersionName(this.appContext));
    String str = BaseWalletPayRequest.generateNoiseTamp();
    localJSONObject.put("noisetamp", str);
    LogC.i(logTag, "begin to verifyExtSMSCode, and noisetamp = " + str, false);
    // When an app PID exists, the sign is computed over all fields already put, including smsCode,
    // cvv2 and noisetamp, and the sign itself is added last.
    if (!TextUtils.isEmpty(this.smsCodeParams.getAppPid()))
    {
      str = CryptoUtil.getSignData(localJSONObject);
      localJSONObject.put("sign", signParams(this.smsCodeParams.getAppPid(), str));
    }
    return localJSONObject.toString();
  }
}
