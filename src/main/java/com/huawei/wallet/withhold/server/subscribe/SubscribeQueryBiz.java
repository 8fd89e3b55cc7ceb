/*
 * Fetches the list of subscription pacts for the current account. excuteBiz posts a JSON body
 * built from the shared parameters to the query-pact endpoint and returns the raw response text.
 * SubscribeImpl.SubscribeQueryCallback hands that text to SubscribeQueryResponse for parsing.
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

public class SubscribeQueryBiz extends HttpsBaseBiz {
    private static final String TAG = SubscribeQueryBiz.class.getSimpleName();
    private Context context;
    private SubscribeParamsBase params;

    /**
     * Unlike SubscribeCancelBiz, this constructor stores params even when context is null; a null
     * context only leaves the context field null.
     */
    public SubscribeQueryBiz(Context context, SubscribeParamsBase params) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        // The URL is the base that OverSeasManager resolves for "TRADE" plus the query-pact path;
        // the body is sent as UTF-8.
        HttpPost httpPost = new HttpPost(OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/client/auth/queryPact.action");
        httpPost.setEntity(new StringEntity(buildRequestJson(), "UTF-8"));
        return executeWithDefaultTimeout(httpPost, this.context);
    }

    /**
     * Only the six base fields are sent, with none of the cancel-only fields; with null params the
     * body is "{}".
     */
    private String buildRequestJson() throws JSONException {
        JSONObject queryOrderJson = new JSONObject();
        if (this.params != null) {
            queryOrderJson.put("requestId", this.params.getRequestId());
            queryOrderJson.put("clientID", this.params.getUserId());
            queryOrderJson.put("walletAppId", this.params.getWalletAppId());
            queryOrderJson.put("st", this.params.getSt());
            queryOrderJson.put("stSite", this.params.getStSite());
            queryOrderJson.put("deviceID", this.params.getDeviceParamsID());
        } else {
            LogC.e(TAG, "params is null in SubscribeQueryBiz:createRequestJson()", false);
        }
        // The request carries the service token, so its content is not logged
        LogC.e(TAG, "SubscribeQueryBiz:query requestjson created", true);
        return queryOrderJson.toString();
    }
}
