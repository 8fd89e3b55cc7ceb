package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassTypeIdInfoRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "query.pass.type" and reads the reply into GetPassTypeIdInfoResponse.
 */
public class GetPassTypeIdInfoTask extends WalletPassBaseTask<GetPassTypeIdInfoResponse, GetPassTypeIdInfoRequest> {
    public GetPassTypeIdInfoTask(Context context, String url) {
        super(context, url, "query.pass.type");
    }

    @Override
    public GetPassTypeIdInfoResponse newResponse() {
        return new GetPassTypeIdInfoResponse();
    }

    @Override
    public JSONObject createData(JSONObject header, GetPassTypeIdInfoRequest request) {
        return request.createRequestData(header);
    }

    @Override
    public void parseData(JSONObject data, GetPassTypeIdInfoResponse response) throws JSONException {
        response.setPassTypeIdentifier(JSONHelper.optString(data, "passTypeIdentifier"));
        response.setPassTypeGroup(JSONHelper.optString(data, "passTypeGroup"));
        response.setPassTypeIdExists(JSONHelper.optBoolean(data, "passTypeIdExists"));
    }
}
