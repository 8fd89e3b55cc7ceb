package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.QueryAllHmsCardsRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks "query.all.hms.cards" for every card of this device and reads back the count and the cards.
 */
public class QueryAllHmsCardsTask extends BasePassCardTask<PassAllHmsCardsResponse, QueryAllHmsCardsRequest> {
    public static final String TAG = "QueryAllHmsCardsTask";

    public QueryAllHmsCardsTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryAllHmsCardsRequest request) {
        JSONObject body = new JSONObject();
        try {
            body.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), "query.all.hms.cards",
                    request.getIsNeedServiceTokenAuth()));
            body.put("deviceId", request.getDeviceId());
            body.put("deviceType", request.getDeviceType());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr JSONException", false);
        }
        return body.toString();
    }

    @Override
    public PassAllHmsCardsResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        PassAllHmsCardsResponse response = new PassAllHmsCardsResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public PassAllHmsCardsResponse readSuccessResponse(String responseStr) {
        PassAllHmsCardsResponse response = new PassAllHmsCardsResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject bodyObject) throws JSONException {
        if (!(response instanceof PassAllHmsCardsResponse) || bodyObject == null) {
            return;
        }
        PassAllHmsCardsResponse cardsResponse = (PassAllHmsCardsResponse) response;
        cardsResponse.setCount(bodyObject.optInt("count"));
        JSONArray cards = bodyObject.optJSONArray("cardInfos");
        List<PassCardInfo> cardInfos = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; cards != null && i < cards.length(); i++) {
            cardInfos.add(gson.fromJson(cards.getJSONObject(i).toString(), PassCardInfo.class));
        }
        cardsResponse.setCardInfos(cardInfos);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
