/*
 * Builds and sends an HTTPS POST that asks the regional trade server for an RSA public key.
 * request() joins the server base URL with a fixed path and adds a one-field JSON body. It then
 * hands the post to the inherited timeout-bound executor, whose returned string becomes the
 * result.
 */
package com.huawei.pay.server.payapi.impl.auth;

import android.content.Context;

import com.huawei.pay.server.payapi.base.BaseBiz;
import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRsaPubKeyBiz extends HttpsBaseBiz {
    public static final String LOG_TAG = "GetRsaPubKeyBiz";

    public static final String RSA_PUBKEY_PATH = "/client/auth/getRsaPubkey.action";
    /**
     * Used for both the URL lookup and the executor call, so it must be set before request() runs.
     */
    public Context context;

    public GetRsaPubKeyBiz(Context context) {
        this.context = context;
    }

    /**
     * The body carries only the value from BaseBiz.generateRequestId() under noisetamp; for a
     * value X it yields {"noisetamp":"X"}.
     */
    private String buildRequestBody() throws JSONException, IllegalArgumentException {
        JSONObject requestJson = new JSONObject();
        requestJson.put("noisetamp", BaseBiz.generateRequestId());
        return requestJson.toString();
    }

    @Override
    public String request() throws JSONException, ClientProtocolException, IOException,
            TimeoutException {

        // Base URL of the trade server for the current region
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(OverSeasManager.getInstance(context)
                .getServerUrl("TRADE")).append(RSA_PUBKEY_PATH);

        HttpPost request = new HttpPost(urlBuilder.toString());
        String requestBody = buildRequestBody();
        // UTF-8 is named here so the JSON bytes do not depend on the entity's default charset.
        StringEntity entity = new StringEntity(requestBody, "UTF-8");

        request.setEntity(entity);

        return executeWithDefaultTimeout(request, context);
    }

}
