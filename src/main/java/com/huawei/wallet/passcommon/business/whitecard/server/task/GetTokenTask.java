package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.server.response.GetTokenResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetTokenRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "get.pass.token" and reads the reply into GetTokenResponse.
 */
public class GetTokenTask extends WalletPassBaseTask<GetTokenResponse, GetTokenRequest> {
    public GetTokenTask(Context context, String url) {
        super(context, url, "get.pass.token");
    }

    @Override
    public GetTokenResponse newResponse() {
        return new GetTokenResponse();
    }

    @Override
    public JSONObject createData(JSONObject header, GetTokenRequest request) {
        return request.createRequestDataWithContext(header, this.mContext);
    }

    @Override
    public void parseData(JSONObject data, GetTokenResponse response) throws JSONException {
        response.setToken(JSONHelper.optString(data, "token"));
        response.setTokenSignature(JSONHelper.optString(data, "tokenSignature"));
    }
}
