package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.wallet.passcommon.business.whitecard.server.response.GetWhiteCardAidResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetWhiteCardAidRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "get.accesscard.aid" and reads the reply into GetWhiteCardAidResponse.
 */
public class GetWhiteCardAidTask extends WalletPassBaseTask<GetWhiteCardAidResponse, GetWhiteCardAidRequest> {
    public GetWhiteCardAidTask(Context context, String url) {
        super(context, url, "get.accesscard.aid");
    }

    @Override
    public GetWhiteCardAidResponse newResponse() {
        return new GetWhiteCardAidResponse();
    }

    @Override
    public JSONObject createData(JSONObject header, GetWhiteCardAidRequest request) {
        return request.createRequestData(header);
    }

    @Override
    public void parseData(JSONObject data, GetWhiteCardAidResponse response) throws JSONException {
        response.setWhiteCardAid(JSONHelper.optString(data, "whiteCardAid"));
    }
}
