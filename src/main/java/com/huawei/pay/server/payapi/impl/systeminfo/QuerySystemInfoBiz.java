/*
 * Queries supplementary system information from the trade server's queryOtherinfo endpoint.
 * excuteBiz calls sendRequest, which resolves the TRADE base URL, takes the JSON body from
 * buildRequestBody, posts it with the default timeout and returns the response string. The body
 * identifies only the app and the requested dictionary, with no user fields and no signature.
 */
package com.huawei.pay.server.payapi.impl.systeminfo;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoParams;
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

public class QuerySystemInfoBiz extends HttpsBaseBiz
{
  private static final String logTag = QuerySystemInfoBiz.class.getSimpleName();
  private Context appContext;
  private SystemInfoParams systemInfoParams;

  /**
   * A null context leaves appContext null, which buildRequestBody dereferences, so a context is
   * required.
   */
  public QuerySystemInfoBiz(Context paramContext, SystemInfoParams paramSystemInfoParams)
  {
    if (paramContext != null)
      this.appContext = paramContext.getApplicationContext();
    this.systemInfoParams = paramSystemInfoParams;
  }

  @Override
  public String excuteBiz()
    throws JSONException, ClientProtocolException, IOException, TimeoutException
  {
    return sendRequest();
  }

  private String sendRequest()
    throws JSONException, SocketTimeoutException, ClientProtocolException, IOException
  {
    String str = OverSeasManager.getInstance(this.appContext).getGrsUrlSync("TRADE");
    str = str + "/dev/queryOtherinfo.action";
    HttpPost localHttpPost = new HttpPost(str);
    String requestBody = buildRequestBody();
    localHttpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
    return executeWithDefaultTimeout(localHttpPost, this.appContext);
  }

  private String buildRequestBody()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    // queryType is read as a field, not through a getter. When it is null or empty, the dicName
    // key is left out and the server receives no dictionary name.
    if (!TextUtils.isEmpty(this.systemInfoParams.queryType))
      localJSONObject.put("dicName", this.systemInfoParams.queryType);
    localJSONObject.put("packageName", this.appContext.getPackageName());
    localJSONObject.put("sdkVersion", PackageUtil.getVersionName(this.appContext));
    // infoType is a fixed value sent on every query, whatever the params hold.
    localJSONObject.put("infoType", "00000");
    String str = BaseWalletPayRequest.generateNoiseTamp();
    localJSONObject.put("noisetamp", str);
    LogC.i(logTag, "begin to queryOtherinfo, and noisetamp = " + str, false);
    return localJSONObject.toString();
  }
}
