/*
 * Posts a card update request to the wallet gateway at the "TRADE" URL obtained from
 * OverSeasManager, and returns the reply text. buildRequestBody collects the card and user fields
 * from the params into an inner JSON. It then adds the key fields, signs what it has so far, and
 * only afterwards adds the signature, signType and a header whose commander is "cardUpgrade". That
 * inner JSON is AES-encrypted with the constructor's key and IV and wrapped in an outer JSON with
 * the merchant ID, key index and key tag. excuteBiz is the single entry point, and the builder
 * runs once per call.
 */
package com.huawei.pay.server.payapi.impl.walletgateway;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletCardUpdateParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletCardUpdateBiz extends HttpsBaseBiz
{
    private static final String TAG = WalletCardUpdateBiz.class.getSimpleName();

    private Context context;

    private WalletCardUpdateParams params;

    private String aesKey;

    private String aesIv;

    /**
     * Only the application context is stored. With a null context the field stays null, and
     * requestCardUpdate passes that null on to OverSeasManager.getInstance.
     */
    public WalletCardUpdateBiz(Context context, WalletCardUpdateParams params, String aesKey, String aesIv)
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
        return requestCardUpdate();
    }

    private String requestCardUpdate()
        throws JSONException, SocketTimeoutException, ClientProtocolException, IOException
    {
        String url = OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/wallet/gateway.action";
        HttpPost httpPost = new HttpPost(url);
        String requestBody = buildRequestBody();
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        return executeWithDefaultTimeout(httpPost, this.context);
    }

    private String buildRequestBody()
        throws JSONException
    {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("userID", this.params.getUserId());
        jsonParam.put("clientID", this.params.getClientID());
        jsonParam.put("time", this.params.getTime());
        jsonParam.put("bindid", this.params.getCardBindid());
        jsonParam.put("idType", this.params.getIdType());
        jsonParam.put("id", this.params.getId());
        jsonParam.put("name", this.params.getName());
        jsonParam.put("latitude", this.params.getLatitude());
        jsonParam.put("longitude", this.params.getLongitude());
        // clientPass and walletAppId are added as a pair, and only when clientPass is non-empty.
        if (!(TextUtils.isEmpty(this.params.getClientPass())))
        {
            jsonParam.put("clientPass", this.params.getClientPass());
            jsonParam.put("walletAppId", this.params.getWalletAppId());
        }
        if (!(TextUtils.isEmpty(this.params.getApplicationID())))
            jsonParam.put("applicationID", this.params.getApplicationID());
        String noisetamp = BaseWalletPayRequest.generateNoiseTamp();
        jsonParam.put("noisetamp", noisetamp);
        String logStr = "begin to updateOldBindCard, and noisetamp = " + noisetamp;
        LogC.i(TAG, logStr, false);
        // rsaIndex and aesKey are put before signing, so the signature covers them.
        jsonParam.put("rsaIndex", "-1");
        jsonParam.put("aesKey", CryptoUtil.buildAesKeyTag(this.aesKey, this.aesIv));
        // The signature covers only the fields put so far. Moving any put below this line, or
        // above it, changes what the server can verify.
        String needSignJsonBody = IdSignUtil.getSignData(jsonParam);
        // signParams is inherited and takes the app pid from the params.
        String transMsg = signParams(this.params.getAppPid(), needSignJsonBody);
        jsonParam.put("sign", transMsg);
        jsonParam.put("signType", "RSA256");
        // The header is attached after signing, so it is outside the signed data but still inside
        // the encrypted payload.
        JSONObject headerJson = new JSONObject();
        headerJson.put("srcTranID", this.params.getUserId());
        headerJson.put("version", "1.0");
        headerJson.put("ts", System.currentTimeMillis() / 1000L);
        headerJson.put("commander", "cardUpgrade");
        jsonParam.put("header", headerJson);

        String encryptBody = CryptoUtil.getStringEncryptAES(jsonParam.toString(), this.aesKey, this.aesIv);

        JSONObject requestBody = new JSONObject();
        // merchantID is sent in plain text outside the ciphertext, from the same user ID as inner
        // userID and srcTranID.
        requestBody.put("merchantID", this.params.getUserId());
        requestBody.put("keyIndex", "-1");
        requestBody.put("encryptedKey", CryptoUtil.buildAesKeyTag(this.aesKey, this.aesIv));
        requestBody.put("data", encryptBody);

        return requestBody.toString();
    }
}
