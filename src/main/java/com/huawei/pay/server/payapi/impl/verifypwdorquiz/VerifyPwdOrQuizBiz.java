/*
 * Verifies the user against the trade server's toVerify endpoint using a payment password, a
 * fingerprint or face credential, or a security-question answer. excuteBiz calls sendRequest,
 * which resolves the TRADE base URL, builds the JSON body with buildRequestBody and posts it with
 * the default timeout. buildRequestBody picks at most one credential and adds app and session
 * fields. It signs the body through IdSignUtil and signParams when an app PID is present, and
 * always appends signType at the end.
 */
package com.huawei.pay.server.payapi.impl.verifypwdorquiz;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizParams;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPwdOrQuizBiz extends HttpsBaseBiz
{
  private static final String logTag = VerifyPwdOrQuizBiz.class.getSimpleName();
  private Context appContext;
  private VerifyPwdOrQuizParams verifyPwdOrQuizParams;

  /**
   * Keeps only the application context. buildRequestBody reads its package name, so a null context
   * makes the request fail.
   */
  public VerifyPwdOrQuizBiz(Context paramContext, VerifyPwdOrQuizParams paramVerifyPwdOrQuizParams)
  {
    if (paramContext != null)
      this.appContext = paramContext.getApplicationContext();
    this.verifyPwdOrQuizParams = paramVerifyPwdOrQuizParams;
  }

  @Override
  public String excuteBiz()
    throws JSONException, ClientProtocolException, IOException, TimeoutException, IllegalArgumentException
  {
    return sendRequest();
  }

  private String sendRequest()
    throws JSONException, IOException, IllegalArgumentException
  {
    String str = OverSeasManager.getInstance(this.appContext).getGrsUrlSync("TRADE");
    str = str + "/client/auth/toVerify.action";
    HttpPost localHttpPost = new HttpPost(str);
    String requestBody = buildRequestBody();
    localHttpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
    LogC.i(logTag, "paySign info ---〉 ", false);
    return executeWithDefaultTimeout(localHttpPost, this.appContext);
  }

  private String buildRequestBody()
    throws JSONException, IllegalArgumentException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("userID", this.verifyPwdOrQuizParams.getUserId());
    localJSONObject.put("applicationID", this.verifyPwdOrQuizParams.getApplicationID());
    localJSONObject.put("deviceID", this.verifyPwdOrQuizParams.getDeviceId());
    localJSONObject.put("deviceType", this.verifyPwdOrQuizParams.getDeviceType());
    if (!TextUtils.isEmpty(this.verifyPwdOrQuizParams.getAccountId()))
      localJSONObject.put("clientID", this.verifyPwdOrQuizParams.getAccountId());
    // The nonce update runs on the partly built object before any credential field or sign is
    // added, so whatever it puts falls inside the sign data.
    this.verifyPwdOrQuizParams.updateJsonNonce(localJSONObject);
    // Credentials are chosen by priority. A non-empty payment password wins, then a fingerprint
    // value, then a quiz, but only when both its id and answer are non-empty. If none applies, no
    // credential field is sent. For example, a password plus a quiz answer sends only clientPass.
    if (!TextUtils.isEmpty(this.verifyPwdOrQuizParams.getPayPwd()))
    {
      localJSONObject.put("clientPass", "pay pass=" + this.verifyPwdOrQuizParams.getPayPwd());
    }
    else if (!TextUtils.isEmpty(this.verifyPwdOrQuizParams.getFingerPwd()))
    {
      // V2 fingerprint and face both use the finger printV2 prefix. Only the remaining fingerprint
      // case uses the finger print prefix.
      if (this.verifyPwdOrQuizParams.isV2Finger())
        localJSONObject.put("clientPass", "finger printV2=" + this.verifyPwdOrQuizParams.getFingerPwd());
      else if (this.verifyPwdOrQuizParams.isFace())
        localJSONObject.put("clientPass", "finger printV2=" + this.verifyPwdOrQuizParams.getFingerPwd());
      else
        localJSONObject.put("clientPass", "finger print=" + this.verifyPwdOrQuizParams.getFingerPwd());
    }
    else if ((!TextUtils.isEmpty(this.verifyPwdOrQuizParams.getQuizId())) && (!TextUtils.isEmpty(this.verifyPwdOrQuizParams.getQuizAnswer())))
    {
      localJSONObject.put("quiz", this.verifyPwdOrQuizParams.getQuizId());
      localJSONObject.put("ans", this.verifyPwdOrQuizParams.getQuizAnswer());
    }
    if (!TextUtils.isEmpty(this.verifyPwdOrQuizParams.getWalletAppId()))
      localJSONObject.put("walletAppId", this.verifyPwdOrQuizParams.getWalletAppId());
    // time here is the raw System.currentTimeMillis value, not a timestamp from TimeUtil as in the
    // SMS requests.
    localJSONObject.put("time", System.currentTimeMillis());
    localJSONObject.put("packageName", this.appContext.getPackageName());
    localJSONObject.put("sdkVersion", PackageUtil.getVersionName(this.appContext));
    localJSONObject.put("st", this.verifyPwdOrQuizParams.getSt());
    localJSONObject.put("stSite", this.verifyPwdOrQuizParams.getSiteId());
    String str = BaseWalletPayRequest.generateNoiseTamp();
    localJSONObject.put("noisetamp", str);
    LogC.i(logTag, "begin to verify paypass or quiz, and noisetamp = " + str, false);
    localJSONObject.put("rsaIndex", "-1");
    if (!TextUtils.isEmpty(this.verifyPwdOrQuizParams.getSignContent()))
      localJSONObject.put("signContent", this.verifyPwdOrQuizParams.getSignContent());
    if (!TextUtils.isEmpty(this.verifyPwdOrQuizParams.getAppPid()))
    {
      // IdSignUtil builds the sign data here from every field put so far, including rsaIndex and,
      // when present, signContent.
      str = IdSignUtil.getSignData(localJSONObject);
      localJSONObject.put("sign", signParams(this.verifyPwdOrQuizParams.getAppPid(), str));
    }
    // signType is put after signing, and even when no sign was added, so it is never part of the
    // sign data.
    localJSONObject.put("signType", this.verifyPwdOrQuizParams.getSignAlgorithm());
    return localJSONObject.toString();
  }
}
