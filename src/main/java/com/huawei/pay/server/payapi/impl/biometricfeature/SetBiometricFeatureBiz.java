/*
 * Sends a set-consumer request carrying biometric feature data to the trade server and returns the
 * response text. The body is built from params, with deviceID, packageName and extendInfo added
 * only when non-empty, then passed to params.updateJsonNonce before the noisetamp is added. Unlike
 * the card requests it is posted through executeWithDefaultTimeout rather than with an explicit
 * timeout.
 */
package com.huawei.pay.server.payapi.impl.biometricfeature;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetBiometricFeatureBiz extends HttpsBaseBiz {
    private Context context;
    private SetBiometricFeatureParams params;

    /**
     * Keeps only the application context; with a null context the field stays null.
     */
    public SetBiometricFeatureBiz(Context context, SetBiometricFeatureParams params) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        return postSetBiometricFeature();
    }

    private String postSetBiometricFeature() throws IOException, JSONException {
        String strUrl = OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/client/auth/setConsumer.action";
        HttpPost post = new HttpPost(strUrl);
        String strJsonObject = buildRequestJson();
        post.setEntity(new StringEntity(strJsonObject, "UTF-8"));
        return executeWithDefaultTimeout(post, this.context);
    }

    private String buildRequestJson() throws JSONException {
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("userID", this.params.getUserId());
        jsonResult.put("clientID", this.params.getClientID());
        // time and requestId come straight from params here, not from the clock.
        jsonResult.put("time", this.params.getTime());
        jsonResult.put("requestId", this.params.getRequestId());
        jsonResult.put("sdkVersion", this.params.getSdkVersion());
        jsonResult.put("commander", this.params.getCommander());
        jsonResult.put("st", this.params.getSt());
        jsonResult.put("walletAppId", this.params.getWalletAppId());
        jsonResult.put("stSite", this.params.getStSite());
        // Optional fields are skipped when empty rather than sent as empty strings.
        if (!TextUtils.isEmpty(this.params.getDeviceId())) {
            jsonResult.put("deviceID", this.params.getDeviceId());
        }
        if (!TextUtils.isEmpty(this.params.getPackageName())) {
            jsonResult.put("packageName", this.params.getPackageName());
        }
        jsonResult.put("orderNo", this.params.getOrderNo());
        jsonResult.put("data", this.params.getData());
        if (!TextUtils.isEmpty(this.params.getExtendInfo())) {
            jsonResult.put("extendInfo", this.params.getExtendInfo());
        }
        // Called on the nearly complete object, after every params field and before noisetamp; the
        // noisetamp put that follows replaces any key of the same name.
        this.params.updateJsonNonce(jsonResult);
        jsonResult.put("noisetamp", BaseWalletPayRequest.generateNoiseTamp());
        return jsonResult.toString();
    }
}
