package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.server.request.ReportLocalHmsCardsOperRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an operation on a pass held on this device to the pass service.
 */
public class ReportLocalHmsCardsOperTask
        extends BaseAccessCardTask<CardServerBaseResponse, ReportLocalHmsCardsOperRequest> {
    private static final String TAG = "ReportLocalHmsCardsOperTask";

    private static final String COMMAND = "/WiseCloudWalletEntrustPassService/api/v1/client/reportLocalHmsCardsOper";

    public ReportLocalHmsCardsOperTask(Context context, String url) {
        super(context, url);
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
    public String prepareRequestStr(ReportLocalHmsCardsOperRequest request) {
        if (request == null) {
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeader(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("operType", request.getOperType());
            data.putOpt("passType", request.getPassType());
            data.putOpt("passNumber", request.getPassNumber());
            data.putOpt("deviceId", request.getDeviceId());
            data.putOpt("deviceType", request.getDeviceType());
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
