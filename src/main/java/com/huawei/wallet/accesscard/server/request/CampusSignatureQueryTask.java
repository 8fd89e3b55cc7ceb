package com.huawei.wallet.accesscard.server.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the pass service to sign the entry to a campus card page (recharge, password change, usage
 * records) for a card.
 */
public class CampusSignatureQueryTask extends BasePassCardTask<CampusSignatureQueryResponse, CampusSignatureQueryRequest> {
    private static final String TAG = "CampusSignatureQueryTask";

    private static final String COMMAND = "/api/v1/client/getSpResquest";

    private final String passNumber;

    private final String action;

    private final String passType;

    public CampusSignatureQueryTask(Context context, String url, String passNumber, String action, String passType) {
        super(context, url);
        this.passNumber = passNumber;
        this.action = action;
        this.passType = passType;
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
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObject) {
    }

    @Override
    public String prepareRequestStr(CampusSignatureQueryRequest request) {
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.putOpt("passNumber", passNumber);
            data.putOpt("action", action);
            data.putOpt("passType", passType);
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException", false);
        }
        return data.toString();
    }

    @Override
    public CampusSignatureQueryResponse readErrorResponse(int errorCode) {
        CampusSignatureQueryResponse response = new CampusSignatureQueryResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public CampusSignatureQueryResponse readSuccessResponse(String respStr) {
        CampusSignatureQueryResponse response = new CampusSignatureQueryResponse();
        resolveResponse(response, respStr);
        try {
            CampusSignatureQueryResponse parsed = new Gson().fromJson(respStr, CampusSignatureQueryResponse.class);
            if (parsed != null) {
                parsed.returnCode = response.returnCode;
                response = parsed;
            }
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "readSuccessResponse, JsonSyntaxException", false);
        }
        return response;
    }
}
