/*
 * Builds the encrypted authentication request sent to the wallet gateway. setRequestJson assembles
 * a payment-style payload with an "auth" header and encrypts it with the caller's AES key and tag
 * through CryptoUtil. It then wraps the ciphertext in an outer envelope that also carries the
 * wrapped key, signs that envelope and stores the result through the base class's string setter.
 * The constructor turns off both service-token and access-token authentication in the base
 * request.
 */
package com.huawei.pay.server.payapi.wallet.gateway;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class GateWayRequest
    extends BaseWalletPayRequest<WalletAuthParams>
{
    private static final String TAG = "GateWayRequest";

    public GateWayRequest()
    {
        setIsNeedServiceTokenAuth(false);
        setNeedAccessTokenAuth(false);
    }

    @Override
    public void setRequestJson(WalletAuthParams param, Context context, String aesKey, String tag)
        throws JSONException
    {
        JSONObject requestPayJson = new JSONObject();
        // The user is identified by ID when one is given; otherwise a fixed userName is sent,
        // while the header and merchantID below still take getUserId as it is.
        if (!TextUtils.isEmpty(param.getUserId()))
        {
            requestPayJson.put("userID", param.getUserId());
        }
        else
        {
            requestPayJson.put("userName", "Example Corp");
        }
        if (!TextUtils.isEmpty(param.getAuthToken()))
        {
            requestPayJson.put("applicationID", param.getAuthToken());
        }
        requestPayJson.put("amount", "0.01");
        requestPayJson.put("productName", "auth new");
        requestPayJson.put("productDesc", "auth new");
        requestPayJson.put("accessMode", "0");
        // requestId carries the auth type from the params, not a generated identifier.
        requestPayJson.put("requestId", param.getAuthType());
        requestPayJson.put("developUserSign", "sign");
        requestPayJson.put("packageName", context.getPackageName());
        requestPayJson.put("ver", "1");
        requestPayJson.put("allChannel", "1");
        requestPayJson.put("type", "99");
        requestPayJson.put("rsaIndex", "-1");
        // The same wrapped key value, built from aesKey and tag, also goes into the outer envelope
        // as encryptedKey.
        requestPayJson.put("aesKey", CryptoUtil.buildAesKeyTag(aesKey, tag));
        String noiseTamp = BaseWalletPayRequest.generateNoiseTamp();
        requestPayJson.put("noisetamp", noiseTamp);
        LogC.infoWithFlag("GateWayRequest", "begin to auth new, and noisetamp = " + noiseTamp, false);
        JSONObject header = new JSONObject();
        header.put("srcTranID", param.getUserId());
        header.put("version", "1.0");
        // Seconds since the epoch: integer division drops the milliseconds, so 1700000123456 ms
        // becomes 1700000123.
        header.put("ts", System.currentTimeMillis() / 1000L);
        header.put("commander", "auth");
        requestPayJson.put("header", header);
        String encrypted = CryptoUtil.encryptAes(requestPayJson.toString(), aesKey, tag);
        JSONObject finalRequest = new JSONObject();
        finalRequest.put("merchantID", param.getUserId());
        finalRequest.put("keyIndex", "-1");
        finalRequest.put("encryptedKey", CryptoUtil.buildAesKeyTag(aesKey, tag));
        finalRequest.put("data", encrypted);
        finalRequest.put("source", "HWWallet");
        // noSign is computed from the envelope as filled so far, so it must stay the last field
        // added; a field put after this line would not be part of the signed input.
        finalRequest.put("noSign", IdSignUtil.getSignStrFromJson(finalRequest));
        setRequestJson(finalRequest.toString());
    }
}
