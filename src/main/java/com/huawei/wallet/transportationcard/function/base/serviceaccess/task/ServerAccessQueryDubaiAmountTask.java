package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryDubaiAmountResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the issuer's configured card, purse and product amounts of a Dubai card.
 */
public class ServerAccessQueryDubaiAmountTask
        extends TransportServerAccessTask<QueryDubaiAmountResponse, ServerAccessQueryAmountRequest> {
    public ServerAccessQueryDubaiAmountTask(Context context, String url) {
        super(context, url, "getIssuerConfigParam");
    }

    @Override
    public QueryDubaiAmountResponse newResponse() {
        return new QueryDubaiAmountResponse();
    }

    @Override
    public void putData(JSONObject data, ServerAccessQueryAmountRequest request) throws JSONException {
        put(data, "cardType", request.getCardType());
        put(data, "countryCode", request.getCountryCode());
    }

    @Override
    public void readData(JSONObject data, QueryDubaiAmountResponse response) {
        response.setAmountInfo(fromJson(data, NolAmountInfo.class));
    }
}
