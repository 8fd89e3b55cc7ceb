/*
 * Requests an SMS verification code from the trade server for the user and business described by
 * SmsCodeParams. excuteBiz delegates to requestSmsCode, which resolves the TRADE base URL through
 * OverSeasManager, appends the getSMSCodeV1 path, gets a JSON body from buildRequestBody and posts
 * it with the default timeout. buildRequestBody may instead return the sentinel client10003. In
 * that case no request is sent and the sentinel is returned to the caller as the result.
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
import com.huawei.wallet.utils.AccountComonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeBiz extends HttpsBaseBiz
{
  private static final String logTag = GetSmsCodeBiz.class.getSimpleName();
  private Context appContext;
  private SmsCodeParams smsCodeParams;

  /**
   * Only the application context is kept. A null context leaves appContext null, and
   * buildRequestBody then fails when it reads the package name, so callers must pass a context.
   */
  public GetSmsCodeBiz(Context paramContext, SmsCodeParams paramSmsCodeParams)
  {
    if (paramContext != null)
      this.appContext = paramContext.getApplicationContext();
    this.smsCodeParams = paramSmsCodeParams;
  }

  @Override
  public String excuteBiz()
    throws JSONException, ClientProtocolException, IOException, TimeoutException, IllegalArgumentException
  {
    return requestSmsCode();
  }

  private String requestSmsCode()
    throws JSONException, SocketTimeoutException, ClientProtocolException, IOException, IllegalArgumentException
  {
    String str = OverSeasManager.getInstance(this.appContext).getGrsUrlSync("TRADE");
    str = str + "/client/auth/getSMSCodeV1.action";
    HttpPost localHttpPost = new HttpPost(str);
    String requestBody = buildRequestBody();
    // an unsigned request outside China is rejected locally with this error code
    if (TextUtils.equals(requestBody, "client10003"))
      return "client10003";
    localHttpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
    return executeWithDefaultTimeout(localHttpPost, this.appContext);
  }

  private String buildRequestBody()
    throws JSONException, IllegalArgumentException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("userID", this.smsCodeParams.getUserId());
    localJSONObject.put("time", TimeUtil.creatTimestamp());
    localJSONObject.put("requestId", this.smsCodeParams.getSmsRequestId());
    localJSONObject.put("businessType", this.smsCodeParams.getBusinessType());
    // Reduces type to one of two values: only an exact "0" is sent as "0". Anything else,
    // including null or "2", goes out as "1".
    if ("0".equals(this.smsCodeParams.getType()))
    {
      localJSONObject.put("type", "0");
    }
    else
    {
      localJSONObject.put("type", "1");
    }
    if (!TextUtils.isEmpty(this.smsCodeParams.getPhone()))
      localJSONObject.put("phone", this.smsCodeParams.getPhone());
    localJSONObject.put("packageName", this.appContext.getPackageName());
    localJSONObject.put("sdkVersion", PackageUtil.getVersionName(this.appContext));
    if (!TextUtils.isEmpty(this.smsCodeParams.getLangType()))
      localJSONObject.put("langType", this.smsCodeParams.getLangType());
    // The noise stamp is put before signing, so it is part of the sign data. str holds it for the
    // log line and is then reused for the sign data.
    String str = BaseWalletPayRequest.generateNoiseTamp();
    localJSONObject.put("noisetamp", str);
    LogC.i(logTag, "begin to getSmsCode, and noisetamp = " + str, false);
    if (!TextUtils.isEmpty(this.smsCodeParams.getAppPid()))
    {
      // Signing happens only when an app PID is present. The sign data is built from every field
      // put so far, so the sign field itself is not included.
      str = CryptoUtil.getSignData(localJSONObject);
      localJSONObject.put("sign", signParams(this.smsCodeParams.getAppPid(), str));
    }
    // optString yields an empty string when sign was never put. So outside China, a body without
    // an app PID is replaced by the client10003 sentinel and never sent.
    if ((!AccountComonUtil.isChina()) && (TextUtils.isEmpty(localJSONObject.optString("sign"))))
      return "client10003";
    return localJSONObject.toString();
  }
}
