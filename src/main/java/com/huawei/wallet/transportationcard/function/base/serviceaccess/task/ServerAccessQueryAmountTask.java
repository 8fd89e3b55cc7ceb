package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServerAccessIssueAmount;
import com.huawei.nfc.carrera.server.card.model.ServerAccessRechargeAmount;

import java.util.List;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryAmountResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the amounts a card can be issued or recharged with, and the exchange rates.
 */
public class ServerAccessQueryAmountTask
        extends TransportServerAccessTask<ServerAccessQueryAmountResponse, ServerAccessQueryAmountRequest> {
    public ServerAccessQueryAmountTask(Context context, String url) {
        super(context, url, "get.rechargecard");
    }

    @Override
    public ServerAccessQueryAmountResponse newResponse() {
        return new ServerAccessQueryAmountResponse();
    }

    @Override
    public void putData(JSONObject data, ServerAccessQueryAmountRequest request) throws JSONException {
        put(data, "cardId", request.getCardId());
        put(data, "orderNo", request.getOrderId());
        put(data, "cardType", request.getCardType());
        put(data, "channel", request.getChannel());
        put(data, "countryCode", request.getCountryCode());
        put(data, "flag", request.getFlag());
    }

    @Override
    public void readData(JSONObject data, ServerAccessQueryAmountResponse response) {
        response.setIssueAmounts(fromJson(data.optJSONArray("issueAmountList"),
                new TypeToken<List<ServerAccessIssueAmount>>() { }.getType()));
        response.setRechargeAmounts(fromJson(data.optJSONArray("rechargeAmountList"),
                new TypeToken<List<ServerAccessRechargeAmount>>() { }.getType()));
        response.setRateDataList(fromJson(data.optJSONArray("rateDataList"),
                new TypeToken<List<RateData>>() { }.getType()));
        response.setAmountFlag(data.optBoolean("amountFlag"));
        response.setMessage(data.optString("message", null));
        response.setMaxAmount(data.optString("maxAmount", null));
        response.setMinAmount(data.optString("minAmount", null));
        response.setBalanceLimit(data.optString("balanceLimit", null));
    }
}
