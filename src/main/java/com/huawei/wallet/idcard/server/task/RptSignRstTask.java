package com.huawei.wallet.idcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.server.request.RptSignRstRequest;
import com.huawei.wallet.idcard.server.response.RptSignRstResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the eID sign result (serial number and signature) to the identity card server.
 */
public class RptSignRstTask extends NewHttpConnTask<RptSignRstResponse, RptSignRstRequest> {
    private static final String TAG = "IDCard:RptSignRstTask";

    public RptSignRstTask(Context context, String requestURI) {
        super(context, requestURI);
    }

    @Override
    public String prepareRequestStr(RptSignRstRequest request) {
        if (request == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("header", JSONHelper.createHeaderStr(request.getSrcTransactionID(), "rptSignRst",
                    request.getIsNeedServiceTokenAuth()));
            data.putOpt("serialNumber", request.getSerialNumber());
            data.putOpt("signContent", request.getSignContent());
            return data.toString();
        } catch (JSONException e) {
            LogC.e(TAG, "prepareRequestStr JSONException.", false);
            return null;
        }
    }

    @Override
    public RptSignRstResponse readSuccessResponse(int result, String jsonStr, JSONObject jsonObject) {
        return readErrorResponse(result, jsonStr);
    }

    @Override
    public RptSignRstResponse readErrorResponse(int errorCode, String errorMessage) {
        RptSignRstResponse response = new RptSignRstResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        return response;
    }
}
