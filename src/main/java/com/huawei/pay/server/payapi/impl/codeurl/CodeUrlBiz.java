/*
 * Builds and sends a signed HTTPS GET that asks the trade server for a code URL. excuteBiz calls
 * buildCodeUrl, which first signs a JSON of the token, merchant ID and package name through
 * buildSignedData. It then URL-encodes those values, the signature and a fresh noise stamp into
 * the query string. The request runs with the base class's default timeout, and the server's
 * response string is returned.
 */
package com.huawei.pay.server.payapi.impl.codeurl;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlParams;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeUrlBiz extends HttpsBaseBiz {
    private static final String TAG;
    private Context context;
    private CodeUrlParams params;

    static {
        TAG = CodeUrlBiz.class.getSimpleName();
    }

    /**
     * A null context is not stored, but buildCodeUrl and buildSignedData both call getPackageName
     * on it, so a context must be given before excuteBiz runs.
     */
    public CodeUrlBiz(Context context, CodeUrlParams params) {
        if (context != null) {
            this.context = context;
        }
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        String url = buildCodeUrl();
        HttpGet get = new HttpGet(url);
        return executeWithDefaultTimeout(get, this.context);
    }

    private String buildCodeUrl() throws JSONException {
        String singnedData = buildSignedData();
        String token = this.params.requestBody;
        String userID = Configurations.getWalletMerchantId();
        String packageNmae = this.context.getPackageName();
        String noisetantp = BaseWalletPayRequest.generateNoiseTamp();
        // Encoding happens after signing, so the signature covers the raw values; if encoding
        // throws, the error is only logged and the values not yet reassigned go into the URL
        // unencoded.
        try {
            token = URLEncoder.encode(token, "UTF-8");
            userID = URLEncoder.encode(userID, "UTF-8");
            packageNmae = URLEncoder.encode(packageNmae, "UTF-8");
            singnedData = URLEncoder.encode(singnedData, "UTF-8");
            noisetantp = URLEncoder.encode(noisetantp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.e(TAG, "UnsupportedEncodingException", false);
        }
        // The host part comes from the "TRADE" entry of OverSeasManager's synchronous lookup, so
        // the endpoint follows whatever base URL that returns.
        String serverUrl = OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/client/auth/url.action";
        LogC.i(TAG, "begin to codeUrl4Client, and noisetamp = " + noisetantp, false);
        return serverUrl + "?token=" + token + "&userID=" + userID + "&walletAppId=" + packageNmae + "&sign=" + singnedData + "&noisetamp=" + noisetantp;
    }

    /**
     * Signs only token, userID and walletAppId, in the shape IdSignUtil.getSignData produces; the
     * noise stamp is sent in the URL but is not part of the signed data.
     */
    private String buildSignedData() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", this.params.requestBody);
        json.put("userID", Configurations.getWalletMerchantId());
        json.put("walletAppId", this.context.getPackageName());
        return signParams("com.huawei.wallet", IdSignUtil.getSignData(json));
    }
}
