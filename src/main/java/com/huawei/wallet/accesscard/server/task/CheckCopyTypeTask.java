package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the pass service whether the card's issuer takes a copy of the read card with the sector
 * copy type; return code 0 means it does.
 */
public class CheckCopyTypeTask extends BaseAccessCardTask<CardServerBaseResponse, CardServerBaseRequest> {
    public static final String COMMAND = "/WiseCloudWalletEntrustPassService/api/v1/client/checkCopyType";

    private static final String TAG = "CheckCopyTypeTask";

    private final int copyType;

    private final String issuerId;

    private final String cardInfo;

    public CheckCopyTypeTask(Context context, String url, int copyType, String issuerId, String cardInfo) {
        super(context, url);
        this.copyType = copyType;
        this.issuerId = issuerId;
        this.cardInfo = cardInfo;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) {
    }

    @Override
    public String prepareRequestStr(CardServerBaseRequest request) {
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeader(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("copyType", copyType);
            data.putOpt("issuerId", issuerId);
            data.putOpt("cardInfo", cardInfo);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, JSONException", false);
        }
        return data.toString();
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int returnCode) {
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.setReturnCode(returnCode);
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String responseStr) {
        CardServerBaseResponse response = new CardServerBaseResponse();
        resolveResponse(response, responseStr);
        return response;
    }
}
