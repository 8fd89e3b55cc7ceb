package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.server.response.PassSecretResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PassSecretRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "pass.common.secret" and reads the reply into PassSecretResponse.
 */
public class PassSecretTask extends WalletPassBaseTask<PassSecretResponse, PassSecretRequest> {
    public PassSecretTask(Context context, String url) {
        super(context, url, "pass.common.secret");
    }

    @Override
    public PassSecretResponse newResponse() {
        return new PassSecretResponse();
    }

    @Override
    public JSONObject createData(JSONObject header, PassSecretRequest request) {
        return request.createRequestData(header);
    }

    @Override
    public void parseData(JSONObject data, PassSecretResponse response) throws JSONException {
        response.setPassSecret(JSONHelper.optString(data, "passSecret"));
        response.setAuthorizationToken(JSONHelper.optString(data, "authorizationToken"));
        response.setQueryString(JSONHelper.optString(data, "queryString"));
        response.setPassId(JSONHelper.optString(data, "passId"));
        response.setTransId(JSONHelper.optString(data, "transId"));
    }
}
