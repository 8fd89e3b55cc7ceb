package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.request.CanAddCardRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "allow.open.card" and reads the reply into CanAddCardResponse.
 */
public class CanAddCardTask extends WalletPassBaseTask<CanAddCardResponse, CanAddCardRequest> {
    public CanAddCardTask(Context context, String url) {
        super(context, url, "allow.open.card");
    }

    @Override
    public CanAddCardResponse newResponse() {
        return new CanAddCardResponse();
    }

    @Override
    public JSONObject createData(JSONObject header, CanAddCardRequest request) {
        return request.createRequestData(header);
    }

    @Override
    public void parseData(JSONObject data, CanAddCardResponse response) throws JSONException {
        response.setAllowOpenCard(JSONHelper.optBoolean(data, "allowOpenCard"));
        response.setWarnFlag(JSONHelper.optBoolean(data, "warnFlag"));
        response.setLeftSize(JSONHelper.optInt(data, "leftSize"));
    }
}
