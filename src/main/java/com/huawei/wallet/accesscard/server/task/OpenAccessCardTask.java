package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.accesscard.server.request.OpenAccessCardRequest;
import com.huawei.wallet.accesscard.server.response.OpenAccessCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens an access card: sends the card and device data and reads the APDUs, transaction id, aid,
 * state and next step of the reply.
 */
public class OpenAccessCardTask extends HttpConnTask<OpenAccessCardResponse, OpenAccessCardRequest> {
    private static final String TAG = "OpenAccessCardTask";

    public OpenAccessCardTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(OpenAccessCardRequest request) {
        if (request == null || StringUtil.isAnyEmpty(true, request.getSrcTransactionID(), request.getMerchantID(),
                request.getIssuerId(), request.getCplc(), request.getDeviceModel())) {
            LogC.error(TAG, "prepareRequestStr, invalid param");
            return null;
        }
        JSONObject data = new JSONObject(Collections.singletonMap("header", JSONHelper.createHeader(
                request.getSrcTransactionID(), "get.accesscard.apply", request.getIsNeedServiceTokenAuth())));
        data = request.createRequestData(data);
        if (data == null) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, mContext);
    }

    @Override
    public OpenAccessCardResponse readErrorResponse(int returnCode, String returnDesc) {
        OpenAccessCardResponse response = new OpenAccessCardResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public OpenAccessCardResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        OpenAccessCardResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode != 0 || json == null) {
            setErrorInfo(json, response);
            return response;
        }
        try {
            response.setTransactionId(json.optString("transactionid", null));
            response.setAid(json.optString("aid", null));
            response.setState(json.optInt("state"));
            response.setNextStep(json.optString("nextStep", null));
            JSONArray array = json.optJSONArray("apduList");
            if (array != null) {
                List<ServerAccessAPDU> apdus = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ServerAccessAPDU apdu = ServerAccessAPDU.fromJson(array.getJSONObject(i));
                    if (apdu != null) {
                        apdus.add(apdu);
                    }
                }
                response.setApduList(apdus);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "readSuccessResponse, JSONException");
            response.returnCode = -99;
        }
        return response;
    }
}
