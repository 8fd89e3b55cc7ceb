/*
 * Verifies an SMS code for a logged-in account against the trade server's verifySMSCode endpoint.
 * excuteBiz calls sendVerifySmsRequest, which resolves the TRADE base URL, gets the JSON body from
 * buildRequestBody and posts it with executeRequest and the value 35000. Compared with the
 * extended verification, it also sends the account's clientID, st, stSite and the phone number,
 * and it carries no CVV2.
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

public class VerifySMSCodeBiz extends HttpsBaseBiz
{
  private static final String logTag = VerifySMSCodeBiz.class.getSimpleName();
  private Context appContext;
  private SmsCodeParams smsCodeParams;

  /**
   * A null context leaves appContext null, which buildRequestBody dereferences, so a non-null
   * context is required.
   */
  public VerifySMSCodeBiz(Context paramContext, SmsCodeParams paramSmsCodeParams)
  {
    if (paramContext != null)
      this.appContext = paramContext.getApplicationContext();
    this.smsCodeParams = paramSmsCodeParams;
  }

  @Override
  public String excuteBiz()
    throws JSONException, ClientProtocolException, IOException, TimeoutException, IllegalArgumentException
  {
    return sendVerifySmsRequest();
  }

  private String sendVerifySmsRequest()
    throws JSONException, SocketTimeoutException, ClientProtocolException, IOException, IllegalArgumentException
  {
    String str = OverSeasManager.getInstance(this.appContext).getGrsUrlSync("TRADE");
    str = str + "/client/auth/verifySMSCode.action";
    HttpPost localHttpPost = new HttpPost(str);
    String requestBody = buildRequestBody();
    localHttpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
    return executeRequest(localHttpPost, 35000, this.appContext);
  }

  private String buildRequestBody()
    throws JSONException, IllegalArgumentException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("userID", this.smsCodeParams.getUserId());
    localJSONObject.put("time", TimeUtil.creatTimestamp());
    localJSONObject.put("requestId", this.smsCodeParams.getSmsRequestId());
    localJSONObject.put("clientID", this.smsCodeParams.getAccountId());
    localJSONObject.put("st", this.smsCodeParams.getSt());
    // JSONObject.put replaces an existing key. This packageName from the params is therefore
    // overwritten a few lines below by the app's own package name, and only the latter is sent.
    localJSONObject.put("packageName", this.smsCodeParams.getPackageName());
    localJSONObject.put("stSite", this.smsCodeParams.getSiteId());
    localJSONObject.put("businessType", this.smsCodeParams.getBusinessType());
    // phone and smsCode are put unconditionally. org.json's put with a null value removes the key,
    // so a missing value leaves the field out of the body.
    localJSONObject.put("phone", this.smsCodeParams.getPhone());
    localJSONObject.put("smsCode", this.smsCodeParams.getSmsCode());
    localJSONObject.put("packageName", this.appContext.getPackageName());
    localJSONObject.put("sdkVersion", PackageUtil.getVersionName(this.appContext));
    String str = BaseWalletPayRequest.generateNoiseTamp();
    localJSONObject.put("noisetamp", str);
    LogC.i(logTag, "begin to verifySMSCode, and noisetamp = " + str, false);
    // Signing is skipped when there is no app PID. Otherwise the sign data covers every field
    // above, including noisetamp and the final packageName.
    if (!TextUtils.isEmpty(this.smsCodeParams.getAppPid()))
    {
      str = CryptoUtil.getSignData(localJSONObject);
      localJSONObject.put("sign", signParams(this.smsCodeParams.getAppPid(), str));
    }
    return localJSONObject.toString();
  }
}
