package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassNumberResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassNumberRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "get.pass.sequence" and reads the reply into GetPassNumberResponse.
 */
public class GetPassNumberTask extends WalletPassBaseTask<GetPassNumberResponse, GetPassNumberRequest> {
    public GetPassNumberTask(Context context, String url) {
        super(context, url, "get.pass.sequence");
    }

    @Override
    public GetPassNumberResponse newResponse() {
        return new GetPassNumberResponse();
    }

    @Override
    public JSONObject createData(JSONObject header, GetPassNumberRequest request) {
        return request.createRequestData(header);
    }

    @Override
    public void parseData(JSONObject data, GetPassNumberResponse response) throws JSONException {
        response.setPassNumber(JSONHelper.optString(data, "passNumber"));
        response.setSerialNumber(JSONHelper.optString(data, "serialNumber"));
    }
}
