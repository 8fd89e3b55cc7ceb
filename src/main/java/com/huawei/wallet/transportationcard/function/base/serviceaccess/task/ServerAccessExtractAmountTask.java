package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessExtractAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessExtractAmountResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the balance off a card ("extract.amount"): the server answers the APDUs to run and the
 * order they belong to.
 */
public class ServerAccessExtractAmountTask
        extends TransportServerAccessTask<ServerAccessExtractAmountResponse, ServerAccessExtractAmountRequest> {
    public ServerAccessExtractAmountTask(Context context, String url) {
        super(context, url, ServerAccessExtractAmountRequest.EXTRACT_AMOUNT_ACTION);
    }

    @Override
    public ServerAccessExtractAmountResponse newResponse() {
        return new ServerAccessExtractAmountResponse();
    }

    @Override
    public void putData(JSONObject data, ServerAccessExtractAmountRequest request) throws JSONException {
        put(data, "partnerId", request.getPartnerId());
    }

    @Override
    public void readData(JSONObject data, ServerAccessExtractAmountResponse response) {
        response.setNextStep(data.optString("nextStep", null));
        response.setOrderNo(data.optString("orderNo", null));
        response.setApduCount(data.optString("apduCount", null));
    }
}
