/*
 * Bridges the REST client's ResultCallback to a RequestCallback. A successful response passes its
 * body straight on. For an unsuccessful one, the error body is read as UTF-8 JSON, and its
 * resultCode and resultDesc are copied into a new BaseResponse that goes to onResponse, so a
 * server error reaches the caller as a response with a non-success code. If the error body isn't
 * valid JSON, onFailure gets a Throwable whose message is "Http code is :" followed by the HTTP
 * code.
 */
package com.huawei.petalpay.checkout.request.callback.common;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.checkout.request.base.BaseResponse;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Callback<T extends BaseResponse> implements ResultCallback<T> {

    private static final String TAG = "Callback";

    private RequestCallback<T> callback;

    public Callback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable exception) {
        callback.onFailure(exception);
    }

    @Override
    public void onResponse(Response<T> response) {
        if (response.isSuccessful()) {
            callback.onResponse(response.getBody());
        } else {
            String errBody = new String(response.getErrorBody(), StandardCharsets.UTF_8);
            T respone = (T) new BaseResponse();
            try {
                JSONObject errBodyObj = new JSONObject(errBody);
                // optString returns an empty string for a missing key, so valid JSON without these
                // keys still goes to onResponse.
                respone.setResultCode(errBodyObj.optString("resultCode"));
                respone.setResultDesc(errBodyObj.optString("resultDesc"));
                callback.onResponse(respone);
            } catch (JSONException e) {
                LogUtil3.logError(TAG, "onResponse occur JSONException", false);
                callback.onFailure(new Throwable(new StringBuilder().append("Http code is :").append(response.getCode()).toString()));
            }

        }
    }
}
