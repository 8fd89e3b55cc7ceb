/*
 * Requests the RSA public key asynchronously and turns the server reply into an RsaPubKeyResponse
 * for the caller's callback. requestPubKey wraps a GetRsaPubKeyBiz in a RequestCallBack, submits
 * it to the shared RequestQueue and returns at once. The anonymous handler maps empty replies and
 * failures to error responses, and parseResult decodes JSON replies with Gson.
 */
package com.huawei.pay.server.payapi.impl.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.json.JsonSanitizer;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.auth.IRsaPubkey;
import com.huawei.pay.server.payapi.iface.auth.RsaPubKeyResponse;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

public class RsaPubkeyImpl implements IRsaPubkey {
    public static final String LOG_TAG = "RsaPubkeyImpl";

    @Override
    public boolean requestPubKey(Context context, final IRequestCallback <RsaPubKeyResponse> callback) {
        // A null callback is refused with false before anything is queued, because both result
        // handlers call it without checking.
        if (callback == null) {
            LogC.printLog(LOG_TAG, "callback is null in getRsaPubKey()", false);
            return false;
        }

        final GetRsaPubKeyBiz biz = new GetRsaPubKeyBiz(context);
        RequestQueue.getInstance().submit(new RequestCallBack(biz, new IBizResultCallBack() {

            @Override
            public void onSuccess(String result) {
                RsaPubKeyResponse response = null;
                // An empty or null success body is not parsed; it becomes a response built from
                // "-1".
                if (TextUtils.isEmpty(result)) {
                    response = new RsaPubKeyResponse("-1");
                } else {
                    response = parseResult(result);
                }
                callback.onResult(response);
            }

            @Override
            public void onFailure(String result) {
                // The failure string goes straight into the response constructor.
                RsaPubKeyResponse response = new RsaPubKeyResponse(result);
                callback.onResult(response);
            }
        }));
        // True only means the request was queued; the outcome arrives later through the callback.
        return true;
    }

    public final RsaPubKeyResponse parseResult(String result) {
        RsaPubKeyResponse response;
        try {
            // JsonSanitizer rewrites loosely formed JSON into well-formed JSON before Gson reads
            // it.
            String json = JsonSanitizer.sanitize(result);
            response =  new Gson().fromJson(json, RsaPubKeyResponse.class);
        } catch (JsonSyntaxException e) {
            LogC.printErrorLog(LOG_TAG, "getRsaPubKey error", null, 907118110,
                    LogErrorConstant.buildErrorParams("RsaPubkeyImpl.parseResult", "JSONException"),
                    false, true);
            response = new RsaPubKeyResponse("client10002");
        }
        return response;
    }

}
