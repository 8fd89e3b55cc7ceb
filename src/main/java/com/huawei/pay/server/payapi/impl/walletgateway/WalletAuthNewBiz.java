/*
 * Sends an authorization request to the wallet gateway and returns the server's reply as a string.
 * excuteBiz calls requestAuth, which resolves the "TRADE" address, appends the gateway path and
 * posts the body from buildRequestBody through the inherited executeWithDefaultTimeout. The body
 * has two layers. The inner JSON holds the request fields and a header whose commander is "auth",
 * and it is AES-encrypted with the key and IV given to the constructor. The outer JSON carries
 * that ciphertext in "data", next to the merchant ID and a key tag built from the same key and IV.
 */
package com.huawei.pay.server.payapi.impl.walletgateway;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletAuthNewBiz extends HttpsBaseBiz
{
    private static final String TAG = WalletAuthNewBiz.class.getSimpleName();

    private Context context;

    private WalletAuthParams params;

    private String aesKey;

    private String aesIv;

    /**
     * Only the application context is kept. A null context leaves the field null, so
     * buildRequestBody would throw NullPointerException at getPackageName.
     */
    public WalletAuthNewBiz(Context context, WalletAuthParams params, String aesKey, String aesIv)
    {
        if (null != context)
        {
            this.context = context.getApplicationContext();
        }
        this.params = params;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
    }

    @Override
    public String excuteBiz()
        throws JSONException, ClientProtocolException, IOException, TimeoutException
    {
        return requestAuth();
    }

    private String requestAuth()
        throws JSONException, SocketTimeoutException, ClientProtocolException, IOException
    {
        String url = AddressNameMgr.getInstance().getFeedBackReportAddress(this.context, "TRADE") + "/wallet/gateway.action";
        HttpPost httpPost = new HttpPost(url);
        String requestBody = buildRequestBody();
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        // The response text is returned unchanged to the excuteBiz caller.
        return executeWithDefaultTimeout(httpPost, this.context);
    }

    private String buildRequestBody()
        throws JSONException
    {
        JSONObject jsonParam = new JSONObject();
        // Exactly one identity field is sent: "userID" when the params carry a non-empty user ID,
        // otherwise a fixed "userName".
        if (!(TextUtils.isEmpty(this.params.getUserId())))
            jsonParam.put("userID", this.params.getUserId());
        else
            jsonParam.put("userName", "Sample Merchant");
        if (!(TextUtils.isEmpty(this.params.getAuthToken())))
            jsonParam.put("applicationID", this.params.getAuthToken());
        jsonParam.put("amount", "0.01");
        jsonParam.put("productName", "auth new");
        jsonParam.put("productDesc", "auth new");
        jsonParam.put("accessMode", "0");
        // The auth type from params is sent under "requestId".
        jsonParam.put("requestId", this.params.getAuthType());
        jsonParam.put("developUserSign", "sign");
        jsonParam.put("packageName", this.context.getPackageName());
        jsonParam.put("ver", "1");
        jsonParam.put("allChannel", "1");
        jsonParam.put("type", "99");
        jsonParam.put("rsaIndex", "-1");
        // The tag is derived from the same key and IV that encrypt the body below.
        jsonParam.put("aesKey", CryptoUtil.buildAesKeyTag(this.aesKey, this.aesIv));
        // A fresh noisetamp is generated on every build and logged, so each request can be matched
        // to its log line.
        String noisetamp = BaseWalletPayRequest.generateNoiseTamp();
        jsonParam.put("noisetamp", noisetamp);
        String logStr = "begin to auth new, and noisetamp = " + noisetamp;
        LogC.i(TAG, logStr, false);
        JSONObject headerJson = new JSONObject();
        headerJson.put("srcTranID", this.params.getUserId());
        headerJson.put("version", "1.0");
        // The timestamp is in whole seconds; for example, 12345678 ms divided by 1000 with integer
        // division gives 12345.
        headerJson.put("ts", System.currentTimeMillis() / 1000L);
        headerJson.put("commander", "auth");
        jsonParam.put("header", headerJson);

        // The whole inner object, header included, is encrypted, so only the four outer fields
        // travel in plain JSON.
        String encryptBody = CryptoUtil.getStringEncryptAES(jsonParam.toString(), this.aesKey, this.aesIv);

        JSONObject requestBody = new JSONObject();
        requestBody.put("merchantID", this.params.getUserId());
        requestBody.put("keyIndex", "-1");
        requestBody.put("encryptedKey", CryptoUtil.buildAesKeyTag(this.aesKey, this.aesIv));
        requestBody.put("data", encryptBody);

        return requestBody.toString();
    }
}
