// Stand-in for com.torderix.sdk.qrcode.net.BaseApi (the partner's ride-code SDK): the ride-code
// server requests. The server is not rebuilt: every request fails, through the caller's callback.
package com.torderix.sdk.qrcode.net;

import android.content.Context;

import com.torderix.sdk.qrcode.crypto.json.JsonUtil2;
import com.torderix.sdk.qrcode.key.model.ApiKeyInfo;
import com.torderix.sdk.qrcode.key.model.SdkAuthParams;

import java.io.IOException;
import java.util.Map;

public class BaseApi {
    protected static final JsonUtil2 gson = new JsonUtil2();

    protected static String toJson(Map<String, Object> params) {
        return gson.toJson(params);
    }

    protected static String toJsonString(Map<String, ?> params) {
        return gson.toJson(params);
    }

    // The request bodies are never sent, so they are not signed or encrypted.
    protected static String buildBody(String json, ApiKeyInfo apiKeyInfo) {
        return json;
    }

    protected static String buildAuthBody(String json, String authInfo, ApiKeyInfo apiKeyInfo) {
        return json;
    }

    protected static String buildSdkAuthBody(SdkAuthParams params, String userId, String cityCode, String encryptKey) {
        return userId;
    }

    protected static void post(Context context, String url, String body, String json,
            ResponseCallback2<String> callback) {
        if (callback != null) {
            callback.onFailure(new IOException("ride-code server not available"));
        }
    }

    /** Turns the server's JSON answer into the response type the caller waits for. */
    protected static <T> ResponseCallback2<String> wrapCallback(final ResponseCallback2<T> callback,
            final Class<T> type, Object credentials) {
        return new ResponseCallback2<String>() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(gson.fromJson(response, type));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        };
    }
}
