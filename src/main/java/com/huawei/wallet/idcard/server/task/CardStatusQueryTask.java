package com.huawei.wallet.idcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.idcard.server.request.CardStatusQueryRequest;
import com.huawei.wallet.idcard.server.response.CardStatusQueryResponse;
import com.huawei.wallet.idcard.server.response.IdCardStatusItem;
import com.huawei.wallet.idcard.util.SignJsonDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the card status query and reads the "data" list of cards from a successful reply.
 */
public class CardStatusQueryTask extends NewHttpConnTask<CardStatusQueryResponse, CardStatusQueryRequest> {
    public CardStatusQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(CardStatusQueryRequest request) {
        if (request == null) {
            return null;
        }
        JSONObject data = request.createRequestData(JSONHelper.createHeaderStr(request.getSrcTransactionID(),
            "nfc.ID.querycardstatus", request.getIsNeedServiceTokenAuth()));
        return data == null ? null : SignJsonDataUtil.toJsonString(data, this.context);
    }

    @Override
    public CardStatusQueryResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject body) {
        CardStatusQueryResponse response = readErrorResponse(returnCode, returnDesc);
        JSONArray array = body == null ? null : body.optJSONArray("data");
        if (returnCode != 0 || array == null) {
            return response;
        }
        List<IdCardStatusItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            IdCardStatusItem item = new IdCardStatusItem();
            item.setCardType(obj.optString("cardType", null));
            item.setStatus(obj.optString("status", null));
            item.setDeviceId(obj.optString("deviceId", null));
            item.setQrCode(obj.optString("qrCode", null));
            item.setCplc(obj.optString("cplc", null));
            item.setLostCplc(obj.optString("lostCplc", null));
            items.add(item);
        }
        response.setData(items);
        return response;
    }

    @Override
    public CardStatusQueryResponse readErrorResponse(int errorCode, String errorMessage) {
        CardStatusQueryResponse response = new CardStatusQueryResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        return response;
    }
}
