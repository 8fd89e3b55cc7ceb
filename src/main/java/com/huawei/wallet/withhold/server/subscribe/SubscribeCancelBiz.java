/*
 * Sends a request to cancel one subscription pact. The constructor keeps the application context
 * and the parameters. excuteBiz, run by the request queue that SubscribeImpl feeds, builds a JSON
 * body from the parameters, posts it and returns the raw response text.
 * SubscribeImpl.SubscribeCancelCallBack then turns that text into a return code and description.
 */
package com.huawei.wallet.withhold.server.subscribe;

import android.content.Context;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeCancelBiz extends HttpsBaseBiz {
    private static final String TAG = SubscribeCancelBiz.class.getSimpleName();
    private Context context;
    private SubscribeCancelParams params;

    /**
     * With a null context or null params the constructor logs and returns early, so both fields
     * stay null.
     */
    public SubscribeCancelBiz(Context context, SubscribeCancelParams params) {
        if (context == null || params == null) {
            LogC.e(TAG, "SubscribeCancelBiz:params is null or context is null", false);
            return;
        }
        // Keeping the application context avoids holding on to the caller's shorter-lived context
        // while the queued request runs.
        this.context = context.getApplicationContext();
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        // The endpoint is the base URL that OverSeasManager resolves for "TRADE", with the
        // delete-pact path appended; the body is sent as UTF-8.
        String subscribeCancelUrl = OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/client/auth/deletePact.action";
        HttpPost httpPost = new HttpPost(subscribeCancelUrl);
        httpPost.setEntity(new StringEntity(buildRequestJson(), "UTF-8"));
        return executeWithDefaultTimeout(httpPost, this.context);
    }

    /**
     * Adds the shared base fields plus merchantId, applicationID, pactNo, packageName and
     * sdkVersion; if params is null, the body sent is "{}".
     */
    private String buildRequestJson() throws JSONException {
        JSONObject cancelOrderJson = new JSONObject();
        if (this.params != null) {
            cancelOrderJson.put("requestId", this.params.getRequestId());
            cancelOrderJson.put("clientID", this.params.getUserId());
            cancelOrderJson.put("walletAppId", this.params.getWalletAppId());
            cancelOrderJson.put("merchantId", this.params.getMerchantId());
            cancelOrderJson.put("st", this.params.getSt());
            cancelOrderJson.put("stSite", this.params.getStSite());
            cancelOrderJson.put("deviceID", this.params.getDeviceParamsID());
            cancelOrderJson.put("applicationID", this.params.getApplicationID());
            cancelOrderJson.put("pactNo", this.params.getPactNo());
            cancelOrderJson.put("packageName", this.params.getPackageName());
            cancelOrderJson.put("sdkVersion", this.params.getSdkVersion());
        } else {
            LogC.e(TAG, "params is null in SubscribeQueryBiz:createRequestJson()", false);
        }
        // The request carries the service token, so its content is not logged
        LogC.i(TAG, "SubscribeQueryBiz:request created", true);
        return cancelOrderJson.toString();
    }
}
